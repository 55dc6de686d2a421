/*
 * Read-only table model over the stores of a ForexWatchFrame: the row picks the store, and the
 * column index goes to that store's getValue. Every column reports ValueTypes.valueClass, so the
 * frame's CellRenderer draws all cells.
 */
package com.branotia.qg.ui;

import javax.swing.table.AbstractTableModel;

import com.branotia.qg.util.ValueTypes;
import com.branotia.qg.util.ColumnNames;

final class ForexTableModel extends AbstractTableModel 
{
	public boolean isCellEditable(int row, int column) 
	{
		return false;
	}
	
	public Object getValueAt(int row, int column) 
	{
		return ForexWatchFrame.storesOf(frame)[row].getValue(column);
	}
	public int getRowCount() {
		// The row count equals the length of the frame's stores array, which is also one less than
		// the number of names.
		return ColumnNames.FUTURES_COLUMN_NAMES.length-1;
	}
	public String getColumnName(int column) {
		return ColumnNames.FUTURES_COLUMN_NAMES[column];
	}
	public int getColumnCount() {
		return ColumnNames.FUTURES_COLUMN_NAMES.length-1;
	}
	public Class getColumnClass(int index) {
		return ValueTypes.valueClass;
	}
	
	ForexTableModel(ForexWatchFrame f) {this.frame = f;}
	private final ForexWatchFrame frame;
}
