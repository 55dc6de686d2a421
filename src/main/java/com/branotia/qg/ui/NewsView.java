package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import com.branotia.quote.data.Quote;
import com.branotia.qg.portfolio.DataStore;

/**
 * 
 * A news view window.
 * 
 */
public class NewsView extends BaseWindow
        implements MouseListener, Observer, ActionListener, WindowListener, ItemListener, HyperlinkListener {

    /**
     * Each row is a {url, title} pair. The field is null when the window opens on a single URL.
     */
    private String[][] newsItems;

    JComboBox newsSelector;

    String homeUrl;

    DataStore dataSource;

    private String currentUrl;

    private final JEditorPane htmlPane = new HtmlPane();

    /**
     * <p>
     * Returns an array of key-value pairs containing default settings for this
     * window.
     * </p>
     * 
     * @see BaseWindow#loadDefaults
     */
    protected Object[][] loadDefaults() {

        return new Object[][] {

                // base

                { "menubar", new String[] { "news", "edit", "help", }, },

                {
                        "newsMenu", new String[] { "open", "save", "-", "+toolbar", "+status", "-", "exit" }, },

                { "newsLabel", "News" },
                {
                        "newsMnemonic", "f", },
                { "openLabel", "Go To..." },
                {
                        "openImage", "/images/open.gif", },
                {
                        "openTooltip", "Open a file", },
                { "saveLabel", "Save" },
                {
                        "saveImage", "/images/save.gif", },
                {
                        "saveTooltip", "Save to a file", },

                // toolbar
                {
                        "toolbarLabel", "Toolbar", },
                {
                        "toolbarAction", "toolbar-toggle", },
                {
                        "toolbarAccelerator", "T", },

                // statusbar
                {
                        "statusLabel", "Status Bar", },
                {
                        "statusAction", "status-toggle", },
                {
                        "statusAccelerator", "S", },
                // exit menu item
                { "exitLabel", "Exit", },
                {
                        "exitMnemonic", "x", },
                {
                        "exitAccelerator", "Q", },

                // edit menu
                { "editMenu", new String[] { "cut", "copy", "paste", }, },
                { "editLabel", "Edit", },
                { "editMnemonic", "e", },

                { "editAction", "close", },

                { "cutLabel", "Cut", },
                {
                        "cutImage", "/images/cut.gif", },
                {
                        "cutTooltip", "Move selection to clipboard", },
                {
                        "cutAction", "cut-to-clipboard", },
                {
                        "cutAccelerator", "X", },

                { "copyLabel", "Copy", },
                {
                        "copyImage", "/images/copy.gif", },
                {
                        "copyTooltip", "Copy selection to clipboard", },
                {
                        "copyAction", "copy-to-clipboard", },
                {
                        "copyAccelerator", "C", },

                { "pasteLabel", "Paste", },
                {
                        "pasteImage", "/images/paste.gif", },
                {
                        "pasteTooltip", "Paste clipboard to selection", },
                {
                        "pasteAction", "paste-from-clipboard", },
                {
                        "pasteAccelerator", "V", },

                // help menu
                {
                        "helpMenu", new String[] { "topics", "-", "about", }, },

                { "helpLabel", "Help", },

                { "topicsLabel", "Topics", },
                { "topicsAction", "view-help", },
                { "topicsObject", "News", },

                {
                        "aboutLabel", "About...", },

                {
                        "aboutAction", "about-message", }, };

    }

    /**
     * <p>
     * Returns an array of actions supported by this window.
     * </p>
     * 
     * @return an array of QuoteGrabber- and JEditorPane-defined actions.
     * 
     * @see javax.swing.JEditorPane
     */
    public Action[] getActions() {

        // The editor pane's actions come before the window's own actions.
        return TreeUtils.concatActions(htmlPane.getActions(), super.getActions());
    }

    /**
     * Called whenever the user clicks a link. If the event happened inside a frame,
     * then the event is forwarded to the frame, otherwise the specified url is
     * loaded from the network.
     * 
     * @param e
     *            the link event
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {

        // Hover events (ENTERED and EXITED) are ignored. Only clicks load a page.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        } else if (e instanceof HTMLFrameHyperlinkEvent) {
            ((HTMLDocument) htmlPane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
        } else {
            loadUrl(e.getURL());
        }
    }

    /**
     * Called whenever the user selects an item from the selection box.
     * 
     * @param e
     *            the item event
     */
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED) {

            // The selected index is used to find the row in newsItems, so the combo box order must
            // match newsItems.
            final String url = newsItems[newsSelector.getSelectedIndex()][0];

            // Reselecting the page already shown does not reload it.
            if (!url.equals(currentUrl)) {
                showUrl(url);
            }
        }
    }

    /**
     * Loads the page corresponding to the specified URL and displays it in the
     * news viewer.
     * 
     * @param url
     *            the url of the page to display
     */
    protected void loadUrl(URL url) {

        // Loads on the calling thread. The wait cursor and status text are always reset in
        // finally, even when loading fails.
        htmlPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setStatusText("Loading from network, please wait...");

        try {

            htmlPane.setPage(url);
        } catch (Exception e) {
            System.out.println("NewsView:" + e); //$NON-NLS-1$
        } finally {

            htmlPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setStatusText("");
        }

    }

    /**
     * Loads the page corresponding to the specified URL and displays it in the
     * news viewer.
     * 
     * @param urlString
     *            the url of the page to display
     */
    protected void showUrl(String urlString) {

        // The URL is recorded before loading, so a URL that fails to load still counts as current.
        currentUrl = urlString;

        try {
            loadUrl(new URL(currentUrl));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes the news view window.
     * 
     * @param flags
     *            the options used to create this window
     */
    public void initWindow(int flags) {

        // Both values must be set before super.initWindow, which uses them.
        defaultSize.setSize(530, 550);
        appName = "nv";

        super.initWindow(flags);

        htmlPane.addMouseMotionListener(new LinkCursorListener(htmlPane));

        // The selector exists only for a window built from the data store. The URL-only
        // constructor leaves newsSelector null.
        if (newsItems != null) {

            newsSelector = new JComboBox(newsItems);
            newsSelector.setModel(new PairComboBoxModel(this, newsItems));

            newsSelector.addItemListener(this);

            super.toolBar.setLayout(new BorderLayout());
            super.toolBar.add(newsSelector, BorderLayout.NORTH);
        }

        htmlPane.setEditable(false);
        htmlPane.addHyperlinkListener(this);

        JScrollPane scrollPane = new JScrollPane(htmlPane);
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE); //$NON-NLS-1$

        super.centerPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Creates and displays a new news viewer.
     * 
     * @param url
     *            the url of the page to show
     */
    public NewsView(URL url) {

        initWindow(12);

        setWindowTitle("News");

        window.setVisible(true);
        loadUrl(url);

    }

    /**
     * Creates and displays a new news viewer.
     */
    public NewsView(DataStore ds, int index) {

        this.dataSource = ds;

        int length;
        Quote q = (Quote) dataSource.getAttribute("news.length");
        // With no "news.length" entry, the list is empty.
        length = (q != null ? (int) q.getValue() : 0);

        newsItems = new String[length][2];

        for (int i = 0; i < length; i++) {

            // Assumes every index below the length has both a URL and a title entry; a missing one
            // throws here.
            newsItems[i][0] = dataSource.getAttribute("news.url." + i).toString();
            newsItems[i][1] = dataSource.getAttribute("news.title." + i).toString();
        }

        char group = dataSource.getSymbol().toLowerCase().charAt(0);
        homeUrl = new StringBuffer().append("http://biz.yahoo.com/n/") //$NON-NLS-1$
                .append(group).append('/').append(dataSource.getSymbol().toLowerCase()).append(".html") //$NON-NLS-1$
                .toString();

        initWindow(13);

        // Setting the index fires itemStateChanged, which loads the page. The showUrl call below
        // then loads it again. An index of -1 clears the selection and fires no SELECTED event.
        newsSelector.setSelectedIndex(index);

        setWindowTitle("News:" + dataSource.getName());

        window.setVisible(true);

        if (index >= 0) {
            showUrl(newsItems[index][0]);
        } else {
            showUrl(homeUrl);
        }

    }
}
