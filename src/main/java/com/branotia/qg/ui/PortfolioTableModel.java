/*
 * Two-column summary table for the portfolio window, with one row per
 * PortfolioWindow.summaryLabels entry. Column 0 shows the label and column 1 the value the
 * portfolio's summary holds under that label. No cell is editable, since AbstractTableModel's
 * default applies.
 */
package com.branotia.qg.ui;

import javax.swing.table.AbstractTableModel;

final class PortfolioTableModel extends AbstractTableModel
{

	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		if(columnIndex == 0) {
			return PortfolioWindow.summaryLabels[rowIndex];
		}
		if(columnIndex == 1)
			return PortfolioWindow.portfolioOf(owner).summary.get( PortfolioWindow.summaryLabels[rowIndex]);
		
		return null;
	}
	public int getRowCount() {
		return PortfolioWindow.summaryLabels.length;
	}
	public int getColumnCount() {
		return 2; //description and value
	}
	
	public Class getColumnClass(int columnIndex) 
	{
		// Float for the value column lets numbers get a numeric renderer; column 0 falls back to
		// Object.
		if(columnIndex ==1)
			return Float.class;
		return super.getColumnClass(columnIndex);
	}
	
	PortfolioTableModel(PortfolioWindow o) {this.owner = o;}
	private final PortfolioWindow owner;

}
