/*
 * Window showing a grid of currency values, with one DataStore per row built from
 * FUTURES_COLUMN_NAMES, ColumnNames.suffixes[12] and the matching rate code. Each store observes
 * its own security and this frame observes each store, so a store's notification reaches update,
 * which redraws only that store's row; String notifications go to BaseWindow. ForexTableModel
 * reads the stores through storesOf. Headers get colored renderers and a "Currency" corner label,
 * and closing the window detaches every store from its security.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ValueTypes;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Persistable;
import com.branotia.qg.util.Refreshable;

public class ForexWatchFrame extends BaseWindow implements Persistable, MouseListener, Refreshable 
{
	public void windowClosed(WindowEvent e) 
	{
	    super.windowClosed(e);
	    
	    // Uses the same count as the stores array, so each store set up in initWindow is detached.
	    for (int i = 0; i < ColumnNames.FUTURES_COLUMN_NAMES.length-1; i++) 
	    {
	      stores[i].getSecurity().deleteObserver(stores[i]);
	    }
	}
	
	public void update(Observable o, Object arg) {
	    if (arg instanceof String) {
	      // BaseWindow can handle the updating
	      super.update(o, arg);
	      return;
	    }
	    // Here arg is the store that changed, and its index in stores is the row to redraw.
	    int index = AppUtils.indexOfElement(stores, arg);
	    ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(index, index);
	  }
	
	public boolean isTextColumn(int column) {
	    return false;
	  }
	
	  /**
	   * The shift binds before the &, so bit number column of 0x1ff decides: column 3 gives 8 &
	   * 0x1ff, nonzero, so true; column 9 gives 512 & 511 = 0, so false.
	   */
	  public boolean prepareColumn(int column) {
	    // only the first nine columns are visible
	    return (0x1ff & 1 << column) != 0;
	  }

	  public boolean refreshColumn(int column) {
	    return false;
	  }

	  protected void initWindow(int options) {
	    defaultSize.setSize(650, 215);
	    setWindowTitle("ForexWatch");
	    appName = "fx";
	    super.initWindow(options);

	    for (int i = 0; i < ColumnNames.FUTURES_COLUMN_NAMES.length-1; i++) 
	    {
	      // Row i's store key is the i-th name, a dot and suffixes[12], with rateCodes[i] as the
	      // second argument.
	      DataStore store = new DataStore(ColumnNames.FUTURES_COLUMN_NAMES[i] + "." + ColumnNames.suffixes[12],
	          ColumnNames.rateCodes[i]);
	      // the store follows the changes of its security
	      store.getSecurity().addObserver(store);

	      // The frame observes the store rather than the security, so update receives the store
	      // itself as arg.
	      store.addObserver(this);
	      stores[i] = store;
	    }

	    AbstractTableModel tableModel = new ForexTableModel(this);
	    table = new JTable(tableModel);
	    // Registered for ValueTypes.valueClass, the class every ForexTableModel column reports, so
	    // this renderer draws every cell.
	    table.setDefaultRenderer(ValueTypes.valueClass,
	        new CellRenderer(this));
	    JScrollPane scrollPane = new JScrollPane(table);

	    // SymbolList supplies the row headers beside the table.
	    scrollPane.setRowHeaderView(new SymbolList(this));

	    // color the first table header JLabel
	    JLabel first = new ColoredTableCellRenderer(table, Color.black,
	        ColumnNames.headerBackground);
	    first.setText("Currency");
	    first.setHorizontalAlignment(SwingConstants.CENTER);
	    // The corner label sits above the row headers and to the left of the column headers.
	    scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, first);

	    // color the column headers
	    TableColumnModel cm = table.getColumnModel();
	    // Gives each of the model's columns, one fewer than the names, its own colored header
	    // renderer.
	    for (int i = ColumnNames.FUTURES_COLUMN_NAMES.length-2; i >=0; i--) {
	      TableColumn tc = cm.getColumn(i);
	      tc.setHeaderRenderer(new ColoredTableCellRenderer(table, Color.black,
	          ColumnNames.headerBackground));
	    }

	    centerPanel.add(scrollPane, BorderLayout.CENTER);
	  }
	  
	  public int getFormat() {
		    return -1;
		  }
	  
	  /**
	   * Pairs of resource key and value for the toolbar, the menu bar and its menus; each item
	   * name has entries suffixed Label, Image, Tooltip, Action, Mnemonic or Accelerator, and "-"
	   * entries in the lists separate groups.
	   */
	  protected Object[][] loadDefaults() {
		    final Object defaults[][] = {{"toolbar", "open save - cut copy paste"},
		        {"menubar", new String[] {"file", "edit", "help"}},
		        {"fileMenu", new String[] {"open", "save", "-", "+toolbar",
		            "+status", "-", "exit"}}, {"fileLabel", "File"},
		        {"fileMnemonic", "f"}, {"openLabel", "Open"},
		        {"openImage", "/images/open.gif"},
		        {"openTooltip", "Open a file"}, {"saveLabel", "Save"},
		        {"saveImage", "/images/save.gif"},
		        {"saveTooltip", "Save to a file"}, {"toolbarLabel", "Toolbar"},
		        {"toolbarAction", "toolbar-toggle"}, {"toolbarAccelerator", "T"},
		        {"statusLabel", "Status Bar"}, {"statusAction", "status-toggle"},
		        {"statusAccelerator", "S"}, {"exitLabel", "Exit"},
		        {"exitMnemonic", "x"}, {"exitAccelerator", "Q"},
		        {"editMenu", new String[] {"cut", "copy", "paste"}},
		        {"editLabel", "Edit"}, {"editMnemonic", "e"},
		        {"editAction", "close"}, {"cutLabel", "Cut"},
		        {"cutImage", "/images/cut.gif"},
		        {"cutTooltip", "Move selection to clipboard"},
		        {"cutAction", "cut-to-clipboard"}, {"cutAccelerator", "X"},
		        {"copyLabel", "Copy"}, {"copyImage", "/images/copy.gif"},
		        {"copyTooltip", "Copy selection to clipboard"},
		        {"copyAction", "copy-to-clipboard"}, {"copyAccelerator", "C"},
		        {"pasteLabel", "Paste"}, {"pasteImage", "/images/paste.gif"},
		        {"pasteTooltip", "Paste clipboard to selection"},
		        {"pasteAction", "paste-from-clipboard"}, {"pasteAccelerator", "V"},
		        {"helpMenu", new String[] {"topics", "-", "about"}},
		        {"helpLabel", "Help"}, {"topicsAction", "view-help"},
		        {"topicsLabel", "Topics"}, {"topicsAction", "view-help"},
		        {"topicsObject", "Forex Watch"}, {"aboutLabel", "About..."}, {
		            "aboutAction", "about-message"},};
		    return defaults;
	  }
	  
	  /**
	   * Package accessors that let ForexTableModel and other classes here reach the table and the
	   * stores.
	   */
	  static JTable tableOf(ForexWatchFrame f) {return f.table;}
	  static DataStore[] storesOf(ForexWatchFrame f) {return f.stores;}
	  
	  private final DataStore stores[] = new DataStore[ ColumnNames.FUTURES_COLUMN_NAMES.length-1];
	  private JTable table;
	  
	  public ForexWatchFrame() {
		    super();

		    // The options value 12 reaches BaseWindow.initWindow through this class's override.
		    initWindow(12);
		    window.setVisible(true);
		  }

}
