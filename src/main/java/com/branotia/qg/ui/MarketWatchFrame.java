/*
 * Builds and runs the market-watch interface: a small borderless launcher window with a list
 * panel, one framed table per saved quote list, and a chart frame and a news frame. Each
 * constructor runs initWindow, which builds the menus, toolbar and status bar from the resource
 * table in loadDefaults and applies saved preferences from AppUtils.properties. It then creates
 * the chart and news frames, loads the lists from list.dat and attaches the menu and status bars
 * to quoteFrame, the frame of the current list. The frame observes one SecurityItem and either
 * redraws the chart or reselects the news row when that item reports a change. The on-line flag
 * lives in AppUtils.active and changes only through setOnline, and closing the launcher writes the
 * lists, current list and frame geometry back before AppLauncher.shutdown is called.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import com.branotia.quote.data.QuoteFeed;
import com.branotia.quote.data.QuoteSource;
import com.branotia.quote.data.SecurityItem;
import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.ObservableHolder;

import main.Start;

/**
 * Holds the one SecurityItem it observes through the ObservableHolder methods, and every
 * constructor registers the new frame as the static instance before building the window.
 */
public class MarketWatchFrame extends BaseWindow implements ObservableHolder{

	/**
	 * Owner passed to the launcher JWindow in initWindow; only the JFrame constructor sets it, so
	 * the other constructors build the window with a null owner.
	 */
	private JFrame owner;
    
    /**
     * Returns the most recently constructed frame, or null before any constructor has run. Because
     * each constructor sets it before calling initWindow, code reached during initialization
     * already sees the new frame.
     */
    public static final MarketWatchFrame getInstance() {
        return instance;
    }

    /**
     * Asks for a login and password stored under keys built from the lowercased prefix, and fills
     * the fields from their current values; prefix "Proxy", for example, uses "proxy.login",
     * "proxy.password" and "proxy.save". The frame goes off line while the dialog is open. OK
     * stores all three values, goes back on line and returns true. Cancel or closing the dialog
     * returns false and leaves the frame off line. Because the method is synchronized, concurrent
     * callers wait for each other's dialog.
     */
    public synchronized boolean promptCredentials(String prefix) {
        String title = prefix + " account information";
        String loginProperty = prefix.toLowerCase() + ".login";
        String passwordProperty = prefix.toLowerCase() + ".password";
        String saveProperty = prefix.toLowerCase() + ".save";
        JTextComponent username = new JTextField(AppUtils.properties.getProperty(loginProperty));
        JPasswordField password = new JPasswordField(AppUtils.properties.getProperty(passwordProperty));
        JCheckBox save = new JCheckBox("Save login+password");
        // The box starts checked when no ".save" value is stored, and also when the stored value
        // is "true".
        save.setSelected("true".equals(AppUtils.properties.getProperty(saveProperty, "true")));
        setOnline(false);
        // The array is passed as the dialog's message, so JOptionPane stacks its entries
        // vertically, showing each string as a label and each component as it is.
        Object options[] = { "Enter " + prefix + " login:", username, 
                             "Enter " + prefix + " password:", password,
                             save};
        // With null options the dialog shows the standard OK and Cancel buttons. Closing the
        // dialog returns CLOSED_OPTION, which falls through to false just as Cancel does.
        int a = JOptionPane.showOptionDialog(window, options, title, JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (a == JOptionPane.OK_OPTION) {
            AppUtils.properties.put(loginProperty, username.getText());
            // getPassword returns a char array, which is turned into a String so it can go into
            // the properties table.
            AppUtils.properties.put(passwordProperty, String.valueOf(password.getPassword()));
            AppUtils.properties.put(saveProperty, String.valueOf(save.isSelected()));
            setOnline(true);
            return true;
        }
        return false;
    }

    /**
     * When failed is true it first goes off line and shows a warning. Either way it then opens the
     * preferences dialog on its "Network" page and afterwards goes on line, whatever the user did
     * in that dialog. Because setOnline does nothing when the state does not change, a call with
     * failed false while already on line only shows the dialog.
     */
    public void showProxyAuthDialog(boolean failed) {
        if (failed) {
            setOnline(false);
            JOptionPane.showMessageDialog(MarketWatchFrame.getInstance().window,
                "Your proxy server denied access,\n" +
                "please enter your authorization\n" +
                "login and password after this.",
                "Proxy Authorization Error", JOptionPane.WARNING_MESSAGE);
        }
        PreferencesDialog.show((Frame)SwingUtilities.getRoot(MarketWatchFrame.getInstance().window), true, "Network", null);
        setOnline(true);
    }

    /**
     * Each row holds a radio-button label and the period code that ends up in chartPeriod. The
     * buttons appear under the chart in this order, and the last row ("1 Year", code 5) is the
     * default when no chart choice has been saved.
     */
    static final Object chartPeriods[][] = {
        { "Intra-day", new Integer(0) },
        { "5 Day", new Integer(2) },
        { "1 Year", new Integer(5) },
    };
    /**
     * Stays -1 until createChartFrame finds a button whose code matches the saved
     * "mw.currentChart" value. updateChart builds chart file names and extra keys from this value.
     */
    private int chartPeriod = -1;

    /**
     * getChartPeriod, getType and getIndex all return this same chartPeriod value.
     */
    public int getChartPeriod() {
        return chartPeriod;
    }

    /** The chart period, for the chart downloads this frame observes. */
    public int getType() {
        return chartPeriod;
    }

    public int getIndex() {
        return chartPeriod;
    }

    /**
     * Returns the resource table as pairs of key and value. Each key is an item name followed by a
     * suffix such as Label, Image, Tooltip, Action, Accelerator, Mnemonic, Object or Menu, and a
     * Menu value lists the item names that the menu of that name holds.
     */
    protected Object [][] loadDefaults() {
        // Several Object values have the forms that applyPreferences later reads back from menu
        // items. Update rates are Long milliseconds: 900000 is 15 minutes and 10000 is 10 seconds.
        // Each placement option ends in a bit value equal to 1 shifted left by the index of its
        // column label, so cp6 pairs label 8 with 256 and cp9 pairs label 14 with 16384. Each
        // "quote.provider.N" names the property that holds the index of the chosen provider item.
        return new Object[][] {
            // Toolbar content
            {"toolbar", // toolbar of the primary list window
                "- #_show_techChart #_show_quote #_show_news #_show_smallChart - portfolio alert forex search_symbol - __connect _disconnect - qgconfig - topics -"},

            {"saveLabel", "Save Portfolio"},
            {"saveImage", "/images/save.gif"},
            {"saveTooltip", "Save current portfolio list to a file"},
            {"saveAction", "save-portfolio"},
            {"saveAccelerator","S"},

            {"openLabel", "Open Portfolio"},
            {"openImage", "/images/openarrow.gif"},
            {"openTooltip", "Open portfolio list from file"},
            {"openAction", "open-portfolio"},
            {"openAccelerator","O"},

            {"alertLabel", "Alert"},
            {"alertImage", "/images/redflag.gif"},
            {"alertTooltip", "bring up alerts window"},
            {"alertAction", "view-alerts"},
            {"alertAccelerator","A"},

            {"portfolioLabel", "Portfolio"},
            {"portfolioImage", "/images/opendoc.gif"},
            {"portfolioTooltip", "bring up portfolio window"},
            {"portfolioAction", "view-portfolio"},
            {"portfolioAccelerator","P"},

			{"search_symbolLabel", "Symbol Lookup" },
            {"search_symbolImage", "/images/binocular.gif"},
            {"search_symbolTooltip", "lookup stock symbol"},
            {"search_symbolAction", "symbol-lookup"},
            {"search_symbolAccelerator","S"},

            // Stock quote input field

            {"add_tLabel", ""},
            {"add_tTooltip", "Type stock symbol(s) and press <ENTER>"},
            {"add_tAction", "add-entry"},
            {"add_tWidth", "80"},
            {"add_tHeight", "20"},
            {"add_tAccelerator", "L"},

            // "Add Entry" action
            {"add_entryLabel", "Add Entry"},
            {"add_entryMnemonic", "x"},
            {"add_entryAction", "add-entry"},
            {"add_entryImage", "/images/newrow.gif"},
            {"add_entryTooltip", "add stock symbol to current list"},
            {"add_entryAccelerator","E"},

				// "Show TechChart" action
            {"show_techChartLabel", "Show TechChart",},
            {"show_techChartMnemonic", "s"},
            {"show_techChartAction", "show-techChart"},
            {"show_techChartImage", "/images/techWindow.gif"},
            {"show_techChartTooltip", "Show Technical Analysis Chart"},
            {"show_techChartAccelerator", "T"},

            // "Delete Entry" action
            {"delete_entryLabel", "Delete Entry"},
            {"delete_entryImage", "/images/deleterow.gif"},
            {"delete_entryTooltip", "delete selected entry(ies)"},
            {"delete_entryAction", "delete-entry"},
            {"delete_entryAccelerator","X"},

            // "Show Quote" action
            {"show_quoteLabel", "Show Quote"},
            {"show_quoteImage", "/images/MarketWatch.gif"},
            {"show_quoteTooltip", "Show Market Watch Window"},
            {"show_quoteAction", "show-quote"},
            {"show_quoteAccelerator","M"},

			//"Add List" action
            {"add_listLabel", "Add List"},
            {"add_listImage", "/images/newsheet.gif"},
            {"add_listTooltip", "add new list"},
            {"add_listAction", "add-list"},
            {"add_listAccelerator", "L"},

				// "Show News" action
            {"show_newsLabel", "Show News"},
            {"show_newsImage", "/images/newsWindow.gif"},
            {"show_newsTooltip", "Show News Window"},
            {"show_newsAction", "show-news"},
            {"show_newsAccelerator","N"},

            // "Delete List" action
            {"delete_listLabel", "Delete List"},
            {"delete_listImage", "/images/deletesheet.gif"},
            {"delete_listTooltip", "delete current list"},
            {"delete_listAction", "delete-list"},
            {"delete_listAccelerator","D"},

				// "Show SmallChart" action
            {"show_smallChartLabel", "Show SmallChart",},
            {"show_smallChartImage", "/images/smallChartWindow.gif"},
            {"show_smallChartTooltip", "Show Small Chart Window"},
            {"show_smallChartAction", "show-smallChart"},
            {"show_smallChartAccelerator", "S"},

            // Table/ChartNews switch action
            {"chart_news_panelLabel", "Chart/News View"},
            {"chart_news_panelImage", "/images/linegraph.gif"},
            {"chart_news_panelTooltip", "view chart and news panels"},
            {"chart_news_panelObject", new Integer(1)},
            {"chart_news_panelAction", "toggle-view"},
            {"chart_news_panelAccelerator", "J"},

            {"full_table_panelLabel", "Table View"},
            {"full_table_panelImage", "/images/sheet.gif"},
            {"full_table_panelTooltip", "hide chart and news panels"},
            {"full_table_panelObject", new Integer(2)},
            {"full_table_panelAction", "toggle-view"},
            {"full_table_panelAccelerator", "J"},

            // "Configure QG" action
            {"qgconfigLabel", "Options..."},
            {"qgconfigImage", "/images/hammer.gif"},
            {"qgconfigTooltip", "bring up configuration dialog"},
            {"qgconfigAction", "configure-qg"},

            // "View Help" action
            {"topicsLabel", "Topics"},
            {"topicsImage", "/images/help.gif"},
            {"topicsTooltip", "view help"},
            {"topicsAction", "view-help"},
            {"topicsAccelerator", "H"},
            {"topicsObject", "Market Watch"},


            // Menubar content
            {"menubar",
             new String[]   {"file", "lists", "view", "columns","update", "provider", "help"}},
		    {"windowMenu", new String[]{}},						
            {"windowLabel", "Window"},
            {"windowMnemonic", "w"},
            
            {"fileMenu",
                new String[]{"save", "print", "-", "qgconfig", "-", "exit"}},
            {"fileLabel", "File"},
            {"fileMnemonic", "f"},


            // Configuration options
            {"stock_deleteLabel", "Confirm Entry Deletion"},
            {"stock_deleteAction", "configuration-option"},
            {"stock_deleteObject", "confirm.stock.delete"},

            {"list_deleteLabel", "Confirm List Deletion"},
            {"list_deleteAction", "configuration-option"},
            {"list_deleteObject", "confirm.list.delete"},

            {"country_codeLabel", "Display Country Code"},
            {"country_codeAction", "configuration-option"},
            {"country_codeObject", "display.country.extension"},

            {"symbol_displayLabel", "Display Stock Symbol"},
            {"symbol_displayAction", "configuration-option"},
            {"symbol_displayObject", "display.only.symbol"},

            {"fraction_displayLabel", "Display Fractions"},
            {"fraction_displayAction", "configuration-option"},
            {"fraction_displayObject", "display.fractions"},


            {"use_colorsLabel", "Trend Colors"},
            {"use_colorsAction", "configuration-option"},
            {"use_colorsMenu",
                new String[]{"+cp1", "-cp2", "-cp3", "-cp4", "-cp5", "-cp6", "-cp7", "-cp8", "-cp9"}},

            {"cp1Label", ColumnNames.columnLabels[0]},
            {"cp1Action", "configuration-option"},
            {"cp1Object", "color.placement.1"},

            {"cp2Label", ColumnNames.columnLabels[1]},
            {"cp2Action", "configuration-option"},
            {"cp2Object", "color.placement.2"},

            {"cp3Label", ColumnNames.columnLabels[2]},
            {"cp3Action", "configuration-option"},
            {"cp3Object", "color.placement.4"},

            {"cp4Label", ColumnNames.columnLabels[3]},
            {"cp4Action", "configuration-option"},
            {"cp4Object", "color.placement.8"},

            {"cp5Label", ColumnNames.columnLabels[4]},
            {"cp5Action", "configuration-option"},
            {"cp5Object", "color.placement.16"},

            {"cp6Label", ColumnNames.columnLabels[8]},
            {"cp6Action", "configuration-option"},
            {"cp6Object", "color.placement.256"},

            {"cp7Label", ColumnNames.columnLabels[9]},
            {"cp7Action", "configuration-option"},
            {"cp7Object", "color.placement.512"},

            {"cp8Label", ColumnNames.columnLabels[13]},
            {"cp8Action", "configuration-option"},
            {"cp8Object", "color.placement.8192"},

            {"cp9Label", ColumnNames.columnLabels[14]},
            {"cp9Action", "configuration-option"},
            {"cp9Object", "color.placement.16384"},


            {"arrow_placementLabel", "Arrow Placement"},
            {"arrow_placementMenu",
                new String[]{"+ap1", "-ap2", "-ap3", "-ap4", "-ap5", "-ap6", "-ap7", "-ap8", "-ap9"}},

            {"ap1Label", ColumnNames.columnLabels[0]},
            {"ap1Action", "configuration-option"},
            {"ap1Object", "arrow.placement.1"},

            {"ap2Label", ColumnNames.columnLabels[1]},
            {"ap2Action", "configuration-option"},
            {"ap2Object", "arrow.placement.2"},

            {"ap3Label", ColumnNames.columnLabels[2]},
            {"ap3Action", "configuration-option"},
            {"ap3Object", "arrow.placement.4"},

            {"ap4Label", ColumnNames.columnLabels[3]},
            {"ap4Action", "configuration-option"},
            {"ap4Object", "arrow.placement.8"},

            {"ap5Label", ColumnNames.columnLabels[4]},
            {"ap5Action", "configuration-option"},
            {"ap5Object", "arrow.placement.16"},

            {"ap6Label", ColumnNames.columnLabels[8]},
            {"ap6Action", "configuration-option"},
            {"ap6Object", "arrow.placement.256"},

            {"ap7Label", ColumnNames.columnLabels[9]},
            {"ap7Action", "configuration-option"},
            {"ap7Object", "arrow.placement.512"},

            {"ap8Label", ColumnNames.columnLabels[13]},
            {"ap8Action", "configuration-option"},
            {"ap8Object", "arrow.placement.8192"},

            {"ap9Label", ColumnNames.columnLabels[14]},
            {"ap9Action", "configuration-option"},
            {"ap9Object", "arrow.placement.16384"},


            {"proxyLabel", "Configure Proxy"},
            {"proxyAction", "proxy-configuration"},

            {"socksLabel", "Configure SOCKS"},
            {"socksAction", "socks-configuration"},

            // "Save" action
            {"saveLabel", "Save"},
            {"saveImage", "/images/save.gif"},
            {"saveTooltip", "Save to a file"},


            // "Print" action
            {"printLabel", "Print"},
            {"printImage", "/images/save.gif"},
            {"printAction", "print"},
            {"printTooltip", "Print page"},


            // Toggle toolbar visibility
            {"toolbarLabel", "Toolbar"},
            {"toolbarAction", "toolbar-toggle"},
            {"toolbarAccelerator", "T"},

            // Toggle status bar visibility
            {"statusLabel", "Status Bar"},
            {"statusAction", "status-toggle"},
            {"statusAccelerator", "S"},

            // "Exit" action
            {"exitLabel", "Exit"},
            {"exitMnemonic", "x"},
            {"exitAccelerator", "Q"},

            // "Lists" menubar group
            {"listsMenu",
                new String[]{"cut", "copy", "paste", "-", "add_entry", "delete_entry", "add_list", "delete_list", "-", "export_to_csv"}},
            {"listsLabel", "Edit"},
            {"listsMnemonic", "e"},

            // "Export to CSV" action
            {"export_to_csvLabel", "Export..."},
            {"export_to_csvAction", "export-to-csv"},

            // "Cut" action
            {"cutLabel", "Cut"},
            {"cutImage", "/images/cut.gif"},
            {"cutTooltip", "Move selection to clipboard"},
            {"cutAction", "cut-to-clipboard"},
            {"cutAccelerator", "X"},

            // "Copy" action
            {"copyLabel", "Copy"},
            {"copyImage", "/images/copy.gif"},
            {"copyTooltip", "Copy selection to clipboard"},
            {"copyAction", "copy-to-clipboard"},
            {"copyAccelerator", "C"},

            // "Paste" action
            {"pasteLabel", "Paste"},
            {"pasteImage", "/images/paste.gif"},
            {"pasteTooltip", "Paste clipboard to selection"},
            {"pasteAction", "paste-from-clipboard"},
            {"pasteAccelerator", "V"},

            // "Forex Watch" action
            {"forexLabel", "Forex Watch"},
            {"forexImage", "/images/world.gif"},
            {"forexTooltip", "view world currencies"},
            {"forexAction", "forex-watch"},
            {"forexAccelerator", "F"},

			//View Menu
			{"viewMenu", new String[]{"charts","-","portfolio", "alert", "search_symbol", "forex"}},
			{"viewLabel", "View"},
			{"viewMnemonic", "v"},
			
            
            //"Columns" menu
            {"columnsLabel", "Columns"},
            {"columnsAction", "visible-column"},
            {"columnsMenu", ColumnNames.columnLabels},
            {"columnsMnemonic", "c"},
        

			// "Update" menu
            {"updateMenu",
                new String[]{  "__connect", "_disconnect", "-", "_15min", "_5min", "_1min", "__30sec", "_10sec", "_ondemand", "-", "now" }},
            {"updateLabel", "Updates"},
            {"updateMnemonic", "u"},

            {"15minLabel", "15 min."},
            {"15minAction", "update-rate"},
            {"15minMnemonic","1"},
            {"15minObject", new Long(900000L)},

            {"5minLabel", "5 min."},
            {"5minAction", "update-rate"},
            {"5minObject", new Long(300000L)},

            {"1minLabel", "1 min."},
            {"1minAction", "update-rate"},
            {"1minMnemonic","2"},
            {"1minObject", new Long(60000L)},

            {"30secLabel", "30 sec."},
            {"30secAction", "update-rate"},
            {"30secObject", new Long(30000L)},

            {"10secLabel", "10 sec."},
            {"10secAction", "update-rate"},
            {"10secObject", new Long(10000L)},

            {"ondemandLabel", "On Demand"},
            {"ondemandAction", "update-rate"},
            {"ondemandObject", new Long(Long.MAX_VALUE)},

            {"nowLabel", "Now!"},
            {"nowImage", "/images/newplug.gif"},
            {"nowAction", "update-rate"},
            {"nowTooltip", "Fetch data from server now"},
            {"nowAccelerator","N"},
            {"nowObject", new Long(Long.MIN_VALUE)},

            {"connectLabel", "Connect"},
            {"connectImage", "/images/newplug.gif"},
            {"connectAction", "network-activity"},
            {"connectTooltip", "Connect to Network"},
            {"connectObject", new Integer(1)},
            {"connectAccelerator","N"},

            {"disconnectLabel", "Disconnect"},
            {"disconnectImage", "/images/unplug.gif"},
            {"disconnectAction", "network-activity"},
            {"disconnectTooltip", "Disconnect from Network"},
            {"disconnectObject", new Integer(0)},
            {"disconnectAccelerator","N"},


            // "Providers" menu
            {"providerMenu",
                new String[]{"us", "fr", "de", "uk", "ca", "it", "no", "se", "es", "au", "nz", "ux"}},
            {"providerLabel", "Provider"},
            {"providerMnemonic", "p"},

            {"usLabel", "USA"},
            {"usMenu", new String[] {"__yahoo_fast", "_datek_fast"}},
            {"usObject", "quote.provider.11"},
            {"frLabel", "France"},
            {"frMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"frObject", "quote.provider.5"},
            {"deLabel", "Germany"},
            {"deMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"deObject", "quote.provider.3"},
            {"ukLabel", "UK"},
            {"ukMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"ukObject", "quote.provider.10"},
            {"itLabel", "Italy"},
            {"itMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"itObject", "quote.provider.6"},
            {"caLabel", "Canada"},
            {"caMenu", new String[] {"__yahoo_fast"}},
            {"caObject", "quote.provider.1"},
            {"noLabel", "Norway"},
            {"noMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"noObject", "quote.provider.7"},
            {"seLabel", "Sweden"},
            {"seMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"seObject", "quote.provider.9"},
            {"esLabel", "Spain"},
            {"esMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"esObject", "quote.provider.4"},
            {"auLabel", "Australia"},
            {"auMenu", new String[] {"__yahoo_slow"}},
            {"auObject", "quote.provider.0"},
            {"nzLabel", "New-Zealand"},
            {"nzMenu", new String[] {"__yahoo_slow"}},
            {"nzObject", "quote.provider.8"},
            {"uxLabel", "US Mutual Fund"},
            {"uxMenu", new String[] {"__yahoo_fast", "_yahoo_slow"}},
            {"uxObject", "quote.provider.13"},
            {"chObject", "quote.provider.2"},

            {"yahoo_slowLabel", "Yahoo DL SL"},
            {"yahoo_slowAction", "select-provider"},

            {"yahoo_fastLabel", "Yahoo DL FS"},
            {"yahoo_fastAction", "select-provider"},

            {"datek_fastLabel", "Datek RT FS"},
            {"datek_fastAction", "select-provider"},

            {"swissquoteLabel", "SwissQuote DL"},
            {"swissquoteAction", "select-provider"},

            {"quickenLabel", "Quicken OTC DL"},			
            {"quickenAction", "select-provider"},
			                    
				// Help menu
            {"helpMenu", new String[]{"topics", "feedback", "-", "about"}},
            {"helpLabel", "Help"},
            {"helpMnemonic", "h"},

            {"aboutLabel", "About..."},
            {"aboutAction", "about-message"},

            {"feedbackLabel", "Feedback"},
            {"feedbackAction", "send-feedback"},

            {"upgradeLabel", "Upgrade"},
            {"upgradeAction", "upgrade-software"},

            // "Popup" definitions
            {"popup", "popup1"},
            {"popup1Menu", new String[] {"delete_entry", "-", "charts", "news", "portfolio", "alert"}},
            {"popup1Label", "Popup"},
            {"newsLabel", "News"},
            {"newsAction", "stock-news"},

			//charts menu
            {"chartsLabel", "Charts"},
            {"chartsMenu", new String[] {"1day", "5day", "3month", "1year", "2year", "5year"}},

            {"1dayLabel", "1 Day"},
            {"1dayAction", "stock-charts"},
            {"1dayObject", new Integer(1)},

            {"5dayLabel", "5 Days"},
            {"5dayAction", "stock-charts"},
            {"5dayObject", new Integer(3)},

            {"3monthLabel", "3 Month"},
            {"3monthAction", "stock-charts"},
            {"3monthObject", new Integer(4)},

            {"1yearLabel", "1 Year"},
            {"1yearAction", "stock-charts"},
            {"1yearObject", new Integer(6)},

            {"2yearLabel", "2 Year"},
            {"2yearAction", "stock-charts"},
            {"2yearObject", new Integer(7)},

            {"5yearLabel", "5 Year"},
            {"5yearAction", "stock-charts"},
            {"5yearObject", new Integer(8)},
        };
    }

    /**
     * Returns the observed SecurityItem, or null until setObservable has been called.
     */
    public Observable getObservable() {
        return dataSource;
    }

    /**
     * Moves this frame's observer registration from the previous SecurityItem to the new one. The
     * argument must be a SecurityItem, or the cast throws ClassCastException. It must also not be
     * null, because addObserver is then called on it.
     */
    public void setObservable(Observable observable) {
        if (dataSource != null) {
            dataSource.deleteObserver(this);
        }
        dataSource = (SecurityItem)observable;
        dataSource.addObserver(this);
    }

    protected SecurityItem dataSource;
    protected PreferencesDialog dialog;
    /**
     * These four frames are shared by all instances, and restoreWindows restores their visibility.
     * startWindow comes from Start.createWindow, quoteFrame is the current list's frame and
     * carries the menu and status bars, and the news and chart frames are built once in
     * initWindow.
     */
    protected static JFrame startWindow;
    protected static JFrame quoteFrame;
    protected static JFrame newsFrame;
    protected static JFrame chartFrame;

    /**
     * Shows either the current entry's chart image or a waiting message; updateChart fills it.
     */
    private final JLabel chartLabel = new JLabel();
    /**
     * The list shown in the news frame; other classes of the package reach it through getNewsList.
     */
    private final JList newsList = new JList();

    /**
     * Adds the visibility listener for the id, then shows or hides the frame according to the
     * saved property of the same id, which defaults to "1" (shown). It also sets the toolbar
     * toggle of that id to match. The toggle must be in components under that id, or setSelected
     * is called on null and throws a NullPointerException.
     */
    private void restoreFrameState(String id, JFrame frame) {
        frame.addWindowListener(new VisibilityWindowListener(id));
        if (AppUtils.properties.getProperty(id, "1").equals("1")) {
            ((AbstractButton)components.get(id)).setSelected(true);
            frame.setVisible(true);
        } else {
            ((AbstractButton)components.get(id)).setSelected(false);
            frame.setVisible(false);
        }
    }

    /**
     * Pairs each toolbar toggle id with its frame. All four frames must already exist, so
     * initWindow calls this only after startWindow has been created.
     */
    private void restoreWindows() {
        restoreFrameState("show_techChart", startWindow);
        restoreFrameState("show_quote", quoteFrame);
        restoreFrameState("show_smallChart", chartFrame);
        restoreFrameState("show_news", newsFrame);
    }

    /**
     * Brings menu checkmarks and feed settings in line with saved preferences by walking the menu
     * items and matching each item's "QG_object" client property. The refresh interval comes from
     * "refresh.delay" if it is set, and from AppUtils.timeoutMillis otherwise. A non-numeric saved
     * value makes new Long throw NumberFormatException, which is not the PropertyVetoException
     * that initWindow catches.
     */
    private void applyPreferences() throws PropertyVetoException {
        Long interval = new Long(AppUtils.timeoutMillis);
        if (AppUtils.properties.containsKey("refresh.delay")) {
            interval = new Long(AppUtils.properties.getProperty("refresh.delay"));
        }
        // Only check-box and radio menu items are considered; every other menu item keeps its
        // state.
        for (Enumeration e = menuItems.elements() ; e.hasMoreElements() ;) {
            JMenuItem menuItem = (JMenuItem)e.nextElement();
            if (menuItem instanceof JCheckBoxMenuItem ||  menuItem instanceof JRadioButtonMenuItem) {
                Object object = menuItem.getClientProperty("QG_object");
                // An item whose object equals the interval is selected and the feed delay is set
                // to that interval; for example, a saved "60000" matches the 1 min item's Long
                // 60000. Long.equals also requires the object to be a Long.
                if (interval.equals(object)) {
                    menuItem.setSelected(true);
                    QuoteSource.setRefreshDelay(interval.longValue());
                } else if (object instanceof String && ((String)object).startsWith("arrow.placement")) {
                    // Takes the digits after the last dot as a bit value, so "arrow.placement.256"
                    // gives 256, and checks the item only when that bit is set in
                    // TableData.arrowPlacement.
                    int placement = Integer.parseInt(((String)object).substring(((String)object).lastIndexOf('.')+1));
                    menuItem.setSelected((TableData.arrowPlacement & placement) != 0);
                } else if (object instanceof String && ((String)object).startsWith("color.placement")) {
                    int placement = Integer.parseInt(((String)object).substring(((String)object).lastIndexOf('.')+1));
                    // Works the same way as arrow placement, but against TableData.colorPlacement.
                    menuItem.setSelected((TableData.colorPlacement & placement) != 0);
                } else {
                    // The remaining items are changed only when their parent menu carries a
                    // "quote.provider" object. Items with no parent, or with another kind of
                    // parent, are left as they are.
                    JMenu parent = (JMenu)menuItem.getClientProperty("QG_parent");
                    if (parent != null) {
                        object = parent.getClientProperty("QG_object");
                        if (!(object instanceof String && ((String)object).startsWith("quote.provider"))) {
                            continue;
                        }
                        // The property value is the index of the chosen provider item, defaulting
                        // to "0" and clamped to the last item. In a one-item submenu, such as
                        // Canada's, any saved index therefore selects that single item.
                        Component provider[] = parent.getMenuComponents();
                        menuItem.setSelected(menuItem ==
                            provider[Math.min(Integer.parseInt(AppUtils.properties.getProperty((String)object, "0")),
                                provider.length-1)]);
                    }
                }
            }
        }
        // Restore working mode: off-line or on-line
        setOnline(Boolean.valueOf(AppUtils.properties.getProperty("network.activity", "true")).booleanValue());
    }

    /**
     * Returns the base class actions followed by one new instance of each action this frame adds,
     * each bound to this frame. initWindow then indexes the result by each action's NAME.
     */
    public Action[] getActions() {
        return TreeUtils.concatActions(actions, new Action[] {
			new TechChartAction(this),
			new SmallChartAction(this),
            new ShowQuoteAction(this),
			new ShowNewsAction(this),
			new SymbolLookupAction(this),
            new AddSymbolsAction(this),
            new AddListAction(this),
            new DeleteStockAction(this),
            new DeleteListAction(this),
            new ProviderSelectAction(this),
            new ChartAction(this),
            new ViewPortfolioAction(this),
            new ConfigOptionAction(this),
            new CutStockAction(this),
            new CopyToClipboardAction(this),
            new PasteAction(this),
			new AboutAction(this),
            new FeedbackAction(this),
		new ViewAlertsAction2(this),
            new NetworkActivityAction(this),
            new UpdateRateAction(this),
            new VisibleColumnAction(this),

        });
    }

    /**
     * The most recently constructed frame, returned by getInstance.
     */
    private static MarketWatchFrame instance;

	/**
	 * Handles four commands itself and passes every other command to the base class, including
	 * "exit" from the list popup and "applet-switch" from the toolbar. Forex opens a new
	 * ForexWatchFrame when none exists or the previous one is no longer showing; otherwise it
	 * brings the existing one to the front.
	 */
	public void actionPerformed(ActionEvent e) {        
		if (e.getActionCommand().equals("forex-watch")) {
		    if (forexWindow == null || !forexWindow.window.isShowing()) {
		        forexWindow = new ForexWatchFrame();
		    } else if (forexWindow.window.isShowing()) {
		        forexWindow.bringToFront();
		    }
		} else if (e.getActionCommand().equals("export-to-csv")) {
		    TreeUtils.exportCsv(TableData.getCurrent());
		} else if (e.getActionCommand().equals("configure-qg")) {
			// The preferences open on their default page with the current list's frame as parent,
			// while "register-qg" opens the "Registration" page over the launcher window.
			PreferencesDialog.show((Frame)SwingUtilities.getRoot(quoteFrame), true, null, null);
		} else if (e.getActionCommand().equals("register-qg")) {
		    PreferencesDialog.show((Frame)SwingUtilities.getRoot(window), true, "Registration", null);
		}else {
		    super.actionPerformed(e);
		}
	}			

    /**
     * Does nothing when the requested state already equals AppUtils.active. On a change in either
     * direction it calls QuoteFeed.stopAll, writes the new state into status label 1 and clears
     * label 0. It also keeps the connect and disconnect menu items and toolbar buttons opposite to
     * each other, and saves the state as "network.activity" for applyPreferences to restore. The
     * menu bar and toolbar must already be built, since all four lookups are used without a null
     * check.
     */
    void setOnline(boolean online) {
        if (online != AppUtils.active) {
            AppUtils.active = online;
            QuoteFeed.stopAll();
            setLabelText(online ? "on-line" : "off-line", 1);
            setLabelText("", 0);
            ((JMenuItem)menuItems.get("connect")).setSelected(online);
            ((JMenuItem)menuItems.get("disconnect")).setSelected(!online);
            ((AbstractButton)components.get("connect")).setSelected(online);
            ((AbstractButton)components.get("disconnect")).setSelected(!online);
            AppUtils.properties.put("network.activity", String.valueOf(online));
        }
    }

    private MailFrame mailWindow;
    protected PortfolioWindow portfolioWindow;

    protected ForexWatchFrame forexWindow;
    private StockSearchWindow lookupWindow;    
    private final Vector clipboard = new Vector();
    private int mode = 1;
    /**
     * Set through setSelectionHandler and read back through getSelectionHandler; null until it is
     * first set.
     */
    private ListSelectionListener selectionListener;
    /**
     * Its size limits the size and position of new list frames and sets the default place of the
     * chart and news frames. While its size is zero, list frames fall back to their saved bounds
     * and the chart and news frames start at the top.
     */
    private final JDesktopPane desktop = new JDesktopPane();
    /** The list's internal frame of the desktop layout; CheckBoxSyncListener's, never set. */
    JInternalFrame internalFrame;

    /**
     * These static accessors let other classes in this package read and replace the private state
     * of a given frame.
     */
    static JList getNewsList(MarketWatchFrame frame) {
        return frame.newsList;
    }

    static ListSelectionListener getSelectionHandler(MarketWatchFrame frame) {
        return frame.selectionListener;
    }

    static void setSelectionHandler(MarketWatchFrame frame, NewsSelectionListener handler) {
        frame.selectionListener = handler;
    }

    /** The entries cut or copied, which Paste adds to the current list. */
    static Vector getClipboard(MarketWatchFrame frame) {
        return frame.clipboard;
    }

    static StockSearchWindow getLookupWindow(MarketWatchFrame frame) {
        return frame.lookupWindow;
    }

    /**
     * Only replaces the stored reference; the window held before is not closed here.
     */
    static void setLookupWindow(MarketWatchFrame frame, StockSearchWindow panel) {
        frame.lookupWindow = panel;
    }

    static MailFrame getMailWindow(MarketWatchFrame frame) {
        return frame.mailWindow;
    }

    static void setMailWindow(MarketWatchFrame frame, MailFrame mail) {
        frame.mailWindow = mail;
    }

    /**
     * Only stores the period; nothing is redrawn until updateChart runs.
     */
    static void setChartPeriod(MarketWatchFrame frame, int period) {
        frame.chartPeriod = period;
    }

    /**
     * Gives other classes in the package access to the private buildListFrame, so they can open a
     * frame for a new list.
     */
    static JFrame buildListFrame(MarketWatchFrame frame, TableData list) {
        return frame.buildListFrame(list);
    }

    /**
     * Builds a list named "Tech" with the technical columns, makes its frame quoteFrame and shows
     * it. Any exception is printed and swallowed, which leaves quoteFrame as it was; during
     * initWindow that can still be null.
     */
    private void showTechChart() {
	    try {
    		TableData list = TableData.of("Tech", ColumnNames.techColumns);
	        quoteFrame = buildListFrame(list);
	        quoteFrame.setVisible(true);
	    } catch (Exception e) {
	        e.printStackTrace();
		}
    }
  
   /**
    * Runs when the launcher window closes. It saves the Start settings, the current list's index
    * under "mw.currentList", the news and chart frame bounds as "x:y:width:height" (for example
    * "10:20:300:150", which the create methods split on ':') and the lists to list.dat. All of
    * this is written before the base handler and AppLauncher.shutdown run.
    */
   public void windowClosed(WindowEvent e) {
        ((Start)startWindow).saveSettings();
        AppUtils.properties.put(appName + ".currentList", Integer.toString(TableData.indexOfCurrent()));
        AppUtils.properties.put("news.iframe.0.geometry",
            newsFrame.getX()+":"+newsFrame.getY()+":"+newsFrame.getWidth()+":"+newsFrame.getHeight());
        AppUtils.properties.put("chart.iframe.0.geometry",
            chartFrame.getX()+":"+chartFrame.getY()+":"+chartFrame.getWidth()+":"+chartFrame.getHeight());
        TableData.save("list.dat");
        super.windowClosed(e);
		AppLauncher.shutdown();
    }

    /**
     * Outside an applet the chart is read from a file named after the entry's key and period, e.g.
     * "IBM.us.5" in the base directory; in an applet it comes from the entry's "QG_chart.<period>"
     * extra. With neither, a waiting message is shown; without a current entry nothing changes.
     */
    protected void updateChart() {
        DataStore data = TableData.getCurrentEntry();
        if (data == null) {
            return;
        }
        ImageIcon img = null;
        if (!AppUtils.hasApplet()) {
            File file = new File(AppUtils.baseDir, data.getKey() + "." + chartPeriod);
            if (file.exists()) {
                img = TreeUtils.readIcon(file);
            }
        } else {
            // In an applet the chart arrives as a byte array extra, which ImageIcon decodes as an
            // image.
            byte[] imageData = (byte [])((SecurityItem)data.getSecurity())
                .getExtra("QG_chart." + chartPeriod);
            if (imageData != null) {
                img = new ImageIcon(imageData);
            }
        }
        if (img != null) {
            // Clearing the text leaves only the image in the label. The other branch clears the
            // icon so that an earlier chart is not shown beside the waiting message.
            chartLabel.setIcon(img);
            chartLabel.setText(null);
        } else {
            chartLabel.setIcon(null);
            chartLabel.setText("Updating chart for " + data + "...");
        }
    }


    /**
     * Restoring the launcher from its icon always goes on line, even if the frame was off line
     * before it was iconified.
     */
    public void windowDeiconified(WindowEvent e) {
        setOnline(true);
    }

    /**
     * Goes off line on iconify only when "pause.iconified" reads as true; Boolean.valueOf ignores
     * case, and the default is false.
     */
    public void windowIconified(WindowEvent e) {
        if (Boolean.valueOf(AppUtils.properties.getProperty("pause.iconified", "false")).booleanValue()) {
            setOnline(false);
        }
    }

    /**
     * Shows the list popup menu at the mouse position.
     */
    protected void onPopupTrigger(MouseEvent e) {
        popupMenus[0].show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Handles notifications from the observed SecurityItem according to their argument:
     * "news.length" reselects the current row, "QG_chart" redraws the chart, and anything else
     * goes to the base class. Every call is also printed to standard output.
     */
    public void update(Observable obj, Object arg) {
        System.out.println("QGList.update(" + obj + ", " + arg + ")");
        if ("news.length".equals(arg)) {
            TableData current = TableData.getCurrent();
            // Clearing the row first makes the selectRow that follows a real selection change, so
            // the table's selection listeners run again for the same row. The range check keeps an
            // out-of-table row away from removeRowSelectionInterval, while selectRow gets the
            // stored row unchanged.
            if (current.selectedRow >= 0 && current.selectedRow < current.getRowCount()) {
                current.table.removeRowSelectionInterval(current.selectedRow, current.selectedRow);
            }
            current.selectRow(current.selectedRow);
        } else if ("QG_chart".equals(arg)) {
            updateChart();
        } else {
            super.update(obj, arg);
            System.out.println("super QGList.update() ");
        }
    }

    /**
     * Wraps the list's table in a scroll pane inside a new frame titled with the list name, and
     * connects the table's mouse and selection events to this frame. It then decorates three
     * scroll corners, sizes and places the frame and activates the list. The frame is returned
     * before it is visible, so callers decide whether to show it.
     */
    private JFrame buildListFrame(final TableData list) {
        JScrollPane scroll = new JScrollPane(list.table);
        list.table.addMouseListener(this);
        ListSelectionModel model = list.table.getSelectionModel();
        model.addListSelectionListener(new DataSource(this, model, list));
        // Selects the second row when the list has one.
        list.selectRow(1);
        // corners
        JComponent corner = new ColoredTableCellRenderer(list.table, Color.white, ColumnNames.cornerTextColor);
        ((ColoredTableCellRenderer)corner).setText("Description");
        // Only the upper-left corner, labelled "Description", reacts to mouse clicks, adding an
        // entry on a double click; the other two corners only paint.
        corner.addMouseListener(new AddEntryDoubleClickListener(this));
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

        corner = new ColoredTableCellRenderer(list.table, Color.black, ColumnNames.cornerAccentColor);
        scroll.setCorner(JScrollPane.LOWER_LEFT_CORNER, corner);

        corner = new ColoredTableCellRenderer(list.table, Color.white, ColumnNames.cornerTextColor);
        scroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);

        // create and fill out a frame
        final JFrame frame = new JFrame(list.name);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(scroll, BorderLayout.CENTER);

        // set initial size and position
        Rectangle bounds = list.getBounds();
        // The size is the saved bounds clamped to the desktop when the desktop has a size; an
        // 800x600 desktop with saved bounds 1000x400 at (700, 50) gives an 800x400 frame. The
        // position then keeps at least half the frame on the desktop: x = min(800 - 400, 700) =
        // 400 and y = min(600 - 200, 50) = 50.
        frame.setSize(desktop.getWidth() > 0 ? Math.min(desktop.getWidth(), bounds.width) : bounds.width,
            desktop.getHeight() > 0 ? Math.min(desktop.getHeight(), bounds.height) : bounds.height);
        frame.setLocation(desktop.getWidth() > 0 ? Math.min(desktop.getWidth()-frame.getWidth()/2, bounds.x) : bounds.x,
            desktop.getHeight() > 0 ? Math.min(desktop.getHeight()-frame.getHeight()/2, bounds.y) : bounds.y);
        // Activating here makes the most recently built list current, which is why initWindow
        // activates the selected list again after building all of them.
        list.activate();
        // The list whose frame the user works in is the current list, and the menu and status
        // bars go with its frame; Delete List disposes the frame, and another list takes over.
        frame.addWindowListener(new WindowAdapter() {
            // The frame that gains focus becomes quoteFrame and takes the bars, even when its list
            // was already current.
            public void windowActivated(WindowEvent e) {
                if (TableData.getCurrent() != list) {
                    list.activate();
                }
                moveBars(frame);
            }

            public void windowClosed(WindowEvent e) {
                // After the list is finalized, only closing quoteFrame hands the current role to
                // the first list from TableData.elements and moves the bars to that list's frame.
                // Closing any other list frame leaves the current list as it is.
                list.finalize();
                Enumeration rest = TableData.elements();
                if (frame == quoteFrame && rest.hasMoreElements()) {
                    TableData next = (TableData)rest.nextElement();
                    next.activate();
                    moveBars((JFrame)SwingUtilities.getWindowAncestor(next.table));
                }
            }
        });
        return frame;
    }

    /** Moves the menu and status bars from quoteFrame to the frame, which becomes quoteFrame. */
    private void moveBars(JFrame frame) {
        // Container.add removes each bar from its old parent, so the bars move rather than being
        // copied. Both frames are validated so that each lays out its new contents. quoteFrame's
        // content pane must use a BorderLayout, as the frames built here do.
        if (quoteFrame != null && quoteFrame != frame) {
            BorderLayout layout = (BorderLayout)quoteFrame.getContentPane().getLayout();
            Component bars[] = { layout.getLayoutComponent(BorderLayout.NORTH), layout.getLayoutComponent(BorderLayout.SOUTH) };
            for (int i = 0; i < bars.length; i++) {
                if (bars[i] != null) {
                    frame.getContentPane().add(bars[i], i == 0 ? BorderLayout.NORTH : BorderLayout.SOUTH);
                }
            }
            quoteFrame.validate();
            frame.validate();
        }
        quoteFrame = frame;
    }


    /**
     * Builds the news frame around the shared newsList, allowing one selected item at a time. Its
     * bounds come from "news.iframe.0.geometry" when that is saved. Otherwise the frame sits one
     * pixel to the right of the chart frame's right edge, 300x150, at the bottom of the desktop,
     * so chartFrame must already exist.
     */
    public JFrame createNewsFrame() {
        JFrame frame = new JFrame("News");
        newsList.setBackground(Color.white);
        newsList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // contents
        JScrollPane pane = new JScrollPane(newsList);
        pane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        frame.getContentPane().add(pane, BorderLayout.CENTER);
        if (AppUtils.properties.containsKey("news.iframe.0.geometry")) {
            // The saved value must hold at least four integers in the order x:y:width:height, as
            // windowClosed writes it.
            int geometry[] = AppUtils.parseIntArray(AppUtils.properties.getProperty("news.iframe.0.geometry"), ':');
            frame.setBounds(geometry[0], geometry[1], geometry[2], geometry[3]);
        } else {
            frame.setBounds(chartFrame.getWidth()+chartFrame.getX()+1,
                Math.max(0, desktop.getHeight()-150), 300, 150);
        }
        return frame;
    }

    /**
     * Puts chartLabel in the centre and, below it, one radio button per chartPeriods row in a
     * single group, plus a separate "big" button. Only the saved position is restored; the size is
     * always 255x150.
     */
    private JFrame createChartFrame() {
        JFrame frame = new JFrame("Chart");
        chartLabel.setFont(ColumnNames.labelFont);
        chartLabel.setHorizontalAlignment(SwingConstants.CENTER);
        chartLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        frame.getContentPane().add(chartLabel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        frame.getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < chartPeriods.length; i++) {
            AbstractButton button = new JRadioButton((String)chartPeriods[i][0]);
            Integer period = (Integer)chartPeriods[i][1];
            bottomPanel.add(button);
            button.setFont(ColumnNames.labelFont);
            button.addActionListener(new ChartTypeListener(this, period));
            group.add(button);
            // Compares the button's code as text with the saved "mw.currentChart" value, which
            // defaults to the last row's code "5". With nothing saved, "1 Year" is checked and
            // chartPeriod becomes 5. A saved value that matches no row leaves every button
            // unchecked and chartPeriod unchanged.
            if (period.toString().equals(
                    AppUtils.properties.getProperty(appName + ".currentChart",
                        chartPeriods[chartPeriods.length-1][1].toString()))) {
                button.setSelected(true);
                chartPeriod = period.intValue();
            }
        }
        AbstractButton button = new JRadioButton("big");
        // The "big" button stays outside the group, and its listener receives the group of period
        // buttons.
        button.addActionListener(new PeriodSelectionListener(this, group));
        bottomPanel.add(button);
        if (AppUtils.properties.containsKey("chart.iframe.0.geometry")) {
            int geometry[] = AppUtils.parseIntArray(AppUtils.properties.getProperty("chart.iframe.0.geometry"), ':');
            frame.setBounds(geometry[0], geometry[1], 255, 150);
        } else {
            frame.setBounds(0, Math.max(0, desktop.getHeight()-150), 255, 150);
        }
        return frame;
    }

    /**
     * Builds the whole interface, with bits of controls choosing the parts: 8 is the menu bar, 1
     * the toolbar and 4 the status bar, so the constructors' 13 (8 + 4 + 1) builds all three.
     * appName is set before initResourceTable runs and before every "mw." property lookup below.
     */
    public void initWindow(int controls) {
        defaultSize.setSize(757, 464);
        appName = "mw";
        initResourceTable();
        // The launcher is an undecorated JWindow; when owner is null, Swing gives it a shared
        // hidden owner frame.
        window = new JWindow(owner);
        JPanel content = new JPanel();
        ((JWindow)window).getContentPane().add(content);
        content.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.gray, Color.lightGray));
        content.setLayout(new BorderLayout());
 		content.setBackground(new Color(245,91,122));
        final JPanel listPanel = new JPanel();
        listPanel.setMinimumSize(new Dimension(200,10));
        // A one-column grid. The panel's 200-pixel minimum width is also the limit below which a
        // saved geometry counts as docked.
        listPanel.setLayout(new GridLayout(0, 1));
        listPanel.setBackground(Color.lightGray);
        final JPopupMenu listPopup = new JPopupMenu();

        // The handler receives the window's mouse and mouse-motion events, and later also the Show
        // and Hide commands from the list popup.
        PopupHandler handler = new PopupHandler((JWindow)window, listPanel, listPopup);
        window.addMouseListener(handler);
        window.addMouseMotionListener(handler);

        Action a[] = getActions();
        for (int i = 0; i < a.length; i++) {
            // Every action is registered under its NAME before the menu bar, toolbar and popups
            // are built.
            actionsByName.put(a[i].getValue(Action.NAME), a[i]);
        }
        // Register global keyboard actions
        ((RootPaneContainer)window).getRootPane().registerKeyboardAction(
            new ViewHelpAction(this), appName, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        ((JWindow)window).addWindowListener(this);
        JMenuBar menuBar = null;
        // Menu bar
        if ((controls & 8) != 0) {
            menuBar = createMenuBar();
        }
        //Tool Bar
        if ((controls & 1) != 0) {
            buildToolBarIn(toolBar = new JToolBar(), listPanel);
        } else {
            // Without a toolbar, the toolbar menu item is disabled and unchecked. The null check
            // covers the case where the lookup finds no such item.
            JMenuItem item = (JMenuItem)menuItems.get("toolbar");
            if (item != null) {
                item.setEnabled(false);
                item.setSelected(false);
            }
        }
        JPanel statusBar = null;
        //Status Bar
        if ((controls & 4) != 0) {
            statusBar = createStatusBar(0);
        } else {
            // Without a status bar, the status menu item is disabled and unchecked in the same
            // way.
            JMenuItem item = (JMenuItem)menuItems.get("status");
            if (item != null) {
                item.setEnabled(false);
                item.setSelected(false);
            }
        }
        createPopupMenus();
        {
            // popup menu of the list panel
            JMenuItem menuItem = new JMenuItem("Show");
            // Show and Hide go to the PopupHandler. Exit goes to this frame, whose actionPerformed
            // passes it on to the base class, and it is added after the separator.
            menuItem.setActionCommand("show");
            menuItem.addActionListener(handler);
            listPopup.add(menuItem);

            menuItem = new JMenuItem("Hide");
            menuItem.setActionCommand("hide");
            menuItem.addActionListener(handler);
            listPopup.add(menuItem);

            menuItem = new JMenuItem("Exit");
            menuItem.setActionCommand("exit");
            menuItem.addActionListener(this);

            listPopup.addSeparator();
            listPopup.add(menuItem);
        }

        content.add(listPanel, BorderLayout.CENTER);
        JComponent titlePanel = new JLabel(" Stock & Chart ");
        titlePanel.setForeground(Color.yellow);

        content.add(titlePanel, BorderLayout.EAST);

        /*
         * Restore the saved position, or center the window when
         * no geometry is saved.
         */
        String geometry;
        // The saved geometry applies only while the window still has zero width, that is, before
        // it has been sized. A saved width below the panel's 200-pixel minimum, as in
        // "100:50:150:300", puts the handler in docked mode and hides the list panel; otherwise
        // the panel shows. Only the position is restored, and pack sets the size.
        if (window.getBounds().width == 0 && (geometry = AppUtils.properties.getProperty(appName + ".geometry")) != null) {
            int g[] = AppUtils.parseIntArray(geometry, ':');
            if (g[2] < listPanel.getMinimumSize().width) {
                handler.setDocked(true);
                listPanel.setVisible(false);
            } else {
                listPanel.setVisible(true);
            }
            ((JWindow)window).pack();
            window.setLocation(g[0], g[1]);
        } else {
            ((JWindow)window).pack();
            AppUtils.centerOnScreen(window);
        }
        setWindowTitle(TreeUtils.getVersion() + ": MarketWatch");
        // The three veto listeners are registered before applyPreferences. A PropertyVetoException
        // it declares is printed and otherwise ignored.
        AppUtils.vetoableSupport.addVetoableChangeListener(new AlertVetoListener(this));
        AppUtils.vetoableSupport.addVetoableChangeListener(new LoginVetoListener(this));
        AppUtils.vetoableSupport.addVetoableChangeListener(new ProxyAuthVetoListener(this));
        try {
            applyPreferences();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        // The chart frame must come before the news frame, whose default position depends on it.
        chartFrame = createChartFrame();
        newsFrame = createNewsFrame();
        if (!AppUtils.hasApplet()) {
            try {
                Properties properties = new Properties();
                FileInputStream in = new FileInputStream(new File(AppUtils.workDir, "list.dat"));
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
                // list.dat holds a "lists" property of ids separated by '|'. The selected index is
                // the saved current list clamped to the last id, so "a|b|c" with a saved 5 gives
                // min(5, 2) = 2 and selects "c". With no ids, selected is -1 and no frame becomes
                // quoteFrame.
                StringTokenizer tok = new StringTokenizer(properties.getProperty("lists", ""), "|");
                int selected = Math.min(
                    Integer.parseInt(
                        AppUtils.properties.getProperty(appName + ".currentList", "0")),
                    tok.countTokens() - 1);
                quoteFrame = null;
                TableData selectedList = null;
                // Every list gets its own frame; quoteFrame is the frame of the selected list,
                // which is the current one after the loop.
                for (int count = 0; tok.hasMoreTokens(); count++) {
                    String id = tok.nextToken();
                    TableData list = new TableData(id, properties);
                    if (count == selected) {
                        quoteFrame = buildListFrame(list);
                        selectedList = list;
                    } else {
                        buildListFrame(list);
                    }
                }
                // Activation is repeated for the selected list because each buildListFrame call
                // makes its own list current.
                if (selectedList != null) {
                    selectedList.activate();
                }
            } catch (Exception e) {
                // A missing or unreadable list.dat or a non-numeric saved index ends up here.
                // Frames built before the failure remain.
                System.out.println("initFromFile:" + e);
            }
        } else {
            // applet
            showTechChart();
        }
        // Without a list from list.dat (first run, no lists, a failed load), show tech chart instead
        if (quoteFrame == null) {
            showTechChart();
        }
        // The menu bar and status bar attach to quoteFrame, the frame of the current list.
        if (menuBar != null) {
            quoteFrame.getContentPane().add(menuBar, BorderLayout.NORTH);
        }
        if (statusBar != null) {
            quoteFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
        // startWindow is created after the bars are attached and before restoreWindows, which
        // needs it.
        startWindow = Start.createWindow();
        // The other lists' frames show without taking the focus: the user starts in quoteFrame.
        for (Enumeration e = TableData.elements(); e.hasMoreElements();) {
            // Each list's table sits inside the JFrame that buildListFrame made for it, so its
            // window ancestor is that frame.
            JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(((TableData)e.nextElement()).table);
            if (frame != quoteFrame) {
                // setAutoRequestFocus must be called before setVisible to affect this showing.
                // quoteFrame itself is skipped here; restoreWindows shows or hides it from the
                // "show_quote" setting.
                frame.setAutoRequestFocus(false);
                frame.setVisible(true);
            }
        }
        restoreWindows();
        // The launcher is shown last. The Delete binding registered after it is on the launcher's
        // root pane, so it responds only while the launcher window has focus.
        window.setVisible(true);
        ((RootPaneContainer)window).getRootPane().registerKeyboardAction(
            new DeleteStockAction(this), appName, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Returns the launcher window, or null before initWindow has created it.
     */
    public JWindow getWindow() {
       if (window != null) {
          return (JWindow) window;
       }
       else {
          return null;
       }    
    }

    /**
     * Adds a "Pop Applet" toggle when running as an applet, then sets up the rest of the toolbar.
     * @param toolbar the toolbar
     */
    protected void buildToolBar(JToolBar toolbar) {
        // actionPerformed does not handle "applet-switch" itself, so the toggle's events reach the
        // base class handler.
        if (AppUtils.hasApplet()) {
            AbstractButton button = new JToggleButton("Pop Applet");
            button.addActionListener(this);
            button.setActionCommand("applet-switch");
            toolbar.addSeparator();
            toolbar.add(button);
        }
        super.buildToolBar(toolbar);
    }

    
    /**
     * Stores iframe as the launcher's owner, which has to happen before initWindow creates the
     * window.
     */
    public MarketWatchFrame(JFrame iframe) {
        owner = iframe;
        instance = this;
        initWindow(13);
    }
	
    /**
     * Builds the launcher without an owner, so Swing's shared owner frame is used.
     */
    public MarketWatchFrame() {
        instance = this;
        initWindow(13);
    }
      
    public MarketWatchFrame(AppLauncher iLaunch) {
        // Passes the running applet, cast to JApplet, to the base constructor; owner stays null.
        super((JApplet)AppUtils.applet);
        instance = this;
        initWindow(13);
    }
  
}
