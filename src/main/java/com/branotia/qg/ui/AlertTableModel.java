/*
 * Backs the alert frame's table with the selected entry's alerts: one row per PriceAlert plus a
 * trailing "New" row, and one column per label in PriceAlert.alertLabels. Cell reads and edits go
 * through getAttribute and setAttribute, keyed by the column label. applySelection switches the
 * entry and refreshes the table and title.
 */
package com.branotia.qg.ui;

import javax.swing.table.AbstractTableModel;

import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.util.ValueTypes;

			/** The table data model for the alert frame. */
		class AlertTableModel
			extends AbstractTableModel
		{

				/** The associated alert frame. */
			private final AlertFrame owner;

			public void applySelection() {
				// The combo's selected index picks from getAlerts, so both must list entries in
				// the same order.
				AlertFrame.setSelectedAlert(owner,AlertFrame.getAlerts(owner)[AlertFrame
					.getAlertCombo(owner).getSelectedIndex()]);
				((AbstractTableModel) AlertFrame
					.getTable(owner).getModel()).fireTableDataChanged();
				owner.setWindowTitle("Alert Manager: "+
					AlertFrame.getSelectedAlert(owner));
			}

			public Class getColumnClass(int colIndex) {
				switch (colIndex) {
					case 0: return String.class;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					// Columns 1 to 7 hold ValueTypes.valueClass values and 8 to 10 hold booleans;
					// any other index falls through to null.
					case 7: return ValueTypes.valueClass;
					case 8:
					case 9:
					case 10: return Boolean.class;
				}
				return null;
			}

			public int getColumnCount() { return PriceAlert.alertLabels.length; }

			public String getColumnName(int colIndex)
				{ return PriceAlert.alertLabels[colIndex]; }

			public int getRowCount()
				{ return AlertFrame.getSelectedAlert(owner).alerts.size()+1; }

			public Object getValueAt(int rowIndex,int colIndex) {
				// A row index equal to the alert count is the extra "New" row, which shows text
				// only in column 0.
				if (rowIndex==AlertFrame.getSelectedAlert(owner).alerts.size()) {
					if (colIndex==0) return "New";
					return null;
				}
				return ((PriceAlert) (AlertFrame.getSelectedAlert(owner)
				  .alerts.elementAt(rowIndex)))
				  .getAttribute(PriceAlert.alertLabels[
				   colIndex]);
			}

			/**
			 * Column 0 is read-only, so the "New" label and the first column of existing rows
			 * cannot be edited.
			 */
			public boolean isCellEditable(int rowIndex,int colIndex)
				{ return colIndex!=0; }

			public void setValueAt(Object alert,int rowIndex,int colIndex) {
				PriceAlert managed;
				// Editing the "New" row first builds a PriceAlert from the selected entry, then
				// sets the edited attribute on it.
				if (rowIndex==AlertFrame.getSelectedAlert(owner).alerts.size())
					managed = new PriceAlert(AlertFrame
					.getSelectedAlert(owner));
					else managed = ((PriceAlert)
					 (AlertFrame.getSelectedAlert(owner)
					  .alerts.elementAt(rowIndex)));
				managed.setAttribute(PriceAlert.alertLabels[colIndex],
				 alert);
				((AbstractTableModel) AlertFrame
					.getTable(owner).getModel())
					.fireTableDataChanged();
			}

				/** Creates a new table data model for the given alert frame. */
			AlertTableModel(AlertFrame creator)
				{ this.owner=creator; }
		}
