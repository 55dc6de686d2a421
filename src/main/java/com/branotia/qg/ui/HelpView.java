package com.branotia.qg.ui;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Observer;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import com.branotia.qg.util.AppUtils;

/**
 * <p>
 * Displays the help topics.
 * </p>
 * 
 * <p>
 * The help viewer is made up of a tree component on the left side that
 * represents the topic hierarchy and an {@link javax.swing.JEditorPane} on the
 * right side that is used to display the help page corresponding to the
 * selected topic.
 * </p>
 */
public class HelpView extends BaseWindow
        implements MouseListener, Observer, ActionListener, WindowListener {

    /**
     * Shown when a topic has no help page; the title matches the one used by buildIndexHtml.
     */
    public static final String NO_HELP_PAGE_HTML = "<HTML><HEAD><TITLE>QuoteGrabber Help</TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H2 ALIGN=CENTER><U><FONT COLOR=\"#59458E\">No help on this topic yet.</FONT></U></H2></BODY></HTML>"; //$NON-NLS-1$

    /**
     * Each title may be followed by an Object[] of its sub-topics, which addTopics nests under it.
     * An array that does not follow a title would fail the String cast in addTopics.
     */
    private static final Object[] TOPIC_TREE = { "Market Watch", //$NON-NLS-1$
            new Object[] { "Customize Market Watch", //$NON-NLS-1$
                    "Add/Remove Stocks", //$NON-NLS-1$
                    "Find Symbols", //$NON-NLS-1$

                    "Customize Display", //$NON-NLS-1$

                    "Sort Rows", //$NON-NLS-1$

                    "News", //$NON-NLS-1$
                    new Object[] { "The News View", "Navigate the News" }, //$NON-NLS-1$ //$NON-NLS-2$
                    "Charts", //$NON-NLS-1$
                    new Object[] { "The Chart View", "More Charts" }, //$NON-NLS-1$ //$NON-NLS-2$

                    "Feedback", //$NON-NLS-1$
            }, "Portfolio Manager", //$NON-NLS-1$
            new Object[] { "Enter Trades", "Results Display", }, "Alert Manager", //$NON-NLS-2$
            new Object[] { "Enter Alerts", "Remove Alerts", "E-mail Notification" }, "Forex Watch", //$NON-NLS-2$
            "Configuration", new Object[] { "Configure Proxy/SOCKS", "Options", }, };

    private final JSplitPane splitPane;

    private final JScrollPane editorScroll;

    private final JEditorPane editorPane;

    private final JScrollPane treeScroll;

    private final JTree tree;

    /**
     * Root of the topic tree; it is not listed in TOPIC_TREE, and topics are added to it in
     * initWindow.
     */
    private final DefaultMutableTreeNode topicRoot = new DefaultMutableTreeNode("Contents"); //$NON-NLS-1$

    // Accessors used by the listener classes of this window.

    static JTree getTree(HelpView view) {
        return view.tree;
    }

    /**
     * Passes a null title through to findTopicNode, which would throw on it; selectTopic checks
     * for null first.
     */
    static DefaultMutableTreeNode lookupTopic(HelpView view, String title) {
        return view.findTopicNode(title);
    }

    static String topicForUrl(String urlString) {
        return extractTopicName(urlString);
    }

    static String indexHtmlFor(DefaultMutableTreeNode node) {
        return buildIndexHtml(node);
    }

    static JEditorPane getEditorPane(HelpView view) {
        return view.editorPane;
    }

    /**
     * <p>
     * Returns an array of key-value pairs containing default settings for this
     * window.
     * </p>
     * 
     *
     * @see BaseWindow#loadDefaults
     */
    protected Object[][] loadDefaults() {
        // Each row is a key and its value. A value is either a string or a string array of item
        // names, where "-" marks a separator.
        return new Object[][] {
                // base
                {
                        "toolbar", "open save - cut copy paste", //$NON-NLS-1$ //$NON-NLS-2$
                },
                { "menubar", new String[] { "help", }, }, //$NON-NLS-1$ //$NON-NLS-2$
                {
                        "fileMenu", new String[] { "save", "-", "+toolbar", "+status", "-", "exit" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                },

                { "fileLabel", "File" }, //$NON-NLS-1$ //$NON-NLS-2$
                {
                        "fileMnemonic", "f", //$NON-NLS-1$ //$NON-NLS-2$
                },
                { "openLabel", "Open" }, //$NON-NLS-1$ //$NON-NLS-2$
                {
                        "openImage", "/images/open.gif", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "openTooltip", "Open a file", //$NON-NLS-1$ //$NON-NLS-2$
                },
                { "saveLabel", "Save" }, //$NON-NLS-1$ //$NON-NLS-2$
                {
                        "saveImage", "/images/save.gif", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "saveTooltip", "Save to a file", //$NON-NLS-1$ //$NON-NLS-2$
                },

                // toolbar
                {
                        "toolbarLabel", "Toolbar", //$NON-NLS-1$        //$NON-NLS-2$
                },
                {
                        "toolbarAction", "toolbar-toggle", //$NON-NLS-1$        //$NON-NLS-2$
                },
                {
                        "toolbarAccelerator", "T", //$NON-NLS-1$       //$NON-NLS-2$
                },

                // statusbar
                {
                        "statusLabel", "Status Bar", //$NON-NLS-1$   //$NON-NLS-2$
                },
                {
                        "statusAction", "status-toggle", //$NON-NLS-1$   //$NON-NLS-2$
                },
                {
                        "statusAccelerator", "S", //$NON-NLS-1$        //$NON-NLS-2$
                },
                // exit menu item
                {
                        "exitLabel", "Exit", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "exitMnemonic", "x", //$NON-NLS-1$       //$NON-NLS-2$
                },
                {
                        "exitAccelerator", "Q", //$NON-NLS-1$
                },

                // edit menu
                {
                        "editMenu", new String[] { "cut", "copy", "paste", }, //$NON-NLS-1$    //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                },
                { "editLabel", "Edit", //$NON-NLS-1$      //$NON-NLS-2$
                },
                { "editMnemonic", "e", //$NON-NLS-1$        //$NON-NLS-2$
                },

                { "editAction", "close", //$NON-NLS-1$        //$NON-NLS-2$ 
                },

                { "cutLabel", "Cut", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "cutImage", "/images/cut.gif", //$NON-NLS-1$    //$NON-NLS-2$
                },
                {
                        "cutTooltip", "Move selection to clipboard", //$NON-NLS-1$        //$NON-NLS-2$
                },
                {
                        "cutAction", "cut-to-clipboard", //$NON-NLS-1$     //$NON-NLS-2$
                },
                {
                        "cutAccelerator", "X", //$NON-NLS-1$       //$NON-NLS-2$
                },

                { "copyLabel", "Copy", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "copyImage", "/images/copy.gif", //$NON-NLS-1$    //$NON-NLS-2$
                },
                {
                        "copyTooltip", "Copy selection to clipboard", //$NON-NLS-1$        //$NON-NLS-2$
                },
                {
                        "copyAction", "copy-to-clipboard", //$NON-NLS-1$     //$NON-NLS-2$
                },
                {
                        "copyAccelerator", "C", //$NON-NLS-1$       //$NON-NLS-2$
                },

                { "pasteLabel", "Paste", //$NON-NLS-1$ //$NON-NLS-2$
                },
                {
                        "pasteImage", "/images/paste.gif", //$NON-NLS-1$    //$NON-NLS-2$
                },
                {
                        "pasteTooltip", "Paste clipboard to selection", //$NON-NLS-1$        //$NON-NLS-2$
                },
                {
                        "pasteAction", "paste-from-clipboard", //$NON-NLS-1$    //$NON-NLS-2$
                },
                {
                        "pasteAccelerator", "V", //$NON-NLS-1$       //$NON-NLS-2$ 
                },

                // help menu
                {
                        "helpMenu", new String[] { "about", }, //$NON-NLS-1$    //$NON-NLS-2$
                },

                { "helpLabel", "Help", //$NON-NLS-1$      //$NON-NLS-2$
                },

                { "topicsLabel", "Topics", //$NON-NLS-1$    //$NON-NLS-2$
                },
                {
                        "aboutLabel", "About...", //$NON-NLS-1$   //$NON-NLS-2$
                },

                {
                        "aboutAction", "about-message", //$NON-NLS-1$  //$NON-NLS-2$
                }, };

    }

    /**
     * Selects the tree node corresponding to the specified topic.
     */
    protected void selectTopic(String title) {

        DefaultMutableTreeNode node;
        TreePath path;

        // An unknown or null title leaves the current selection as it is.
        if (title != null && (node = findTopicNode(title)) != null) {

            path = new TreePath(node.getPath());

            // expand the parent node, then select the node's row
            tree.expandPath(new TreePath(node.getPath()).getParentPath());
            // The row is only valid once the parent is expanded, because collapsed children have
            // no row.
            tree.setSelectionRow(tree.getRowForPath(path));

        }

    }

    /**
     * Performs a depth-first search of the tree for a node with the given title.
     * 
     * @param title
     *            the title to search for
     * 
     * @return the tree node, or <code>null</code> if there was no node with that title.
     */
    private DefaultMutableTreeNode findTopicNode(String title) {

        // Visits children before their parents and stops at the first match. With duplicate titles
        // the deepest one found first wins, and the root "Contents" is checked last.
        Enumeration en = topicRoot.depthFirstEnumeration();
        DefaultMutableTreeNode node;

        while (en.hasMoreElements()) {

            node = (DefaultMutableTreeNode) en.nextElement();

            // The match ignores case, so a title decoded from a lower-case page path still finds
            // its node.
            if (node != null && title.equalsIgnoreCase(node.toString())) {
                return node;
            }
        }

        return null;
    }

    /**
     * Builds an index page linking to the child topics of the given node.
     */
    private static String buildIndexHtml(DefaultMutableTreeNode rootNode) {

        // The page lists only the direct children of the node, each linked to its page path, for
        // example "News" gives "/doc/news.html". Titles go into the HTML without escaping.
        String html = new StringBuffer().append("<HTML><HEAD><TITLE>QuoteGrabber Help</TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H2 ALIGN=CENTER><FONT COLOR=\"#59458E\"><U>") //$NON-NLS-1$
                .append(rootNode)
                .append("</FONT></U></H2>") //$NON-NLS-1$
                .append("<DIV ALIGN=CENTER><FONT SIZE=-1>(Select a Topic:)") //$NON-NLS-1$
                .append("</DIV></FONT>") //$NON-NLS-1$
                .append("<UL>").toString(); //$NON-NLS-1$

        Enumeration enc = rootNode.children();

        while (enc.hasMoreElements()) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enc.nextElement();
            String urlString = HelpView.toPagePath(node.toString());

            html = new StringBuffer().append(html).append("<P><LI><A HREF=\"") //$NON-NLS-1$
                    .append(urlString).append("\">").append(node).append("</LI></P>").toString(); //$NON-NLS-1$
        }

        html = html + "</UL></BODY></HTML>"; //$NON-NLS-1$

        return html;
    }

    /**
     * Returns the topic represented by the url.
     */
    private static String extractTopicName(String urlString) {

        // Takes the text after the last '/' up to the first '.'. For example,
        // "/doc/add+remove_stocks.html" gives "add+remove stocks" and then "Add/Remove Stocks". A
        // URL with no '.' makes substring throw.
        int start = Math.max(0, urlString.lastIndexOf('/') + 1);
        int end = urlString.indexOf('.');
        String name = urlString.substring(start, end);

        name = name.replace('_', ' ');
        name = name.replace('+', '/'); // slashes in topic names are encoded as '+'

        return AppUtils.toTitleCase(name);
    }

    /**
     * Returns the url for the specified topic.
     */
    public static String toPagePath(String topic) {

        // This is the inverse of extractTopicName. "Configure Proxy/SOCKS" gives
        // "/doc/configure_proxy+socks.html", because '/' would otherwise start a path segment.
        return new StringBuffer().append("/doc/") //$NON-NLS-1$
                .append(topic.toLowerCase().replace(' ', '_').replace('/', '+')).append(".html") //$NON-NLS-1$
                .toString();
    }

    /**
     * @return stream for resource corresponding to topic, or null if unable to find
     *         resource.
     */
    public static InputStream openTopicStream(String topic) {

        // Loaded through the class object, so the path beginning with '/' resolves from the
        // classpath root. The result is null when no page exists.
        return AppUtils.class.getResourceAsStream(toPagePath(topic)); //$NON-NLS-1$        
    }

    private static void addTopics(DefaultMutableTreeNode parentNode, Object[] topics) {

        String topic;
        DefaultMutableTreeNode node;

        for (int i = 0; i < topics.length; i++) {

            // Every entry that is not a sub-topic array must be a String, or the cast fails.
            topic = (String) topics[i];

            node = new DefaultMutableTreeNode(topic);
            parentNode.add(node);

            // a following array holds the sub-topics of this topic
            if (i < topics.length - 1 && topics[i + 1] instanceof Object[]) {

                // The ++i skips the array, so it is not also read as a title.
                addTopics(node, (Object[]) topics[++i]);
            }
        }
    }

    /**
     * Invoked when the window is finished closing. Saves the properties of the help
     * view.
     * 
     * @see WindowListener
     */
    public void windowClosed(WindowEvent evt) {

        // Saves expansion, selection and divider position under the "qh" prefix, so initWindow can
        // restore them the next time the window opens.
        AppUtils.properties.put(appName + ".treeExpand", TreeUtils.getExpandedPaths(tree)); //$NON-NLS-1$

        int[] selection = tree.getSelectionRows();

        if (selection != null && selection.length > 0) {

            // Only the first selected row is kept.
            AppUtils.properties.put(appName + ".treeSelect", Integer.toString(selection[0])); //$NON-NLS-1$
        }

        AppUtils.properties.put(appName + ".divider", Integer.toString(splitPane.getDividerLocation())); //$NON-NLS-1$

        super.windowClosed(evt);
    }

    /**
     * Initializes the help view window.
     * 
     * @param options
     *            the window options
     */
    protected void initWindow(int options) {

        // Both values must be set before super.initWindow, which builds the window from them.
        super.defaultSize.setSize(557, 564);
        appName = "qh"; //$NON-NLS-1$

        super.initWindow(options);

        setWindowTitle("Stock & Chart Version 2.0 Help");

        super.centerPanel.add("Center", splitPane); //$NON-NLS-1$        

        // Uses a default of 150 pixels. A stored value that is not a number makes parseInt throw.
        splitPane.setDividerLocation(Integer
                .parseInt(AppUtils.properties.getProperty(appName + ".divider", "150"))); //$NON-NLS-1$ //$NON-NLS-2$

        // tree icons

        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) tree.getCellRenderer();

        renderer.setLeafIcon(TreeUtils.helpItemIcon);

        renderer.setOpenIcon(TreeUtils.openBookIcon);
        renderer.setClosedIcon(TreeUtils.closedBookIcon);

        tree.setShowsRootHandles(true);

        tree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$ 

        HelpSelectionListener listener = new HelpSelectionListener(this);

        tree.addTreeSelectionListener(listener);

        editorPane.addHyperlinkListener(new HelpLinkListener(this));
        editorPane.setEditorKit(new HTMLEditorKit());
        editorPane.setEditable(false);

        editorPane.addMouseMotionListener(new LinkCursorListener(editorPane));

        // Nodes are added after the selection listener is attached. Topics must be present before
        // the expansion and selection state is restored.
        addTopics(topicRoot, TOPIC_TREE);
        tree.expandPath(new TreePath(tree.getModel().getRoot()));

        TreeUtils.expandPaths(tree, AppUtils.properties.getProperty(appName + ".treeExpand", "")); //$NON-NLS-1$ //$NON-NLS-2$

        // Restores the saved row. Row 0 is the root, which selects "Contents" by default.
        tree.setSelectionRow(Integer
                .parseInt(AppUtils.properties.getProperty(appName + ".treeSelect", "0"))); //$NON-NLS-1$ //$NON-NLS-2$

    }

    /**
     * Creates a new help view window displaying the specified topic.
     * 
     * @param title
     *            the title of the help topic
     */
    public HelpView(String title) {

        // All components are created before initWindow, because it adds them to the window and
        // configures them.
        tree = new JTree(topicRoot);
        treeScroll = new JScrollPane(tree);

        editorPane = new JEditorPane();
        editorScroll = new JScrollPane(editorPane);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeScroll, editorScroll);

        // The title is selected only after the window is visible and the tree is filled.
        initWindow(12);

        window.setVisible(true);

        if (title != null) {
            selectTopic(title);
        }
    }

    /**
     * Creates a new help view window.
     */
    public HelpView() {
        this(null);
    }
}
