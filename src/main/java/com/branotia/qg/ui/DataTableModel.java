/*
 * Table model for the portfolio window that shows whatever its tree has selected: all trades of
 * one type under a security, a single trade, or nothing. Each selection runs setPath to choose
 * rows and column names, then refits the table and refreshes the window and its totals. Cell edits
 * go to Trade.setValueAt by column name, and when that reports a change, followTree refreshes the
 * tree node, reselects it and makes the table follow. DeleteEntryAction reads the row vector
 * through rowsOf and calls followTree after each removal.
 */
package com.branotia.qg.ui;

import java.text.ParseException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.portfolio.Trade;

class DataTableModel extends AbstractTableModel implements TreeSelectionListener 
{
	public void valueChanged(TreeSelectionEvent e) 
	{
		// A null event comes from followTree and means the tree's current selection is read
		// instead.
		if(e== null) 
		{
			setPath(  PortfolioWindow.treeOf(owner).getSelectionPath()  );
		}
		else 
		{
			setPath(e.getPath() );
		}
		// A structure event is needed because the column names change with the trade type, not
		// only the rows.
		fireTableStructureChanged();
		PortfolioWindow.tableOf(owner).sizeColumnsToFit(-1);
		owner.refresh();
		PortfolioWindow.portfolioOf(owner).refreshTotals();
	}
	
	public void setValueAt(Object value, int row, int column) 
	{
		Object element = rows.elementAt(row);
		Object modified =null;
		
		try {
			// Trade.setValueAt takes the column name rather than its index and returns Boolean
			// true when the tree must follow.
			modified = ((Trade)element).setValueAt(getColumnName(column), value);
		} catch (ParseException exception) 
		{
			System.out.println("Portfolio.setValueAt():"+exception);
			JOptionPane.showMessageDialog(MarketWatchFrame.getInstance().window,
					"Please enter the date as YYYY-MM-DD",
					"Date Format Error", JOptionPane.ERROR_MESSAGE);
		}
		// After a ParseException, modified stays null, so the tree is left as it is.
		if(modified instanceof Boolean && ((Boolean)modified).booleanValue()) 
		{
			followTree();
		}
	}
	
	/**
	 * After a trade is entered or deleted, the tree re-reads the entry's label and the trades of
	 * the selected type (a trade leaf's parent), selects that type, and the table follows.
	 */
	void followTree()
	{
		JTree tree = PortfolioWindow.treeOf(owner);
		TreePath typePath = tree.getSelectionPath();
		// A selected trade leaf is replaced by its parent type node, so that node is the one
		// refreshed and reselected.
		if(typePath.getLastPathComponent() instanceof Trade)
			typePath = typePath.getParentPath();
		TreeModelAdapter adapter = (TreeModelAdapter) tree.getModel();
		DataStore store = ((SymbolNode) typePath.getLastPathComponent()).security;
		// Tells the tree that the entry's node under the root changed, at the index the portfolio
		// gives for this store, so its label is redrawn.
		adapter.fireNodesChanged(new TreeModelEvent(adapter, new Object[] {adapter.getRoot()},
				new int[] {PortfolioWindow.portfolioOf(owner).indexOfEntry(store)}, new Object[] {store}));
		// Reloads the children of the type node so that added or removed trades appear.
		adapter.fireStructureChanged(new TreeModelEvent(adapter, typePath));
		// valueChanged(null) reads the tree's selection, so the type node must be selected first.
		tree.setSelectionPath(typePath);
		valueChanged(null);
	}
	
	public void setPath(TreePath path) 
	{
		Object node = path.getLastPathComponent();
		// A SymbolNode labelled "Trades" falls through to the empty case.
		if(node instanceof SymbolNode && !((SymbolNode)node).label.equals( "Trades") )
		{
			DataStore store = ((SymbolNode)node).security;
			int i = ((SymbolNode)node).tradeType;
			// rows becomes the Vector that tradesOfType returns for that type index, and the
			// column names come from the same index.
			rows = store.tradesOfType(i);
			columnNames = Trade.columnNames[i];
		}
		else if(node instanceof Trade) 
		{
			columnNames = Trade.columnNames[ ((Trade) node).getType()];
			// A single trade leaf shows as one row with its type's columns.
			rows.setSize(0);
			rows.addElement( node );
		}
		else 
		{
			columnNames = new String[0];
			rows.setSize(0);
		}
	}
	
	public boolean isCellEditable(int row, int column) 
	{
		// Alert rows lock columns 0 and 1, and other rows lock only column 0; e.g. column 1 is
		// editable on a trade but not on an alert.
		if(rows.elementAt(row) instanceof PriceAlert) {
			return !(column == 0 || column==1);
		}
		return column !=0;
	}
	
	public Object getValueAt(int row, int column) 
	{
		return ((Trade) rows.elementAt(row)).getValueAt( getColumnName(column) );
	}
	
	public int getRowCount() {
		return rows.size();
	}
	public String getColumnName(int column) {
		return columnNames[column];
	}
	public int getColumnCount() {
		return columnNames.length;
	}
	/**
	 * Date and Label report String, Volume reports Integer, and every other column Float.
	 */
	public Class getColumnClass(int index) 
	{
		if(getColumnName(index) == "Date")
		{
		return String.class;
		}
		
		if(getColumnName(index) == "Label")
		{
		return String.class;
		}
		
		if(getColumnName(index) == "Volume")
		{
		return Integer.class;
		}	
		return Float.class;
	}
	private String columnNames[];
	private Vector rows;
	private int columnIndex, sortKey;
	private final PortfolioWindow owner;
	
	/**
	 * Gives the delete action the same vector the table reads, so its row indices match the
	 * table's.
	 */
	static Vector rowsOf(DataTableModel m) {return m.rows;}
	
	DataTableModel(PortfolioWindow o) {this.owner = o;
	rows=new Vector(); columnNames = new String[0]; }
}
