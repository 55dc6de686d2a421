/*
 * End-to-end tests that open Program B's secondary windows through the market-watch window and
 * check what each window does to the shared entry list, the settings and outside servers. One
 * class rule starts the program once for all tests, and a GreenMail SMTP server is started
 * alongside it, so the static watch frame, entry list and mail server are shared by every test.
 * Tests therefore count mails before sending, clear alerts and remove added entries when done. GUI
 * work goes through the edt and onEdt helpers, and conditions are awaited with waitFor, each
 * described by what it waits for.
 */
package com.branotia.qg.ui;

import static com.branotia.qg.ui.ProgramB.answer;
import static com.branotia.qg.ui.ProgramB.edit;
import static com.branotia.qg.ui.ProgramB.edt;
import static com.branotia.qg.ui.ProgramB.find;
import static com.branotia.qg.ui.ProgramB.onEdt;
import static com.branotia.qg.ui.ProgramB.press;
import static com.branotia.qg.ui.ProgramB.proxy;
import static com.branotia.qg.ui.ProgramB.waitFor;
import static com.branotia.qg.ui.ProgramB.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import jakarta.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.portfolio.Trade;
import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.Quote;
import com.branotia.quote.data.QuoteSource;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Program B's alert, portfolio, symbol search, feedback mail, news and help windows, opened as a
 * user opens them from the market-watch window that temp.main starts, against the web stand-in
 * and a GreenMail SMTP server on 127.0.0.1:25 (the mail.relay of the settings).
 */
public class SecondaryWindowsTest {

    /**
     * As a class rule, ProgramB's setup and teardown wrap the whole class rather than each test,
     * so the program started in startProgramB lives through every test.
     */
    @ClassRule
    public static final ProgramB b = new ProgramB();
    /**
     * A single server receives every test's mail, so a test takes the count of received messages
     * before it sends and reads its own mail at that index.
     */
    private static GreenMail smtp;
    /**
     * The market-watch frame the program opened; most windows are opened from its tool bar or
     * menus.
     */
    private static MarketWatchFrame watch;
    /**
     * The entry list the program started with; entry() searches it and some tests add entries to
     * it or remove them.
     */
    private static TableData list;

    @BeforeClass
    public static void startProgramB() throws Exception {
        // The SMTP listener is bound on the address and default port that the mail.relay setting
        // below names, so mail the program sends reaches it.
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The settings text sets mail.relay, and the returned list is the one the watch window
        // shows.
        list = b.start("mail.relay=127.0.0.1\n", null);
        watch = b.watch;
        // Tests read IBM's last price from column 1, so nothing runs until that quote has arrived.
        waitFor("IBM's quote", () -> entry("IBM.us").getValue(1) != null);
    }

    @AfterClass
    public static void stopSmtp() {
        // If the server constructor threw, the field was never set and there is nothing to stop.
        if (smtp != null) {
            smtp.stop();
        }
    }

    // ---- driving the windows ----

    /** Picks the file in the showing file chooser and approves it. */
    private static void chooseFile(Path file) throws InterruptedException {
        // A one-element array lets the polling lambda hand the chooser out, since a lambda cannot
        // assign a local variable.
        JFileChooser[] found = new JFileChooser[1];
        waitFor("the file chooser", () -> {
            // Every showing dialog is searched on each poll, because the chooser's dialog has no
            // known title.
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    found[0] = find(window, JFileChooser.class, c -> true);
                }
            }
            return found[0] != null;
        });
        // The dialog is taken before approving, because approval closes it and the wait below
        // needs it.
        Window dialog = SwingUtilities.getWindowAncestor(found[0]);
        // Setting the file and then approving acts like typing a name and pressing the approve
        // button; the chooser's owner then reads or writes that file.
        edt(() -> {
            found[0].setSelectedFile(file.toFile());
            found[0].approveSelection();
        });
        waitFor("the file chooser to close", () -> !dialog.isShowing());
    }

    /** Clicks the mouse count times at the middle of the rectangle of the component. */
    private static void mouse(JComponent component, Rectangle at, int count) {
        // Pressed, released and clicked are dispatched in that order, as a real click produces
        // them; count is the click count, so 2 makes the list see a double click.
        edt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0,
                        (int) at.getCenterX(), (int) at.getCenterY(), count, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** What Updates › Now! does: every quote source fetches at once. */
    private static void updateNow() {
        // The quote sources get a 1 ms refresh delay and then AppUtils.timeoutMillis; the brief
        // delay is what sets off the immediate fetch.
        long delay = AppUtils.timeoutMillis;
        QuoteSource.setRefreshDelay(1L);
        QuoteSource.setRefreshDelay(delay);
    }

    /**
     * Linear scan of the list's rows; column -1 yields the row's DataStore itself. Returns null
     * when no row has the key, as tests use to check that an entry is absent.
     */
    private static DataStore entry(String key) {
        for (int row = 0; row < list.getRowCount(); row++) {
            DataStore entry = (DataStore) list.getValueAt(row, -1);
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    /** The colours of the chart's Potential and Total series. */
    private static final Color POTENTIAL = new Color(255, 153, 0), TOTAL = new Color(0, 153, 51);

    /** The pixels of the chart in the colour. */
    private static int pixels(JComponent chart, Color color) {
        // The chart is painted offscreen into an RGB image of its own size and the exact colour
        // matches are counted, so blended edge pixels are not counted. A chart of zero width or
        // height makes the BufferedImage constructor throw.
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            chart.paint(graphics);
            graphics.dispose();
            int count = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    // A TYPE_INT_RGB image reports every pixel with full alpha, as Color.getRGB
                    // does for an opaque colour, so equal colours compare equal.
                    count += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
                }
            }
            return count;
        });
    }

    /** Opens the alert window from the tool bar, on the entry picked in its combo. */
    private static AlertFrame alerts(DataStore entry) throws InterruptedException {
        // The tool bar's Alert button opens the window, which is awaited by its title before the
        // instance is read.
        press(watch.getWindow(), "Alert");
        window("Alert Manager");
        AlertFrame alerts = onEdt(AlertFrame::getInstance); // once the opening click is done
        // Picking the entry in the combo makes the window show that entry's alerts, so its title
        // then ends with the entry.
        edt(() -> AlertFrame.getAlertCombo(alerts).setSelectedItem(entry));
        return alerts;
    }

    /** Opens the symbol search from the tool bar, with the market and keyword chosen. */
    private static StockSearchWindow search(String market, String keyword) throws InterruptedException {
        // Opened from the tool bar like the alert window; the market and keyword are set on the
        // EDT but no search is started.
        press(watch.getWindow(), "Symbol Lookup");
        window("Stock Symbol Search");
        StockSearchWindow search = onEdt(() -> MarketWatchFrame.getLookupWindow(watch));
        edt(() -> {
            StockSearchWindow.getMarketBox(search).setSelectedItem(market);
            StockSearchWindow.getSearchField(search).setText(keyword);
        });
        return search;
    }

    /**
     * A lookup site that answers a U.S. page a second after each request; it keeps the line of each
     * lookup request and counts the lookup answers sent (the feeds' requests reach it too).
     */
    private static ServerSocket slowSite(List<String> requests, AtomicInteger answered) throws IOException {
        // Port 0 takes any free port on loopback, with a backlog of 50; the caller sends the
        // program's requests here by setting the proxy to this port.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    // Only the request line is read. A connection that closes before sending a
                    // line gives null, which String.valueOf turns into "null", and that does not
                    // count as a lookup.
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    boolean lookup = String.valueOf(line).contains("/l?");
                    if (lookup) {
                        requests.add(line);
                    }
                    // Each reply waits on its own thread, so the one-second delay does not hold up
                    // accepting the next connection, and a search can be cancelled before its
                    // answer comes.
                    new Thread(() -> {
                        // Try-with-resources on the accepted socket closes it after the reply,
                        // which ends the HTTP/1.0 answer.
                        try (socket) {
                            Thread.sleep(1000);
                            socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n"
                                    + "<a href=\"/q?s=IBM\">IBM</a> International Business Machines\n").getBytes());
                        } catch (Exception e) {
                            // the search went away
                        }
                        // Counted after the write whether or not it failed, so answered tells the
                        // test that the stopped search's reply has gone out.
                        if (lookup) {
                            answered.incrementAndGet();
                        }
                    }).start();
                } catch (IOException e) {
                    // accept throws once the test closes the server, and that ends the loop and
                    // the thread.
                    return;
                }
            }
        });
        // As a daemon thread, the accept loop cannot keep the JVM running after the tests.
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    // ---- the jobs ----

    /**
     * Alert window: an entry is picked, the alert mail configured (an E-mail tick before that asks
     * for it, and Cancel leaves it off), a threshold and the actions set; the next quotes fire the
     * alert once: the notify dialog, the mail to the relay, the log line, Triggered; Clear empties
     * the log.
     */
    @Test
    public void alertFiresOnceFromQuoteUpdates() throws Exception {
        DataStore ibm = entry("IBM.us");
        AlertFrame alerts = alerts(ibm);
        Frame window = (Frame) alerts.window;
        JTable table = AlertFrame.getTable(alerts);
        assertEquals("Alert Manager: " + ibm, window.getTitle());
        // The table has one row per alert and then an empty New row, so this index is the New row;
        // editing it adds an alert.
        int row = ibm.alerts.size(); // the New row

        AlertFrame.alertsEnabled = false;
        // Posted with invokeLater so that this thread stays free to answer the modal question that
        // the tick opens.
        SwingUtilities.invokeLater(() -> table.setValueAt(Boolean.TRUE, row, PriceAlert.EMAIL_INDEX));
        answer("Alert E-Mail Configuration", "Cancel");
        press(window, "Configure");
        // The Configure dialog is answered with a recipient and the relay; the check shows that
        // the relay is written to the settings.
        answer("Alert E-Mail Configuration", "OK", "watcher@example.org", "127.0.0.1");
        assertEquals("127.0.0.1", AppUtils.properties.getProperty("mail.relay"));

        // The limit is set one below the last price, so the next quotes near that price exceed it;
        // for a last price of 85.0 the limit is 84.0.
        float last = ((Quote) ibm.getValue(1)).getValue();
        edit(table, row, PriceAlert.HIGH_LAST_INDEX, String.valueOf(last - 1));
        edt(() -> {
            table.setValueAt(Boolean.TRUE, row, PriceAlert.NOTIFY_INDEX);
            table.setValueAt(Boolean.TRUE, row, PriceAlert.BEEP_INDEX);
            table.setValueAt(Boolean.TRUE, row, PriceAlert.EMAIL_INDEX); // configured: no question
        });
        // Editing the New row added one alert, leaving a fresh New row below it.
        assertEquals(row + 1, ibm.alerts.size());
        assertEquals("Active", table.getValueAt(row, PriceAlert.STATUS_INDEX));
        assertEquals(Boolean.TRUE, table.getValueAt(row, PriceAlert.EMAIL_INDEX));
        // The baseline count of mails, because earlier tests may already have sent some.
        int mails = smtp.getReceivedMessages().length;

        updateNow();
        // The Notify action shows an "Alerts" dialog, which must be answered before the mail
        // check.
        answer("Alerts", "OK");
        assertTrue(smtp.waitForIncomingEmail(10000, mails + 1));
        MimeMessage mail = smtp.getReceivedMessages()[mails];
        // The subject ends with the entry, the alert type, the limit and the current quote; with a
        // limit of 84.0 it ends with "High_Last Alert - limit:84.0 actual:" and the quote.
        assertTrue(mail.getSubject(), mail.getSubject().endsWith(
                ibm + " - High_Last Alert - limit:" + (last - 1) + " actual:" + ibm.getValue(1)));
        assertEquals("watcher@example.org", mail.getAllRecipients()[0].toString());
        JList log = AlertFrame.getLogList(alerts);
        waitFor("Triggered", () -> "Triggered".equals(table.getValueAt(row, PriceAlert.STATUS_INDEX)));
        // The newest log entry is the mail's subject, so the log and the mail describe the same
        // firing.
        assertEquals(mail.getSubject(), onEdt(() -> log.getModel().getElementAt(log.getModel().getSize() - 1)));

        // the next quotes fire it no more
        int logged = PriceAlert.log.size();
        // Waiting for a quote with a newer timestamp proves that a second update came in, and an
        // alert that stayed armed would have fired on it.
        long quoted = ((Quote) ibm.getValue(1)).timestamp;
        updateNow();
        waitFor("the next quotes", () -> ((Quote) ibm.getValue(1)).timestamp > quoted);
        assertEquals(logged, PriceAlert.log.size());
        assertEquals(mails + 1, smtp.getReceivedMessages().length);
        // No dialog may be showing, so the notify dialog did not come back either.
        for (Window open : Window.getWindows()) {
            assertFalse(open instanceof Dialog && open.isShowing());
        }

        // Clear empties the alert log list.
        press(window, "Clear");
        waitFor("an empty log", () -> log.getModel().getSize() == 0);
        edt(window::dispose);
    }

    /** Alert window: two of three selected rows are deleted by Delete Alert; File › Close. */
    @Test
    public void deletesSelectedAlertsAndCloses() throws Exception {
        DataStore msft = entry("MSFT.us");
        AlertFrame alerts = alerts(msft);
        Container window = alerts.window;
        JTable table = AlertFrame.getTable(alerts);
        // Cleared first, so the three alerts added next are rows 0, 1 and 2.
        msft.alerts.clear();
        for (String low : new String[] {"10", "20", "30"}) {
            // Each pass edits the current New row, whose index equals the alert count.
            edit(table, msft.alerts.size(), PriceAlert.LOW_LAST_INDEX, low);
        }
        assertEquals(3, msft.alerts.size());
        // Rows 0 and 2 are selected, the alerts with limits 10 and 30, so only 20 should be left.
        edt(() -> {
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
        });
        press(window, "Delete Alert");
        waitFor("one alert left", () -> msft.alerts.size() == 1);
        assertEquals(20f, ((Quote) table.getValueAt(0, PriceAlert.LOW_LAST_INDEX)).getValue(), 0);

        // Removed so that the wait proves closing the window writes the column widths again.
        AppUtils.properties.remove("av.columns");
        press(window, "Close");
        waitFor("the alert window closed, its column widths kept",
                () -> !window.isShowing() && AppUtils.properties.getProperty("av.columns") != null);
        // Cleared so that later tests see no alerts on MSFT.
        msft.alerts.clear();
    }

    /**
     * Portfolio window: a buy entered under an entry's Buy node becomes a trade, the tree and the
     * summary follow, and the chart gets its result; Delete Entry on the trade's leaf removes it;
     * the view switch hides and shows the summary and the chart in their places.
     */
    @Test
    public void entersAndDeletesTradesAndSwitchesTheView() throws Exception {
        press(watch.getWindow(), "Portfolio");
        // The portfolio window's title combines the version, the list and "Portfolio".
        Window window = window(TreeUtils.getVersion() + ": " + list + " Portfolio");
        PortfolioWindow portfolio = onEdt(() -> watch.portfolioWindow);
        JTree tree = PortfolioWindow.treeOf(portfolio);
        JTable trades = PortfolioWindow.tableOf(portfolio);
        DataStore ibm = entry("IBM.us");
        TreeModelAdapter model = (TreeModelAdapter) tree.getModel();
        // Child 0 of the IBM node is its Buy node; the path runs list, entry, Buy.
        Object buy = model.getChild(ibm, 0);
        TreePath buyPath = new TreePath(new Object[] {list, ibm, buy});
        edt(() -> {
            tree.setSelectionPath(buyPath);
            tree.expandPath(buyPath);
        });
        // The Buy node's trade table has these five columns.
        assertEquals("Label|Date|Quantity|Price|Commission", onEdt(() -> {
            String names = trades.getColumnName(0);
            for (int i = 1; i < trades.getColumnCount(); i++) {
                names += "|" + trades.getColumnName(i);
            }
            return names;
        }));
        // Before any trade, the table has only the empty New Buy row.
        assertEquals("New Buy", trades.getValueAt(0, 0));

        float last = ((Quote) ibm.getValue(1)).getValue();
        // Date, quantity 100 and price 10 are entered into the New Buy row; the three edits make
        // one trade.
        edit(trades, 0, 1, "2004-01-05");
        edit(trades, 0, 2, "100");
        edit(trades, 0, 3, "10");
        assertEquals(1, ibm.trades.size());
        // An entry with trades shows their count after its name.
        assertEquals(ibm.getName() + " (1)", ibm.toString());
        assertEquals("Buy #0|New Buy", trades.getValueAt(0, 0) + "|" + trades.getValueAt(1, 0));
        int buyRow = onEdt(() -> tree.getRowForPath(tree.getSelectionPath()));
        // Under the expanded Buy node come the new trade and New Buy, with Sell after them; the
        // row above Buy is the IBM entry.
        assertEquals("Buy|Buy #0|New Buy|Sell", onEdt(() -> tree.getPathForRow(buyRow).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 1).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 2).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 3).getLastPathComponent()));
        assertEquals(ibm.toString(), onEdt(() -> tree.getPathForRow(buyRow - 1).getLastPathComponent().toString()));
        JTable summary = find(window, JTable.class, t -> t.getModel() instanceof PortfolioTableModel);
        // Summary row 1 is 100 × last and row 4 is 100 × (last − 10); at a last price of 85.0
        // these are 8500 and 7500.
        assertEquals(100 * last, (Float) summary.getValueAt(1, 1), 0.01);
        assertEquals(100 * (last - 10), (Float) summary.getValueAt(4, 1), 0.01);
        assertEquals(100 * (last - 10), ibm.unrealizedGain, 0.01);
        JComponent chart = find(window, com.branotia.qg.jfc.plot.ChartPanel.class, c -> true);
        // Each series has an 8 × 8 legend box, so a count above 64 shows that bars were drawn too.
        assertTrue("Potential and Total bars beside their legend boxes",
                pixels(chart, POTENTIAL) > 8 * 8 && pixels(chart, TOTAL) > 8 * 8);

        // the trade's leaf, then Delete Entry
        edt(() -> tree.setSelectionRow(buyRow + 1));
        // Row buyRow + 1 is the trade's leaf, as the tree check above showed.
        assertTrue(tree.getSelectionPath().getLastPathComponent() instanceof Trade);
        edt(() -> trades.setRowSelectionInterval(0, 0));
        press(window, "Delete Entry");
        // Delete Entry asks for confirmation, answered OK.
        answer("Delete Entry", "OK");
        waitFor("the trade deleted", () -> ibm.trades.isEmpty());
        assertEquals(ibm.getName(), ibm.toString());
        // Once the trade is removed, the selection goes back to the Buy node.
        assertEquals(buy.toString(), onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertEquals("New Buy", onEdt(() -> trades.getValueAt(0, 0)));
        assertEquals(0, (Float) summary.getValueAt(1, 1), 0);
        // Exactly 64 pixels of each colour means only the legend boxes are left and no bars.
        assertEquals(8 * 8, pixels(chart, POTENTIAL));
        assertEquals(8 * 8, pixels(chart, TOTAL));

        // view switch
        Rectangle shown = onEdt(chart::getBounds);
        // The chart's right edge sits 2 pixels inside its parent and its height is 160; these
        // bounds must come back after the view switch.
        assertEquals("the chart fills the row beside the summary, inset 2",
                onEdt(() -> chart.getParent().getWidth()) - 2, shown.x + shown.width);
        assertEquals(160, shown.height);
        press(window, "Trade/Alert View");
        waitFor("the chart hidden", () -> !chart.isShowing());
        press(window, "Results/Chart View");
        waitFor("the chart shown", () -> chart.isShowing());
        // The layout is validated before the bounds are compared, so pending layout does not
        // affect the result.
        edt(window::validate);
        assertEquals(shown, onEdt(chart::getBounds));
        edt(window::dispose);
    }

    /**
     * Symbol search: the U.K. market and a keyword of two words find Barclays in the stand-in's
     * lookup page as BARC.UK; To List adds the selected result, a double click another.
     */
    @Test
    public void searchResultsGoToTheCurrentList() throws Exception {
        // The keyword has two words, and the market is chosen by its name in the combo.
        StockSearchWindow search = search("UK", "barclays plc");
        Container window = search.window;
        JList results = StockSearchWindow.getResultList(search);
        press(window, "Search");
        waitFor("one result", () -> results.getModel().getSize() == 1);
        DataStore barclays = (DataStore) results.getModel().getElementAt(0);
        assertEquals("BARC.uk", barclays.getKey());
        // Column 29 of the result holds the name shown for it.
        assertEquals("Barclays PLC", barclays.getValue(29).toString());
        edt(() -> results.setSelectedIndex(0));
        // To List is enabled once a result is selected.
        assertTrue(onEdt(StockSearchWindow.getToListButton(search)::isEnabled));
        press(window, "To List");
        waitFor("Barclays in the list", () -> entry("BARC.uk") != null);

        edt(() -> {
            StockSearchWindow.getMarketBox(search).setSelectedItem("Australia");
            StockSearchWindow.getSearchField(search).setText("bhp");
            // postActionEvent on the field acts like Enter, which starts the search.
            StockSearchWindow.getSearchField(search).postActionEvent(); // Enter
        });
        waitFor("BHP found", () -> results.getModel().getSize() == 1
                && "BHP.au".equals(((DataStore) results.getModel().getElementAt(0)).getKey()));
        // A double click on the first cell adds that result to the list, without To List.
        mouse(results, onEdt(() -> results.getCellBounds(0, 0)), 2);
        waitFor("BHP in the list", () -> entry("BHP.au") != null);
        // The two added entries are removed, so the list is as the other tests expect it.
        edt(() -> {
            list.removeEntry(entry("BARC.uk"));
            list.removeEntry(entry("BHP.au"));
        });
        edt(search::disposeWindow);
    }

    /**
     * Symbol search: Cancel and ESC stop a running search, whose keyword went out URL-encoded; with
     * none running, Cancel starts one.
     */
    @Test
    public void cancelAndEscapeStopARunningSearch() throws Exception {
        // Synchronized, because the server's accept thread adds to it while the test reads it.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger answered = new AtomicInteger();
        try (ServerSocket site = slowSite(requests, answered)) {
            // The program's requests go to the slow site until the finally block points them back
            // at ProgramB.port().
            proxy(site.getLocalPort());
            StockSearchWindow search = search("USA", "business machines");
            Container window = search.window;
            JList results = StockSearchWindow.getResultList(search);
            AbstractButton searchButton = StockSearchWindow.getSearchButton(search);
            press(window, "Search");
            waitFor("the request", () -> requests.size() == 1);
            // The keyword is URL-encoded with + for the space; the space after it separates the
            // query from the protocol, so the parameter ends there.
            assertTrue(requests.get(0), requests.get(0).contains("s=business+machines "));
            // Search stays disabled while a search runs.
            assertFalse(onEdt(searchButton::isEnabled));
            press(window, "Cancel");
            waitFor("the search stopped", searchButton::isEnabled);
            // After the answer to the stopped search has gone out, the result list is still empty,
            // so a late answer is dropped.
            waitFor("the answer to the stopped search", () -> answered.get() == 1);
            assertEquals(0, (int) onEdt(results.getModel()::getSize));

            // Enter starts the second search.
            edt(() -> StockSearchWindow.getSearchField(search).postActionEvent()); // Enter
            waitFor("the request", () -> requests.size() == 2);
            edt(() -> {
                // Only a KEY_PRESSED event for ESC goes to the root pane.
                Component root = ((javax.swing.RootPaneContainer) search.window).getRootPane();
                root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            });
            waitFor("the search stopped", searchButton::isEnabled);
            waitFor("the answer to the stopped search", () -> answered.get() == 2);
            assertEquals(0, (int) onEdt(results.getModel()::getSize));

            // With no search running, Cancel starts one, and one second later its answer gives the
            // IBM result.
            press(window, "Cancel");
            waitFor("the result", () -> results.getModel().getSize() == 1);
            assertEquals("IBM.us", ((DataStore) results.getModel().getElementAt(0)).getKey());
            edt(search::disposeWindow);
        } finally {
            proxy(ProgramB.port());
        }
    }

    /**
     * Feedback mail: a wrong address is refused, an unreachable relay reported in the status bar;
     * then the mail goes to the mail.relay of the settings, dot-stuffed, and No closes the window.
     */
    @Test
    public void feedbackMailGoesToTheMailRelay() throws Exception {
        // The feedback menu item opens the mail window.
        ProgramB.click(b.item("feedback"));
        Window window = window("QuoteGrabber Mail Agent");
        MailFrame mail = onEdt(() -> MarketWatchFrame.getMailWindow(watch));
        edt(() -> {
            // A sender without @ is refused with a Format Error dialog.
            mail.fromField.setText("me.example.org");
            mail.bodyArea.setText("The list works.\n.dot first");
        });
        press(window, "Send");
        answer("Format Error", "OK");
        edt(() -> mail.fromField.setText("me@example.org"));
        int mails = smtp.getReceivedMessages().length;

        AppUtils.properties.put("mail.relay", "127.0.0.2"); // this machine, where no SMTP server listens
        press(window, "Send");
        // The failure shows in the window's status label rather than in a dialog.
        waitFor("the error", () -> "Error: the message couldn't be sent".equals(mail.primaryLabel.getText()));
        AppUtils.properties.put("mail.relay", "127.0.0.1");
        press(window, "Send");
        // Answering No to "send another" closes the window, as the last wait checks.
        answer("Send Successful", "No");
        assertTrue(smtp.waitForIncomingEmail(5000, mails + 1));
        MimeMessage sent = smtp.getReceivedMessages()[mails];
        assertEquals("me@example.org", sent.getFrom()[0].toString());
        // Recipient, subject and X-Mailer are fixed by the program; the mailer header carries its
        // version.
        assertEquals("bugs@mail.example", sent.getAllRecipients()[0].toString());
        assertEquals("QuoteGrabber bug report", sent.getSubject());
        assertEquals(TreeUtils.getVersion(), sent.getHeader("X-Mailer")[0]);
        // The line that starts with a dot arrives whole, and the line break comes through as CRLF.
        assertEquals("The list works.\r\n.dot first", GreenMailUtil.getBody(sent).trim());
        waitFor("the mail window closed", () -> !window.isShowing());
    }

    /** Feedback mail: Save writes the text to a file, Open reads it back. */
    @Test
    public void feedbackTextIsSavedAndOpened() throws Exception {
        // Created in the target directory and deleted in the finally block, whether the test
        // passes or not.
        Path file = Files.createTempFile(Paths.get("target"), "mail", ".txt");
        try {
            ProgramB.click(b.item("feedback"));
            Window window = window("QuoteGrabber Mail Agent");
            MailFrame mail = onEdt(() -> MarketWatchFrame.getMailWindow(watch));
            edt(() -> mail.bodyArea.setText("Dear team,\nthe portfolio works."));
            press(window, "Save");
            chooseFile(file);
            // The file holds exactly the text, with its \n line break left as it was.
            assertEquals("Dear team,\nthe portfolio works.", new String(Files.readAllBytes(file)));
            // The text area is emptied so that reading the file back shows.
            edt(() -> mail.bodyArea.setText(""));
            press(window, "Open");
            chooseFile(file);
            waitFor("the text read", () -> mail.bodyArea.getText().equals("Dear team,\nthe portfolio works."));
            edt(window::dispose);
        } finally {
            Files.delete(file);
        }
    }

    /**
     * News window: a headline of the selected entry opens it on the article; the combo loads
     * another; a cleared headline opens the entry's news page, whose links load their articles.
     */
    @Test
    public void newsWindowFollowsTheComboAndLinks() throws Exception {
        JList headlines = MarketWatchFrame.getNewsList(watch);
        int ibmRow = list.indexOfEntry(entry("IBM.us"));
        // Selecting IBM's row fills the headline list, and the test needs at least two headlines.
        edt(() -> list.table.setRowSelectionInterval(ibmRow, ibmRow));
        waitFor("the headlines", () -> headlines.getModel().getSize() > 1);
        // a headline reads "date: title"
        String first = String.valueOf(headlines.getModel().getElementAt(0)).replaceFirst(".*?: ", "");
        String second = String.valueOf(headlines.getModel().getElementAt(1)).replaceFirst(".*?: ", "");
        // Waiting for a laid-out list makes the selection below handled as a user's click would
        // be.
        waitFor("the headlines laid out", headlines::isValid);
        edt(() -> headlines.setSelectedIndex(0));
        Window news = window("News:");
        JEditorPane page = find(news, HtmlPane.class, p -> true);
        waitFor("the first article", () -> text(page).contains(first));
        // Choosing another combo item loads that article in place of the first.
        edt(() -> find(news, JComboBox.class, c -> true).setSelectedIndex(1));
        waitFor("the second article", () -> text(page).contains(second) && !text(page).contains(first));

        waitFor("the headlines laid out", headlines::isValid); // as when the user clicks them
        // Clearing the selection opens the entry's news page in a second News window.
        edt(headlines::clearSelection);
        waitFor("the news page", () -> newsWindows().size() == 2);
        // Of the two News windows, the one that is not the article window is the news page.
        Frame home = onEdt(() -> newsWindows().get(newsWindows().get(0) == news ? 1 : 0));
        JEditorPane links = find(home, HtmlPane.class, p -> true);
        waitFor("the news page", () -> text(links).contains(second));
        // One character into the headline's text lies inside its link; modelToView2D gives that
        // character's rectangle for the click.
        int at = text(links).indexOf(second) + 1;
        mouse(links, onEdt(() -> links.modelToView2D(at).getBounds()), 1);
        // The linked article replaces the news page in the same pane, and it still contains the
        // headline.
        waitFor("the linked article", () -> text(links).contains("last closed at"));
        assertTrue(text(links).contains(second));
        // Every News window is disposed so later tests start without them.
        for (Frame frame : onEdt(SecondaryWindowsTest::newsWindows)) {
            edt(frame::dispose);
        }
    }

    private static String text(JEditorPane pane) {
        // The pane's whole document text, read on the EDT.
        return onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
    }

    private static List<Frame> newsWindows() {
        List<Frame> windows = new ArrayList<>();
        for (Frame frame : Frame.getFrames()) {
            // Showing frames whose title starts with "News:", in the order Frame.getFrames returns
            // them.
            if (frame.isShowing() && frame.getTitle().startsWith("News:")) {
                windows.add(frame);
            }
        }
        return windows;
    }

    /**
     * Help: Topics opens at the window's topic, a branch shows the index of its topics, whose link
     * selects a topic, which shows its page; About shows the about box.
     */
    @Test
    public void helpShowsTopicsIndexesAndLinks() throws Exception {
        // The topics menu item opens help at the market-watch window's topic, whose page is an
        // index of linked topics.
        ProgramB.click(b.item("topics"));
        Window window = window("Stock & Chart Version 2.0 Help");
        HelpView help = onEdt(() -> watch.helpWindow);
        JTree tree = HelpView.getTree(help);
        JEditorPane page = HelpView.getEditorPane(help);
        assertEquals("Market Watch", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertTrue(text(page), text(page).contains("Select a Topic:"));
        assertTrue(text(page).contains("Find Symbols"));

        int at = text(page).indexOf("Find Symbols") + 1;
        // A click one character into "Find Symbols" follows its link, which selects that topic in
        // the tree.
        mouse(page, onEdt(() -> page.modelToView2D(at).getBounds()), 1);
        waitFor("the linked topic", () -> "Find Symbols".equals(tree.getSelectionPath().getLastPathComponent().toString()));
        // The topic's page names the search window and is not the empty-topic text.
        assertTrue(text(page), text(page).contains("Stock Symbol Search") && !text(page).contains("No help on this topic yet."));

        press(window, "About...");
        // About shows a dialog, answered OK before the help window is disposed.
        answer("About Stock & Chart", "OK");
        edt(window::dispose);
    }

    /** Help: closed with no topic selected, it keeps its layout for the next opening. */
    @Test
    public void helpClosedWithNoTopicSelectedKeepsItsLayout() throws Exception {
        ProgramB.click(b.item("topics"));
        Window window = window("Stock & Chart Version 2.0 Help");
        JTree tree = HelpView.getTree(onEdt(() -> watch.helpWindow));
        // Removed so that the wait proves a close with no topic selected still writes the divider
        // setting.
        AppUtils.properties.remove("qh.divider");
        edt(tree::clearSelection);
        edt(window::dispose);
        waitFor("the layout kept", () -> AppUtils.properties.getProperty("qh.divider") != null);
    }
}
