/*
 * Portfolio window that pairs a tree with an editable detail table in a split pane, and can show a
 * summary table and a gain/loss bar chart beside them. The constructor builds every component and
 * stores the TableData, then runs initWindow. initWindow lays the parts out and restores divider,
 * view mode, tree expansion and selection from AppUtils.properties under "pf." keys, and
 * windowClosed writes the same keys back. Tree selections flow into DataTableModel, table events
 * reach the summary through one TableUpdateListener, and refresh copies each row's gains into the
 * chart.
 */
package com.branotia.qg.ui;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.branotia.qg.jfc.plot.ChartPanel;
import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

public class PortfolioWindow extends BaseWindow
    implements MouseListener, Observer, ActionListener, WindowListener
{
    /**
     * Six fixed captions, public and static so they can be read without a window instance.
     */
    public static final String summaryLabels[] = {
        "Available Cash:", "Present Value:", "Percent Result:", "Realized Result:", "Potential Result:", "Total Result:"
    };
    /**
     * 1 shows the summary and chart and 2 selects the full-table toggle; it is saved as
     * "pf.infoView" on close and restored in initWindow, defaulting to 1.
     */
    private int viewMode;
    private final ChartPanel chart;
    /**
     * Kept so finalize can unregister this same instance from portfolio.
     */
    private TableModelListener tableListener;
    private final JPanel leftPanel;
    private final JPanel dataPanel;
    private final JSplitPane splitPane;
    private final JScrollPane tableScroll;
    private final JTable table;
    private final DataTableModel tableModel;
    private final JScrollPane treeScroll;
    private final JTree tree;
    /**
     * The TableData this window displays; it must be set before initWindow, which uses it for the
     * title, the chart and the summary listener.
     */
    private TableData portfolio;

    /**
     * Persists UI state under keys made of appName plus a suffix, so with appName "pf" the divider
     * goes to "pf.divider"; initWindow reads the same keys back. Only the first selected row index
     * is stored, and only when a row is selected, so an empty selection leaves the earlier saved
     * value in place.
     */
    public void windowClosed(WindowEvent event)
    {
        int ai[] = tree.getSelectionRows();
        if(ai != null && ai.length > 0)
            AppUtils.properties.put((new StringBuffer()).append(appName).append(".treeSelect").toString(), Integer.toString(ai[0]));
        // Stores the string from TreeUtils.getExpandedPaths, which initWindow later hands to
        // TreeUtils.expandPaths.
        AppUtils.properties.put((new StringBuffer()).append(appName).append(".treeExpand").toString(), TreeUtils.getExpandedPaths(tree));
        AppUtils.properties.put((new StringBuffer()).append(appName).append(".infoView").toString(), String.valueOf(viewMode));
        AppUtils.properties.put((new StringBuffer()).append(appName).append(".divider").toString(), Integer.toString(splitPane.getDividerLocation()));
        super.windowClosed(event);
    }

    /**
     * Copies each portfolio row into the chart: row j becomes category j, and series 0, 1 and 2
     * take its realized, unrealized and total gain, matching the series names set in
     * createChartPanel. The chart is repainted once after the loop rather than once per value.
     */
    public void refresh()
    {
        chart.setUpdating(false);
        int i = portfolio.getRowCount();
        for(int j = 0; j < i; j++)
        {
            // Column -1 yields the whole DataStore for the row rather than a single cell value.
            DataStore datastore = (DataStore)portfolio.getValueAt(j, -1);
            String s1 = datastore.toString();
            // Category labels are cut to at most five characters: "Microsoft" becomes "Micro",
            // while "IBM" stays "IBM".
            chart.setCategory(s1.substring(0, Math.min(5, s1.length())), j);
            chart.setValue(0, j, datastore.realizedGain, false);
            chart.setValue(1, j, datastore.unrealizedGain, false);
            // The total follows too when it falls back to zero, as when the last trade goes.
            chart.setValue(2, j, datastore.totalGain, false);
        }

        chart.repaint();
    }

    /**
     * View 1 shows the data panel and chart beside the split pane; any other value hides both,
     * so only the split pane is visible.
     */
    protected void setViewMode(int i)
    {
        // The keys match the toolbar and menu items named in loadDefaults. The button and menu
        // item of each mode are both set so the two controls never disagree; mode 2, for example,
        // selects only the full_table_panel pair. If an entry is missing, its lookup yields null
        // and setSelected fails with a NullPointerException.
        viewMode = i;
        ((AbstractButton)components.get("chart_news_panel")).setSelected(viewMode == 1);
        ((AbstractButton)components.get("full_table_panel")).setSelected(viewMode == 2);
        ((JMenuItem)menuItems.get("chart_news_panel")).setSelected(viewMode == 1);
        ((JMenuItem)menuItems.get("full_table_panel")).setSelected(viewMode == 2);
        // Both stay in centerPanel with the constraints initWindow gave them, shown or hidden.
        dataPanel.setVisible(viewMode == 1);
        chart.setVisible(viewMode == 1);
        // validate relays out the window after children were shown or hidden.
        window.validate();
    }

    /**
     * Builds the layout and restores saved state; each Integer.parseInt throws
     * NumberFormatException if a stored value is not a number. The steps are ordered so that
     * setViewMode runs after both side panels exist, and the tree selection is restored only after
     * its model, listener and expansion are in place.
     */
    protected void initWindow(int i)
    {
        // Size and name are assigned before super.initWindow runs, and every property key below is
        // built from appName, e.g. "pf.divider".
        defaultSize.setSize(757, 464);
        appName = "pf";
        super.initWindow(i);
        setWindowTitle((new StringBuffer()).append(TreeUtils.getVersion()).append(": ").append(portfolio).append(" Portfolio").toString());
        centerPanel.setLayout(new GridBagLayout());
        // Divider position in pixels, defaulting to 150 when no value was saved.
        splitPane.setDividerLocation(Integer.parseInt(AppUtils.properties.getProperty((new StringBuffer()).append(appName).append(".divider").toString(), "150")));
        AppUtils.addGridBagComponent(centerPanel, splitPane, 0, 0, 0, 2, 1, 18, 0.5D, 0.5D, 2, 2, 2, 2);
        AppUtils.addGridBagComponent(centerPanel, createDataPanel(), 0, -1, -1, 1, 0, 16, 0.0D, 0.0D, 2, 2, 2, 2);
        // createChartPanel calls refresh, so the chart already holds every row before the window
        // is shown.
        AppUtils.addGridBagComponent(centerPanel, createChartPanel(), -1, 2, 0, 1, 2, 16, 0.0D, 0.0D, 2, 2, 2, 2);
        // Restores the saved view, or 1 when none was saved.
        setViewMode(Integer.parseInt(AppUtils.properties.getProperty((new StringBuffer()).append(appName).append(".infoView").toString(), String.valueOf(1))));
        tree.setModel(new TreeModelAdapter(this));
        // With the root hidden, its children appear as top-level rows with their own expand
        // handles.
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        // Only one node at a time drives the table.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Client property that the Metal look and feel reads to draw angled connecting lines;
        // other looks ignore it.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // The table scrolls horizontally instead of resizing its columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        TableColumnModel tablecolumnmodel = new ColumnModel(this);
        table.setColumnModel(tablecolumnmodel);
        FractionTextField fractiontextfield = new FractionTextField();
        // Each editor is given the same field for both constructor arguments; the table picks
        // these editors for columns whose class is Float or Integer.
        table.setDefaultEditor(Float.class, new FloatCellEditor(fractiontextfield, fractiontextfield));
        IntegerField integerfield = new IntegerField();
        table.setDefaultEditor(Integer.class, new IntegerCellEditor(integerfield, integerfield));
        // DataTableModel listens to tree selection, so each selected node changes what the
        // right-hand table shows.
        tree.addTreeSelectionListener(tableModel);
        // Expansion is restored before selection because row indices count only visible rows; with
        // a different expansion, the saved row number would point at a different node.
        tree.expandPath(new TreePath(tree.getModel().getRoot()));
        TreeUtils.expandPaths(tree, AppUtils.properties.getProperty((new StringBuffer()).append(appName).append(".treeExpand").toString(), ""));
        // Selecting the row fires tableModel's listener, so the table is filled from the restored
        // node; the default 0 is the first visible row.
        tree.setSelectionRow(Integer.parseInt(AppUtils.properties.getProperty((new StringBuffer()).append(appName).append(".treeSelect").toString(), "0")));
    }

    /**
     * Key/value pairs that describe the toolbar, the menus and their items. Each item name
     * prefixes keys such as Label, Image, Tooltip, Action, Accelerator, Mnemonic and Object, and
     * "-" entries separate groups. The two view items share the "toggle-view" action and differ
     * only in Object, 1 and 2, the same numbers setViewMode uses.
     */
    protected Object[][] loadDefaults()
    {
        return (new Object[][] {
            new Object[] {
                "toolbar", "- __chart_news_panel _full_table_panel - delete_entry - topics"
            }, new Object[] {
                "menubar", new String[] {
                    "file", "edit", "help"
                }
            }, new Object[] {
                "fileMenu", new String[] {
                    "open", "save", "-", "+toolbar", "+status", "-", "__chart_news_panel", "_full_table_panel", "-", "exit"
                }
            }, new Object[] {
                "fileLabel", "Portfolio"
            }, new Object[] {
                "fileMnemonic", "f"
            }, new Object[] {
                "openLabel", "Open"
            }, new Object[] {
                "openImage", "/images/open.gif"
            }, new Object[] {
                "openTooltip", "Open a file"
            }, new Object[] {
                "saveLabel", "Save"
            }, new Object[] {
                "saveImage", "/images/save.gif"
            }, new Object[] {
                "saveTooltip", "Save to a file"
            }, new Object[] {
                "chart_news_panelLabel", "Results/Chart View"
            }, new Object[] {
                "chart_news_panelImage", "/images/bargraph.gif"
            }, new Object[] {
                "chart_news_panelTooltip", "Results/Chart View"
            }, new Object[] {
                "chart_news_panelObject", new Integer(1)
            }, new Object[] {
                "chart_news_panelAction", "toggle-view"
            }, new Object[] {
                "chart_news_panelAccelerator", "J"
            }, new Object[] {
                "full_table_panelLabel", "Trade/Alert View"
            }, new Object[] {
                "full_table_panelImage", "/images/sheet.gif"
            }, new Object[] {
                "full_table_panelTooltip", "Trade/Alert View"
            }, new Object[] {
                "full_table_panelObject", new Integer(2)
            }, new Object[] {
                "full_table_panelAction", "toggle-view"
            }, new Object[] {
                "full_table_panelAccelerator", "J"
            }, new Object[] {
                "delete_entryLabel", "Delete Entry"
            }, new Object[] {
                "delete_entryImage", "/images/deleterow.gif"
            }, new Object[] {
                "delete_entryTooltip", "delete selected entry(ies)"
            }, new Object[] {
                "delete_entryAction", "delete-entry"
            }, new Object[] {
                "delete_entryAccelerator", "X"
            }, new Object[] {
                "toolbarLabel", "Toolbar"
            }, new Object[] {
                "toolbarAction", "toolbar-toggle"
            }, new Object[] {
                "toolbarAccelerator", "T"
            }, new Object[] {
                "statusLabel", "Status Bar"
            }, new Object[] {
                "statusAction", "status-toggle"
            }, new Object[] {
                "statusAccelerator", "S"
            }, new Object[] {
                "exitLabel", "Exit"
            }, new Object[] {
                "exitMnemonic", "x"
            }, new Object[] {
                "exitAccelerator", "Q"
            }, new Object[] {
                "editMenu", new String[] {
                    "cut", "copy", "paste"
                }
            }, new Object[] {
                "editLabel", "Edit"
            }, new Object[] {
                "editMnemonic", "e"
            }, new Object[] {
                "editAction", "close"
            }, new Object[] {
                "cutLabel", "Cut"
            }, new Object[] {
                "cutImage", "/images/cut.gif"
            }, new Object[] {
                "cutTooltip", "Move selection to clipboard"
            }, new Object[] {
                "cutAction", "cut-to-clipboard"
            }, new Object[] {
                "cutAccelerator", "X"
            }, new Object[] {
                "copyLabel", "Copy"
            }, new Object[] {
                "copyImage", "/images/copy.gif"
            }, new Object[] {
                "copyTooltip", "Copy selection to clipboard"
            }, new Object[] {
                "copyAction", "copy-to-clipboard"
            }, new Object[] {
                "copyAccelerator", "C"
            }, new Object[] {
                "pasteLabel", "Paste"
            }, new Object[] {
                "pasteImage", "/images/paste.gif"
            }, new Object[] {
                "pasteTooltip", "Paste clipboard to selection"
            }, new Object[] {
                "pasteAction", "paste-from-clipboard"
            }, new Object[] {
                "pasteAccelerator", "V"
            }, new Object[] {
                "helpMenu", new String[] {
                    "topics", "-", "about"
                }
            }, new Object[] {
                "helpLabel", "Help"
            }, new Object[] {
                "topicsLabel", "Topics"
            }, new Object[] {
                "topicsObject", "Portfolio Manager"
            }, new Object[] {
                "topicsImage", "/images/help.gif"
            }, new Object[] {
                "topicsTooltip", "view help"
            }, new Object[] {
                "topicsAction", "view-help"
            }, new Object[] {
                "topicsAccelerator", "H"
            }, new Object[] {
                "aboutLabel", "About..."
            }, new Object[] {
                "aboutAction", "about-message"
            }
        });
    }

    /**
     * Appends DeleteEntryAction and CloseWindowAction, each bound to this window, to the inherited
     * actions array via TreeUtils.concatActions.
     */
    public Action[] getActions()
    {
        return TreeUtils.concatActions(actions, new Action[] {
            new DeleteEntryAction(this), new CloseWindowAction(this)
        });
    }

    /**
     * Unregisters tableListener from the TableData the caller passed in; the caller may keep that
     * TableData after this window is gone, and it would otherwise go on notifying the listener.
     */
    protected void finalize()
        throws Throwable
    {
        portfolio.removeTableModelListener(tableListener);
        super.finalize();
    }

    /**
     * Builds the summary table with cell, row and column selection all switched off, so clicks
     * select nothing. The TableUpdateListener that wraps its model is registered on both portfolio
     * and tableModel, so a change reported by either model reaches the summary; the same instance
     * is stored in tableListener for finalize.
     */
    private JComponent createDataPanel()
    {
        dataPanel.setBorder(BorderFactory.createTitledBorder("Portfolio Data"));
        dataPanel.setMinimumSize(new Dimension(240, 160));
        PortfolioTableModel portfoliotablemodel = new PortfolioTableModel(this);
        JTable jtable = new JTable(portfoliotablemodel);
        jtable.getColumnModel().getColumn(0).setPreferredWidth(115);
        jtable.getColumnModel().getColumn(1).setPreferredWidth(95);
        jtable.setRowHeight(19);
        jtable.setCellSelectionEnabled(false);
        jtable.setRowSelectionAllowed(false);
        jtable.setColumnSelectionAllowed(false);
        tableListener = new TableUpdateListener(portfoliotablemodel);
        portfolio.addTableModelListener(tableListener);
        tableModel.addTableModelListener(tableListener);
        dataPanel.add("Center", jtable);
        return dataPanel;
    }

    /**
     * Configures the three series whose indexes refresh writes to (0 Realized, 1 Potential, 2
     * Total), then fills the chart once through refresh. The value range comes from the current
     * row count; for example, 4 rows give 0.0 to 3.5.
     */
    private JComponent createChartPanel()
    {
        chart.setBorder(BorderFactory.createTitledBorder("Asset Performance"));
        chart.setMargins(0.35D, 0.2D);
        chart.setTitleFont("Dialog-PLAIN-12");
        chart.setLabelFont("Dialog-PLAIN-10");
        chart.setTitle("Gain-Loss");
        chart.setValueRange(0.0D, portfolio.getRowCount() - 0.5D);
        chart.setSeriesName(0, "Realized");
        chart.setSeriesName(1, "Potential");
        chart.setSeriesName(2, "Total");
        refresh();
        chart.setSize(400, 160);
        return chart;
    }

    /**
     * These static accessors give other classes in this package the private fields without
     * widening their visibility.
     */
    static DataTableModel tableModelOf(PortfolioWindow portfoliowindow)
    {
        return portfoliowindow.tableModel;
    }

    static JTree treeOf(PortfolioWindow portfoliowindow)
    {
        return portfoliowindow.tree;
    }

    static TableData portfolioOf(PortfolioWindow portfoliowindow)
    {
        return portfoliowindow.portfolio;
    }

    static JTable tableOf(PortfolioWindow portfoliowindow)
    {
        return portfoliowindow.table;
    }

    /**
     * Every final component is created before initWindow, which uses them, and portfolio is
     * assigned first because the title, the summary listener and the chart read it. viewMode's 1
     * is replaced by the saved value in initWindow, and the window becomes visible only after the
     * layout and saved state are applied.
     */
    public PortfolioWindow(TableData tabledata)
    {
        tree = new JTree();
        treeScroll = new JScrollPane(tree);
        tableModel = new DataTableModel(this);
        table = new JTable(tableModel);
        tableScroll = new JScrollPane(table);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeScroll, tableScroll);
        dataPanel = new JPanel();
        leftPanel = new JPanel();
        chart = new ChartPanel();
        viewMode = 1;
        portfolio = tabledata;
        initWindow(13);
        window.setVisible(true);
    }
}
