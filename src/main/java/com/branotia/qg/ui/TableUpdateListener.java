/*
 * Relays any change event from a table model it listens to as a full data change of the wrapped
 * model, so that model's views redraw all rows.
 */
package com.branotia.qg.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

final class TableUpdateListener implements TableModelListener 
{
	public void tableChanged(TableModelEvent e) {
		model.fireTableDataChanged();
	}
	
	TableUpdateListener(AbstractTableModel m) {this.model = m; }
	final private AbstractTableModel model;

}
