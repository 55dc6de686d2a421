/*
 * Table model for one named list of DataStore entries, shown in a TableView inside an internal
 * frame. Every list whose table is built sits in a shared static registry, and one of them is
 * current. Activating a list moves security observation from the previous current list's entries
 * to its own, so only the current list's entries observe their securities. Column visibility, cell
 * colouring, arrows and text display are bit masks indexed by column or level. save writes every
 * registered list into one Properties file under "listID|..." keys, which the Properties
 * constructor reads back, and entries report changes through Observer so rows and summary totals
 * refresh.
 */
package com.branotia.qg.ui;

import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import com.branotia.quote.data.Quote;
import com.branotia.qg.jfc.table.TableView;
import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Persistable;
import com.branotia.qg.util.ValueTypes;

public class TableData extends AbstractTableModel implements VetoableChangeListener, InternalFrameListener,
        Persistable, ColumnNames, TableColumnModelListener, Observer, Cloneable {
    /**
     * Set once a close has been accepted; after that, later "closed" vetoable events pass without
     * asking again.
     */
    private boolean closing;
    /**
     * Frame state and bounds for this list's window; the private constructor sets defaults and the
     * Properties constructor overwrites them from stored keys.
     */
    private int state;
    private Rectangle bounds;

    /** color fluctuating prices? */
    protected static int colorPlacement = Integer.parseInt(AppUtils.properties.getProperty("color.placement", String
            .valueOf(31)));

    /** show up/down arrow indicators? */
    protected static int arrowPlacement = Integer.parseInt(AppUtils.properties.getProperty("arrow.placement", String
            .valueOf(12)));

    /** display fractions? */
    private static boolean fractions = Boolean.valueOf(AppUtils.properties.getProperty("display.fractions", "false"))
            .booleanValue();

    /**
     * Bit mask over level indices consulted by isTextColumn; a level gets its bit only while
     * fractions is on.
     */
    private static final int flagsMask = 16808734;

    /**
     * Registry of every list whose table is built: initTable adds to it, finalize removes from it,
     * save walks it, and its size staggers the default bounds of new lists.
     */
    private static final Vector tables;
    /**
     * Shared across all lists; activate and internalFrameActivated change it, and new lists copy
     * its column layout.
     */
    private static TableData current; // currently selected table
    /**
     * Totals keyed by PortfolioWindow.summaryLabels, rebuilt in full by updateSummary.
     */
    protected final Hashtable summary;

    /**
     * Row order of the table: row i is element i. It is not final because clone gives the copy its
     * own Vector.
     */
    private Vector entries;
    private final Date created;
    protected String name; // name of this list
    /**
     * Maps each position slot to a model column index; it starts as the identity or a copy of the
     * current list's, columnMoved rewrites it, and save stores it as "|column_pos".
     */
    private final int[] columnPositions = new int[columnNames.length];
    /**
     * Width per column, 65 each by default; stored as "|column_width".
     */
    private final int[] columnWidths;
    /**
     * Whole-number cash amount, reported as the first summary value.
     */
    protected int cash;

    protected int selectedChart;

    /**
     * A set bit i means model column i is hidden; getColumnCount and isColumnShown read it.
     */
    private long hiddenColumns;
    /**
     * Row remembered across activations; it may exceed the row count until activation clamps it.
     */
    protected int selectedRow;
    /**
     * One bit per column, holding the direction sortByColumn uses next; each sort flips it.
     */
    private int sortFlags;

    protected TableView table;

    static {
        // Runs once per class load, so a single DisplayOptionsListener serves all lists.
        tables = new Vector();
        AppUtils.vetoableSupport.addVetoableChangeListener(new DisplayOptionsListener());
    }

    /**
     * Returns the live array rather than a copy, so a caller's writes change this list's layout
     * and what save stores.
     */
    static int[] getColumnWidths(TableData table) {
        return table.columnWidths;
    }

    static int viewColumnOf(TableData table, int column) {
        return table.toViewColumn(column);
    }

    /**
     * Also the live array; a caller's writes change the stored column order.
     */
    static int[] getColumnPositions(TableData table) {
        return table.columnPositions;
    }

    static Vector getEntries(TableData table) {
        return table.entries;
    }

    /**
     * Changes the flag for every list at once and returns the value it was given.
     */
    static boolean setFractions(boolean value) {
        fractions = value;
        return value;
    }

    public static Enumeration elements() {
        return tables.elements();
    }

    /**
     * Gives -1 when no list is current or the current one is no longer registered.
     */
    public static int indexOfCurrent() {
        return tables.indexOf(current);
    }

    /**
     * Only a "closed" change to true is handled, and only while no close is already accepted;
     * every other property passes unchanged.
     */
    public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
        if (event.getPropertyName() == "closed") {
            if (((Boolean) event.getNewValue()).booleanValue() && !closing) {
                // With "confirm.list.delete" true, any answer but OK vetoes the close and the
                // frame stays open; OK_OPTION has the same value as YES_OPTION, so OK passes. With
                // the property false, no dialog is shown.
                if (Boolean.valueOf(AppUtils.properties.getProperty("confirm.list.delete", "false")).booleanValue()
                        && JOptionPane.showConfirmDialog(MarketWatchFrame.getInstance().window, "Confirm deletion of list "
                                + name + "?", "Delete List", JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                    throw new PropertyVetoException("Close refused", event);
                } else {
                    closing = true;
                    ((JInternalFrame) event.getSource()).dispose();
                }
            }
        }
    }

    public void internalFrameOpened(InternalFrameEvent event) {
        System.out.println("internalFrameOpened(" + name + ")");
    }

    public void internalFrameIconified(InternalFrameEvent event) {
    }

    public void internalFrameDeiconified(InternalFrameEvent event) {
    }

    public void internalFrameClosing(InternalFrameEvent event) {
    }

    /**
     * Unregisters the list and removes all its entries, detaching each from its observers.
     */
    public void internalFrameClosed(InternalFrameEvent event) {
        finalize();
    }

    public void internalFrameDeactivated(InternalFrameEvent event) {
    }

    /**
     * Does what activate does, but returns early when this list is already current or its frame is
     * iconified, so observers are not shuffled in those cases.
     */
    public void internalFrameActivated(InternalFrameEvent event) {
        TableData previous = getCurrent();
        if (previous == this || ((JInternalFrame) event.getSource()).isIcon()) {
            return;
        }
        // Detaches the previous list's entries from their securities, so only the current list's
        // rows receive security updates.
        if (previous != null) {
            for (int i = previous.entries.size() - 1; i >= 0; --i) {
                DataStore entry = (DataStore) previous.entries.elementAt(i);
                entry.getSecurity().deleteObserver(entry);
            }
        }
        setCurrent(this);
        // Attaches this list's entries to their securities now that it is current.
        for (int i = entries.size() - 1; i >= 0; --i) {
            DataStore entry = (DataStore) entries.elementAt(i);
            entry.getSecurity().addObserver(entry);
        }
        // set proper row selection
        table.clearSelection();
        // Clamps a saved row that may exceed the row count; with no rows this gives -1 and no row
        // is selected.
        selectedRow = Math.min(selectedRow, getRowCount() - 1);
        // selectRow ignores -1, so an empty list ends with no selection.
        selectRow(selectedRow);
        table.scrollRectToVisible(table.getCellRect(selectedRow, 0, true));
        // Syncs the column menu check marks, looked up by column name, with this list's
        // hidden-column mask.
        for (int i = 0; i < columnNames.length; i++) {
            ((JMenuItem) MarketWatchFrame.getInstance().menuItems.get(columnNames[i]))
                    .setSelected(isColumnShown(i));
        }
    }

    /**
     * Makes this list current without the guards in internalFrameActivated; if it is already
     * current, its own observers are removed and added again.
     */
    public void activate() {
        TableData previous = getCurrent();

        if (previous != null) {
            for (int i = previous.entries.size() - 1; i >= 0; --i) {
                DataStore entry = (DataStore) previous.entries.elementAt(i);
                entry.getSecurity().deleteObserver(entry);
            }
        }
        setCurrent(this);
        for (int i = entries.size() - 1; i >= 0; --i) {
            DataStore entry = (DataStore) entries.elementAt(i);
            entry.getSecurity().addObserver(entry);
        }
        // set proper row selection
        table.clearSelection();
        selectedRow = Math.min(selectedRow, getRowCount() - 1);

        selectRow(selectedRow);
        table.scrollRectToVisible(table.getCellRect(selectedRow, 0, true));
        for (int i = 0; i < columnNames.length; i++) {
            ((JMenuItem) MarketWatchFrame.getInstance().menuItems.get(columnNames[i]))
                    .setSelected(isColumnShown(i));
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public int getFormat() {
        return 2;
    }

    /**
     * A negative level gives the fractions flag alone; otherwise both fractions and the level's
     * mask bit must be set, so with fractions off every level gives false.
     */
    public boolean isTextColumn(int level) {
        if (level < 0) {
            return fractions;
        } else {
            return fractions && (flagsMask & (1 << level)) != 0;
        }
    }

    /**
     * True when the level's bit is set in colorPlacement; with the default 31 (binary 11111),
     * levels 0 to 4 give true.
     */
    public boolean prepareColumn(int level) {
        return (colorPlacement & (1 << level)) != 0;
    }

    /**
     * Same test on arrowPlacement; the default 12 (binary 1100) gives true for levels 2 and 3
     * only.
     */
    public boolean refreshColumn(int level) {
        return (arrowPlacement & (1 << level)) != 0;
    }

    /**
     * A clear bit means shown, so a new list with mask 0 shows every column.
     */
    public boolean isColumnShown(int column) {
        return (hiddenColumns & (1 << column)) == 0;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Visible column count: for example, 10 names with two hidden bits give 8.
     */
    public int getColumnCount() {
        return columnNames.length - AppUtils.countLongBits(hiddenColumns);
    }

    /**
     * Turns the n-th visible column into a slot index of columnPositions by skipping slots whose
     * model column is hidden. The work is done in the loop condition: the non-short-circuit |
     * evaluates both sides on each pass, and each hidden slot raises hidden, which pushes the
     * bound out. With identity positions and column 2 hidden, a request for 2 reaches i=2, counts
     * it hidden, stops at i=3 and returns 3.
     */
    private int toViewColumn(int column) {
        int hidden = 0;
        // count hidden columns up to the requested visible one
        for (int i = 0; i < column + hidden | (!isColumnShown(columnPositions[i]) && ++hidden != 0); i++) {
            ;
        }
        return column + hidden;
    }

    /**
     * Selects the row when the list has it; an empty list selects none.
     */
    void selectRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            table.setRowSelectionInterval(row, row);
        }
    }

    /**
     * The structure change rebuilds the columns, so the remembered row is selected again
     * afterwards.
     */
    public void hideColumn(int column) {
        hiddenColumns |= (1 << column);
        fireTableStructureChanged();
        selectRow(selectedRow);
    }

    public void showColumn(int column) {
        hiddenColumns &= ~(1 << column);
        fireTableStructureChanged();
        selectRow(selectedRow);
    }

    /**
     * Called directly from internalFrameClosed; removing the list from the registry first makes a
     * second call print a message and return.
     */
    public void finalize() {
        if (!tables.removeElement(this)) {
            System.out.println("already finalized:" + this);
            return;
        }
        System.out.println("finalized:" + this);
        // Removes rows from last to first so the remaining indices stay valid; a column of -1
        // makes getValueAt return the DataStore itself.
        for (int i = getRowCount() - 1; i >= 0; --i) {
            removeEntry((DataStore) getValueAt(i, -1));
        }
    }

    /**
     * Writes every registered list into one Properties file named group in AppUtils.workDir. Each
     * name is URL-encoded, so its own '|' characters cannot collide with the '|' separators.
     * Failures only print a stack trace and are not rethrown.
     */
    protected static void save(String group) {
        Properties properties = new Properties();
        StringBuffer lists = new StringBuffer();
        for (int i = 0, m = tables.size(); i < m; i++) {
            TableData table = (TableData) tables.elementAt(i);
            Component frame = SwingUtilities.getRootPane(table.table).getParent();
            String listID = URLEncoder.encode(table.toString());
            lists.append(listID);
            lists.append('|');
            properties.put(listID + "|column_pos", AppUtils.joinInts(table.columnPositions, '|'));
            properties.put(listID + "|column_width", AppUtils.joinInts(table.columnWidths, '|'));
            properties.put(listID + "|select_row", Integer.toString(table.selectedRow));
            properties.put(listID + "|select_chart", Integer.toString(table.selectedChart));
            properties.put(listID + "|hidden_columns", Long.toString(table.hiddenColumns));
            properties.put(listID + "|cash", Integer.toString(table.cash));
            // Stored as x:y:width:height of the frame that holds the table's root pane, the order
            // the Properties constructor parses.
            properties.put(listID + "|geometry", frame.getX() + ":" + frame.getY() + ":"
                    + frame.getWidth() + ":" + frame.getHeight());
            StringBuffer stocks = new StringBuffer();
            for (int j = 0, l = table.entries.size(); j < l; j++) {
                DataStore entry = (DataStore) table.entries.elementAt(j);
                String stockID = URLEncoder.encode(entry.getKey());
                stocks.append(stockID);
                stocks.append('|');
                entry.store(properties, listID + "|" + stockID + "|");
            }
            // The key is written only for a non-empty list; when reading, its absence defaults to
            // "" and gives no entries.
            if (stocks.length() != 0) {
                properties.put(listID + "|entries", AppUtils.chopLast(stocks.toString()));
            }
        }
        if (lists.length() != 0) {
            properties.put("lists", AppUtils.chopLast(lists.toString()));
        }
        try {
            // The stream is closed in finally even if store fails.
            FileOutputStream out = new FileOutputStream(new File(AppUtils.workDir, group));
            try {
                properties.store(out, TreeUtils.getVersion());
            } finally {
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sums only entries with a quote at value index 1. For example, 10 shares at average cost 5,
     * last 6 and realizedGain 2 give cost 50, value 60, gain at cost 10, ratio 0.2, fees 2 and a
     * total of 12.
     */
    protected void updateSummary() {
        float incomeAmount = 0.0F;
        float costAmount = 0.0F;
        float incomeAmtAtCost = 0.0F;
        float fees = 0.0F;

        for (Enumeration en = entries.elements(); en.hasMoreElements();) {
            DataStore entry = (DataStore) en.nextElement();
            Quote quote = (Quote) entry.getValue(1);
            if (quote == null) {
                continue;
            }
            float lastValue = quote.getValue();
            costAmount += entry.averageCost * entry.shares;
            incomeAmount += lastValue * entry.shares;
            incomeAmtAtCost += entry.shares * (lastValue - entry.averageCost);
            fees += entry.realizedGain;
        }
        summary.put(PortfolioWindow.summaryLabels[0], new Float(cash));
        summary.put(PortfolioWindow.summaryLabels[1], new Float(incomeAmount));
        // A zero cost basis, such as an empty list, gives a ratio of 0 instead of dividing by
        // zero.
        summary.put(PortfolioWindow.summaryLabels[2], new Float(costAmount != 0 ? incomeAmtAtCost
                / costAmount : 0.0F));
        summary.put(PortfolioWindow.summaryLabels[3], new Float(fees));
        summary.put(PortfolioWindow.summaryLabels[4], new Float(incomeAmtAtCost));
        summary.put(PortfolioWindow.summaryLabels[5], new Float(incomeAmtAtCost + fees));
    }

    /**
     * After a trade edit: recomputes the totals and redraws the list.
     */
    void refreshTotals() {
        updateSummary();
        fireTableDataChanged();
    }

    /**
     * A new array each call, so later list changes do not show in it.
     */
    public DataStore[] getEntryArray() {
        DataStore[] array = new DataStore[entries.size()];
        entries.copyInto(array);
        return array;
    }

    public static void setCurrent(TableData current_) {
        current = current_;
    }

    public static TableData getCurrent() {
        return current;
    }

    public static DataStore getCurrentEntry() {
        // No entry is current without a current list or when the list has no row at selectedRow.
        return current == null || current.selectedRow < 0 || current.selectedRow >= current.entries.size() ? null
                : (DataStore) current.entries.elementAt(current.selectedRow);
    }

    public String toString() {
        return name;
    }

    public int indexOfEntry(Object entry) {
        return entries.indexOf(entry);
    }

    /**
     * Entries already present, by equals, are ignored. The model always observes the entry; the
     * entry observes its security, and an insert event fires, only while this list is current.
     * While the Properties constructor runs, the list is not yet current, so neither happens.
     */
    public void addEntry(DataStore entry) {
        if (!entries.contains(entry)) {
            entries.addElement(entry);
            entry.addObserver(this);
            AppUtils.vetoableSupport.addVetoableChangeListener(entry);
            if (this == getCurrent()) {
                entry.getSecurity().addObserver(entry);
                fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
            }
        }
    }

    public void addEntry(String symbol, String note) {
        addEntry(new DataStore(symbol, note));
    }

    /**
     * A row with a single element gets a null note; each row needs at least the symbol.
     */
    public static TableData of(String name, String[][] rows) {
        TableData table = new TableData(name);
        for (int i = 0; i < rows.length; i++) {
            table.addEntry(rows[i][0], (rows[i].length > 1) ? rows[i][1] : null);
        }
        return table;
    }

    /**
     * The entry must be in this list, since an index of -1 makes removeElementAt throw. Listeners
     * are detached before the row is deleted.
     */
    public DataStore removeEntry(DataStore entry) {
        entry.deleteObserver(this);
        AppUtils.vetoableSupport.removeVetoableChangeListener(entry);
        entry.getSecurity().deleteObserver(entry);
        int row = entries.indexOf(entry);
        entries.removeElementAt(row);
        fireTableRowsDeleted(row, row);

        // Removing the selected row moves the selection up one: row 3 becomes 2, while row 0 stays
        // 0.
        if (selectedRow == row) {
            selectedRow = Math.max(0, selectedRow - 1);
            selectRow(selectedRow);
        }
        return entry;
    }

    /**
     * Sorts the quotes and the entries as parallel arrays by the given column, with an empty Quote
     * standing in for a missing value.
     */
    protected void sortByColumn(int column) {
        int row = table.getSelectedRow();
        Quote[] quotes = new Quote[entries.size()];
        Object[] array = new Object[entries.size()];
        entries.copyInto(array);
        for (int i = 0; i < quotes.length; i++) {
            Quote quote = (Quote) ((DataStore) entries.elementAt(i)).getValue(column);
            quotes[i] = (quote != null) ? quote : new Quote();
        }
        // The column's sortFlags bit picks the direction; flipping it below makes the next sort of
        // that column go the other way.
        AppUtils.quickSort(quotes, array, 0, array.length - 1, (sortFlags & (1 << column)) != 0);
        for (int i = 0; i < array.length; i++) {
            entries.setElementAt(array[i], i);
        }
        sortFlags ^= 1 << column;
        fireTableDataChanged();
        table.getRowHeader().repaint();
        // Restores the same row index, which after sorting may hold a different entry.
        selectRow(row);
    }

    public void columnSelectionChanged(ListSelectionEvent event) {
    }

    public void columnRemoved(TableColumnModelEvent event) {
    }

    /**
     * Handles two sources: moves in the column model rewrite columnPositions, and moves in the row
     * header's model reorder entries.
     */
    public void columnMoved(TableColumnModelEvent event) {
        if (event.getSource() == table.getColumnModel()) {
            for (int i = getColumnCount() - 1; i >= 0; --i) {
                // Each visible view column i writes its model index into the slot that
                // toViewColumn maps it to, so hidden slots keep their old values.
                columnPositions[toViewColumn(i)] = table.convertColumnIndexToModel(i);
            }
        } else if (event.getSource() == table.getRowModel()) {
            Object row = entries.elementAt(event.getFromIndex());
            entries.removeElementAt(event.getFromIndex());
            entries.insertElementAt(row, event.getToIndex());
        }
    }

    public void columnMarginChanged(ChangeEvent event) {
    }

    public void columnAdded(TableColumnModelEvent event) {
    }

    /**
     * A DataStore notice refreshes its row and the totals, and the portfolio window too when it is
     * showing. A String goes to the status bar, and anything else is only logged.
     */
    public void update(Observable observable, Object object) {
        MarketWatchFrame frame = MarketWatchFrame.getInstance();
        if (object instanceof DataStore) {
            int row = entries.indexOf(object);
            fireTableRowsUpdated(row, row);
            updateSummary();

            if (frame.portfolioWindow != null && frame.portfolioWindow.window.isShowing()) {
                frame.portfolioWindow.refresh();
            }
        } else if (object instanceof String) {
            frame.setStatusText((String) object);
        } else {
            System.out.println("TableData.update(" + object + "): unknown object");
        }
    }

    /**
     * Ignores column and stores the text as a new Quote in one fixed value slot; isCellEditable
     * limits edits to the Comment column.
     */
    public void setValueAt(Object object, int row, int column) {
        ((DataStore) entries.elementAt(row)).setValue(28, new Quote(object.toString(), 0L));
    }

    public boolean isCellEditable(int row, int column) {
        return getColumnName(column) == "Comment";
    }

    /**
     * A negative column returns the row's DataStore itself instead of a cell quote.
     */
    public Object getValueAt(int row, int column) {
        DataStore entry = (DataStore) entries.elementAt(row);
        return (column < 0) ? entry : (Quote) entry.getValue(column);
    }

    public int getRowCount() {
        return entries.size();
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the entries Vector, so the copy gets its own before its elements are
        // replaced by their clones.
        TableData copy = (TableData) super.clone();
        copy.entries = (Vector) entries.clone();
        for (int i = 0; i < entries.size(); i++) {
            copy.entries.setElementAt(((DataStore) entries.elementAt(i)).clone(), i);
        }
        return copy;
    }

    /**
     * Every column reports the same class, so the one renderer and editor registered in initTable
     * serve all cells.
     */
    public Class getColumnClass(int column) {
        return ValueTypes.valueClass;
    }

    public String getRowName(int row) {
        return ((DataStore) entries.elementAt(row)).getName();
    }

    /**
     * Builds the table view and its listeners, then registers the list last, so only lists with a
     * built table are in the registry that save walks.
     */
    protected void initTable() {
        TableColumnModel columnModel = new SortedColumnModel(this);
        columnModel.addColumnModelListener(this);
        table = new TableView(this, columnModel);
        // Columns are created from the model, so fireTableStructureChanged from hideColumn and
        // showColumn rebuilds them.
        table.setAutoCreateColumnsFromModel(true);
        table.setRowModel(new HeaderColumnModel(this));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnSelectionAllowed(false);
        table.getRowModel().addColumnModelListener(this);
        table.getRowHeader().setResizingAllowed(false);
        table.addMouseListener(new ChartOpenListener(this));
        table.setDefaultRenderer(ValueTypes.valueClass, new CellRenderer(this));
        // The Comment cell is typed as text (JTable's own editor takes only types made from a String).
        table.setDefaultEditor(ValueTypes.valueClass, new DefaultCellEditor(new JTextField()));
        table.getTableHeader().addMouseListener(new ColumnHeaderDoubleClickListener(this, columnModel));
        tables.addElement(this);
    }

    /**
     * Reads the keys that save writes, using defaults for missing ones. tableID is the encoded
     * name and prefixes every key, while name holds the decoded form. Stored layout arrays
     * overwrite those the private constructor copied from the current list.
     */
    public TableData(String tableID, Properties properties) {
        this();
        name = AppUtils.urlDecode(tableID);

        if (properties.containsKey(tableID + "|column_pos")) {
            AppUtils.parseInts(columnPositions, properties.getProperty(tableID + "|column_pos"), '|');
        }
        if (properties.containsKey(tableID + "|column_width")) {
            AppUtils.parseInts(columnWidths, properties.getProperty(tableID + "|column_width"), '|');
        }
        selectedRow = Integer.parseInt(properties.getProperty(tableID + "|select_row", "0"));
        selectedChart = Integer.parseInt(properties.getProperty(tableID + "|select_chart", "0"));
        hiddenColumns = Long.parseLong(properties.getProperty(tableID + "|hidden_columns", "0"));
        cash = Integer.parseInt(properties.getProperty(tableID + "|cash", "0"));
        // Parsed in save's x:y:width:height order; without the key the frame gets 0,0 and 300x200.
        int[] geometry = AppUtils.parseIntArray(properties.getProperty(tableID + "|geometry", "0:0:300:200"), ':');
        bounds.setLocation(geometry[0], geometry[1]);
        bounds.setSize(geometry[2], geometry[3]);
        state = Integer.parseInt(properties.getProperty(tableID + "|state", "0"));

        // Each '|'-separated ID builds a DataStore from the keys under the tableID prefix.
        StringTokenizer tokenizer = new StringTokenizer(properties.getProperty(tableID + "|entries", ""), "|");
        while (tokenizer.hasMoreTokens()) {
            String stockID = tokenizer.nextToken();
            addEntry(new DataStore(stockID, properties, tableID + "|"));
        }
        initTable();
    }

    public TableData(String name) {
        this();
        this.name = name;
        initTable();
    }

    private TableData() {
        columnWidths = new int[columnNames.length];
        sortFlags = 0;
        selectedRow = 0;
        selectedChart = 0;
        hiddenColumns = 0;
        cash = 0;
        created = new Date();
        entries = new Vector();
        summary = new Hashtable();

        // Staggers new frames by the registry size modulo 10: with 12 lists registered the offset
        // is 40,40.
        bounds = new Rectangle(20 * (tables.size() % 10), 20 * (tables.size() % 10), 400, 200);
        state = 0;
        closing = false;

        // The first list gets identity positions and width 65; later lists copy the current list's
        // order, widths and hidden mask.
        if (current == null) {
            for (int i = 0; i < columnPositions.length; i++) {
                columnPositions[i] = i;
            }
            for (int i = 0; i < columnWidths.length; i++) {
                columnWidths[i] = 65;
            }
        } else {
            System.arraycopy(current.columnPositions, 0, columnPositions, 0, columnPositions.length);
            System.arraycopy(current.columnWidths, 0, columnWidths, 0, columnWidths.length);
            hiddenColumns = current.hiddenColumns;
        }
    }
}
