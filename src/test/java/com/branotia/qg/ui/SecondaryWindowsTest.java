package com.branotia.qg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import jakarta.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.portfolio.Trade;
import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.Quote;
import com.branotia.quote.data.QuoteSource;
import com.branotia.quote.data.SecurityItem;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import webstub.WebStub;

/**
 * Program B's alert, portfolio, symbol search, feedback mail, news and help windows, opened as a
 * user opens them from the market-watch window that temp.main starts, against the web stand-in
 * and a GreenMail SMTP server on 127.0.0.1:25 (the mail.relay of the settings).
 */
public class SecondaryWindowsTest {

    /** What program B writes in the working directory, .test aside (program A's files). */
    private static final String[] WRITTEN = {"config/property.txt", "config/StockTreeInit.txt", "buff/ticker.day", "out.txt"};
    private static final Path DIR = Paths.get(".test");
    private static final Map<Path, byte[]> before = new HashMap<>();
    private static Path aside;
    private static GreenMail smtp;
    private static int webPort;
    private static MarketWatchFrame watch;
    private static TableData list;

    @BeforeClass
    public static void startProgramB() throws Exception {
        for (String name : WRITTEN) {
            Path file = Paths.get(name);
            before.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
        if (Files.exists(DIR)) {
            Files.createDirectories(Paths.get("target"));
            aside = Files.move(DIR, Files.createTempDirectory(Paths.get("target"), "test-dir").resolve(DIR));
        }
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        webPort = WebStub.start(0);
        Files.createDirectories(DIR);
        Files.write(DIR.resolve("config.rc"), ("proxySet=true\nhttp.proxyHost=127.0.0.1\nhttp.proxyPort=" + webPort
                + "\nmail.relay=127.0.0.1\n").getBytes());
        Files.write(DIR.resolve("global.dat"), new byte[0]);
        proxy(webPort); // temp applies the file's proxy only after the window is built
        forgetProgramB();
        Method main = Class.forName("temp").getMethod("main", String[].class);
        main.setAccessible(true);
        main.invoke(null, (Object) new String[0]);
        watch = MarketWatchFrame.getInstance();
        list = TableData.getCurrent();
        waitFor(() -> entry("IBM.us").getValue(1) != null, "IBM's quote");
    }

    @AfterClass
    public static void stopProgramB() throws IOException {
        if (smtp != null) {
            smtp.stop();
        }
        if (watch != null) {
            watch.getWindow().removeWindowListener(watch); // closing it would save and exit
            if (watch.getObservable() != null) {
                watch.getObservable().deleteObserver(watch);
            }
        }
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        for (Object table : Collections.list(TableData.elements())) {
            ((TableData) table).finalize();
        }
        TableData.setCurrent(null);
        forgetProgramB();
        SecurityItem.items.clear();
        AppUtils.properties.clear();
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort()); // feed threads still running reach a closed port
        }
        for (Map.Entry<Path, byte[]> file : before.entrySet()) {
            if (file.getValue() == null) {
                Files.deleteIfExists(file.getKey());
            } else {
                Files.write(file.getKey(), file.getValue());
            }
        }
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
        if (aside != null) {
            Files.move(aside, DIR);
        }
    }

    /** What a program B started in this JVM leaves in static fields, a new JVM has not. */
    private static void forgetProgramB() {
        MarketWatchFrame.quoteFrame = null;
        PriceAlert.globalAction = 0; // a new alert's actions: those last ticked
        for (VetoableChangeListener listener : AppUtils.vetoableSupport.getVetoableChangeListeners()) {
            if (listener instanceof AlertVetoListener) {
                AppUtils.vetoableSupport.removeVetoableChangeListener(listener); // its notify dialog
            }
        }
    }

    private static void proxy(int port) {
        AppUtils.properties.put("proxySet", "true");
        AppUtils.properties.put("http.proxyHost", "127.0.0.1");
        AppUtils.properties.put("http.proxyPort", String.valueOf(port));
        AppUtils.applyProxySettings();
    }

    // ---- driving the windows ----

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            Thread.sleep(50);
        }
    }

    private static <T> T onEdt(Callable<T> call) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    private static void edt(Runnable run) {
        onEdt(() -> {
            run.run();
            return null;
        });
    }

    /** Runs a user's action that may open a modal dialog: the test goes on while it runs. */
    private static void later(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    /** The first component of the type under root (menus included) that passes the test. */
    private static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AbstractButton button(Component root, String text) {
        AbstractButton button = onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
        assertNotNull(text, button);
        return button;
    }

    private static void click(Component root, String text) {
        AbstractButton button = button(root, text);
        later(button::doClick);
    }

    /** Waits for the showing dialog with this title. */
    private static Dialog dialog(String title) throws InterruptedException {
        AtomicReference<Dialog> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                    found.set((Dialog) window);
                }
            }
            return found.get() != null;
        }, "the dialog " + title);
        return found.get();
    }

    /** Answers the dialog with this title by its button, once the fields are filled. */
    private static void answer(String title, String button, String... fields) throws InterruptedException {
        Dialog dialog = dialog(title);
        edt(() -> {
            for (int i = 0; i < fields.length; i++) {
                int index = i;
                int[] seen = {0};
                find(dialog, JTextField.class, f -> seen[0]++ == index).setText(fields[i]);
            }
            button(dialog, button).doClick();
        });
        waitFor(() -> !dialog.isShowing(), "the dialog " + title + " to close");
    }

    /** Picks the file in the showing file chooser and approves it. */
    private static void chooseFile(Path file) throws InterruptedException {
        AtomicReference<JFileChooser> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    found.set(find(window, JFileChooser.class, c -> true));
                }
            }
            return found.get() != null;
        }, "the file chooser");
        Window dialog = SwingUtilities.getWindowAncestor(found.get());
        edt(() -> {
            found.get().setSelectedFile(file.toFile());
            found.get().approveSelection();
        });
        waitFor(() -> !dialog.isShowing(), "the file chooser to close");
    }

    /** The showing frame whose title starts so. */
    private static Frame frame(String title) throws InterruptedException {
        AtomicReference<Frame> found = new AtomicReference<>();
        waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && frame.getTitle().startsWith(title)) {
                    found.set(frame);
                }
            }
            return found.get() != null;
        }, "the window " + title);
        return found.get();
    }

    /** Types the text into the table's cell editor, as a user ends an edit with Enter. */
    private static void edit(JTable table, int row, int column, String text) {
        edt(() -> {
            assertTrue(table.editCellAt(row, column));
            ((JTextComponent) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    /** Clicks the mouse count times at the middle of the rectangle of the component. */
    private static void mouse(JComponent component, Rectangle at, int count) {
        edt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0,
                        (int) at.getCenterX(), (int) at.getCenterY(), count, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** What Updates › Now! does: every quote source fetches at once. */
    private static void updateNow() {
        long delay = AppUtils.timeoutMillis;
        QuoteSource.setRefreshDelay(1L);
        QuoteSource.setRefreshDelay(delay);
    }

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
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            chart.paint(graphics);
            graphics.dispose();
            int count = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    count += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
                }
            }
            return count;
        });
    }

    /** Opens the alert window from the tool bar, on the entry picked in its combo. */
    private static AlertFrame alerts(DataStore entry) throws InterruptedException {
        click(watch.getWindow(), "Alert");
        frame("Alert Manager");
        AlertFrame alerts = AlertFrame.getInstance();
        edt(() -> AlertFrame.getAlertCombo(alerts).setSelectedItem(entry));
        return alerts;
    }

    /** Opens the symbol search from the tool bar, with the market and keyword chosen. */
    private static StockSearchWindow search(String market, String keyword) throws InterruptedException {
        click(watch.getWindow(), "Symbol Lookup");
        frame("Stock Symbol Search");
        StockSearchWindow search = MarketWatchFrame.getCurrentPanel(watch);
        edt(() -> {
            StockSearchWindow.getMarketBox(search).setSelectedItem(market);
            StockSearchWindow.getSearchField(search).setText(keyword);
        });
        return search;
    }

    /** A lookup site that answers a U.S. page a second after each request, whose line it keeps. */
    private static ServerSocket slowSite(List<String> requests) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    new Thread(() -> {
                        try (socket) {
                            Thread.sleep(1000);
                            socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n"
                                    + "<a href=\"/q?s=IBM\">IBM</a> International Business Machines\n").getBytes());
                        } catch (Exception e) {
                            // the search went away
                        }
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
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
        int row = ibm.alerts.size(); // the New row

        AlertFrame.alertsEnabled = false;
        later(() -> table.setValueAt(Boolean.TRUE, row, PriceAlert.EMAIL_INDEX));
        answer("Alert E-Mail Configuration", "Cancel");
        click(window, "Configure");
        answer("Alert E-Mail Configuration", "OK", "watcher@example.org", "127.0.0.1");
        assertEquals("127.0.0.1", AppUtils.properties.getProperty("mail.relay"));

        float last = ((Quote) ibm.getValue(1)).getValue();
        edit(table, row, PriceAlert.HIGH_LAST_INDEX, String.valueOf(last - 1));
        edt(() -> {
            table.setValueAt(Boolean.TRUE, row, PriceAlert.NOTIFY_INDEX);
            table.setValueAt(Boolean.TRUE, row, PriceAlert.BEEP_INDEX);
            table.setValueAt(Boolean.TRUE, row, PriceAlert.EMAIL_INDEX); // configured: no question
        });
        assertEquals(row + 1, ibm.alerts.size());
        assertEquals("Active", table.getValueAt(row, PriceAlert.STATUS_INDEX));
        assertEquals(Boolean.TRUE, table.getValueAt(row, PriceAlert.EMAIL_INDEX));
        int mails = smtp.getReceivedMessages().length;

        updateNow();
        answer("Alerts", "OK");
        assertTrue(smtp.waitForIncomingEmail(10000, mails + 1));
        MimeMessage mail = smtp.getReceivedMessages()[mails];
        assertTrue(mail.getSubject(), mail.getSubject().endsWith(
                ibm + " - High_Last Alert - limit:" + (last - 1) + " actual:" + ibm.getValue(1)));
        assertEquals("watcher@example.org", mail.getAllRecipients()[0].toString());
        JList log = AlertFrame.getLogList(alerts);
        waitFor(() -> "Triggered".equals(table.getValueAt(row, PriceAlert.STATUS_INDEX)), "Triggered");
        assertEquals(mail.getSubject(), onEdt(() -> log.getModel().getElementAt(log.getModel().getSize() - 1)));

        // the next quotes fire it no more
        int logged = PriceAlert.log.size();
        updateNow();
        Thread.sleep(1500);
        assertEquals(logged, PriceAlert.log.size());
        assertEquals(mails + 1, smtp.getReceivedMessages().length);
        for (Window open : Window.getWindows()) {
            assertFalse(open instanceof Dialog && open.isShowing());
        }

        click(window, "Clear");
        waitFor(() -> log.getModel().getSize() == 0, "an empty log");
        edt(window::dispose);
    }

    /** Alert window: two of three selected rows are deleted by Delete Alert; File › Close. */
    @Test
    public void deletesSelectedAlertsAndCloses() throws Exception {
        DataStore msft = entry("MSFT.us");
        AlertFrame alerts = alerts(msft);
        Component window = alerts.window;
        JTable table = AlertFrame.getTable(alerts);
        msft.alerts.clear();
        for (String low : new String[] {"10", "20", "30"}) {
            edit(table, msft.alerts.size(), PriceAlert.LOW_LAST_INDEX, low);
        }
        assertEquals(3, msft.alerts.size());
        edt(() -> {
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
        });
        click(window, "Delete Alert");
        waitFor(() -> msft.alerts.size() == 1, "one alert left");
        assertEquals(20f, ((Quote) table.getValueAt(0, PriceAlert.LOW_LAST_INDEX)).getValue(), 0);

        AppUtils.properties.remove("av.columns");
        click(window, "Close");
        waitFor(() -> !window.isShowing() && AppUtils.properties.getProperty("av.columns") != null,
                "the alert window closed, its column widths kept");
        msft.alerts.clear();
    }

    /**
     * Portfolio window: a buy entered under an entry's Buy node becomes a trade, the tree and the
     * summary follow, and the chart gets its result; Delete Entry on the trade's leaf removes it;
     * the view switch hides and shows the summary and the chart in their places.
     */
    @Test
    public void entersAndDeletesTradesAndSwitchesTheView() throws Exception {
        click(watch.getWindow(), "Portfolio");
        Frame window = frame(TreeUtils.getVersion() + ": " + list + " Portfolio");
        PortfolioWindow portfolio = watch.detailWindow;
        JTree tree = PortfolioWindow.treeOf(portfolio);
        JTable trades = PortfolioWindow.tableOf(portfolio);
        DataStore ibm = entry("IBM.us");
        TreeModelAdapter model = (TreeModelAdapter) tree.getModel();
        Object buy = model.getChild(ibm, 0);
        TreePath buyPath = new TreePath(new Object[] {list, ibm, buy});
        edt(() -> {
            tree.setSelectionPath(buyPath);
            tree.expandPath(buyPath);
        });
        assertEquals("Label|Date|Quantity|Price|Commission", onEdt(() -> {
            String names = trades.getColumnName(0);
            for (int i = 1; i < trades.getColumnCount(); i++) {
                names += "|" + trades.getColumnName(i);
            }
            return names;
        }));
        assertEquals("New Buy", trades.getValueAt(0, 0));

        float last = ((Quote) ibm.getValue(1)).getValue();
        edit(trades, 0, 1, "2004-01-05");
        edit(trades, 0, 2, "100");
        edit(trades, 0, 3, "10");
        assertEquals(1, ibm.trades.size());
        assertEquals(ibm.getName() + " (1)", ibm.toString());
        assertEquals("Buy #0|New Buy", trades.getValueAt(0, 0) + "|" + trades.getValueAt(1, 0));
        int buyRow = onEdt(() -> tree.getRowForPath(tree.getSelectionPath()));
        assertEquals("Buy|Buy #0|New Buy|Sell", onEdt(() -> tree.getPathForRow(buyRow).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 1).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 2).getLastPathComponent() + "|"
                + tree.getPathForRow(buyRow + 3).getLastPathComponent()));
        assertEquals(ibm.toString(), onEdt(() -> tree.getPathForRow(buyRow - 1).getLastPathComponent().toString()));
        JTable summary = find(window, JTable.class, t -> t.getModel() instanceof PortfolioTableModel);
        assertEquals(100 * last, (Float) summary.getValueAt(1, 1), 0.01);
        assertEquals(100 * (last - 10), (Float) summary.getValueAt(4, 1), 0.01);
        assertEquals(100 * (last - 10), ibm.unrealizedGain, 0.01);
        JComponent chart = find(window, com.branotia.qg.jfc.plot.ChartPanel.class, c -> true);
        assertTrue("Potential and Total bars beside their legend boxes",
                pixels(chart, POTENTIAL) > 8 * 8 && pixels(chart, TOTAL) > 8 * 8);

        // the trade's leaf, then Delete Entry
        edt(() -> tree.setSelectionRow(buyRow + 1));
        assertTrue(tree.getSelectionPath().getLastPathComponent() instanceof Trade);
        edt(() -> trades.setRowSelectionInterval(0, 0));
        click(window, "Delete Entry");
        answer("Delete Entry", "OK");
        waitFor(() -> ibm.trades.isEmpty(), "the trade deleted");
        assertEquals(ibm.getName(), ibm.toString());
        assertEquals(buy.toString(), onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertEquals("New Buy", onEdt(() -> trades.getValueAt(0, 0)));
        assertEquals(0, (Float) summary.getValueAt(1, 1), 0);
        assertEquals(8 * 8, pixels(chart, POTENTIAL));
        assertEquals(8 * 8, pixels(chart, TOTAL));

        // view switch
        Rectangle shown = onEdt(chart::getBounds);
        assertEquals("the chart fills the row beside the summary, inset 2",
                onEdt(() -> chart.getParent().getWidth()) - 2, shown.x + shown.width);
        assertEquals(160, shown.height);
        click(window, "Trade/Alert View");
        waitFor(() -> !chart.isShowing(), "the chart hidden");
        click(window, "Results/Chart View");
        waitFor(() -> chart.isShowing(), "the chart shown");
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
        StockSearchWindow search = search("UK", "barclays plc");
        Component window = search.window;
        JList results = StockSearchWindow.getResultList(search);
        click(window, "Search");
        waitFor(() -> results.getModel().getSize() == 1, "one result");
        DataStore barclays = (DataStore) results.getModel().getElementAt(0);
        assertEquals("BARC.uk", barclays.getKey());
        assertEquals("Barclays PLC", barclays.getValue(29).toString());
        edt(() -> results.setSelectedIndex(0));
        assertTrue(button(window, "To List").isEnabled());
        click(window, "To List");
        waitFor(() -> entry("BARC.uk") != null, "Barclays in the list");

        edt(() -> {
            StockSearchWindow.getMarketBox(search).setSelectedItem("Australia");
            StockSearchWindow.getSearchField(search).setText("bhp");
            StockSearchWindow.getSearchField(search).postActionEvent(); // Enter
        });
        waitFor(() -> results.getModel().getSize() == 1, "one result");
        mouse(results, onEdt(() -> results.getCellBounds(0, 0)), 2);
        waitFor(() -> entry("BHP.au") != null, "BHP in the list");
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
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket site = slowSite(requests)) {
            proxy(site.getLocalPort());
            StockSearchWindow search = search("USA", "business machines");
            Component window = search.window;
            JList results = StockSearchWindow.getResultList(search);
            AbstractButton searchButton = StockSearchWindow.getSearchButton(search);
            click(window, "Search");
            waitFor(() -> requests.size() == 1, "the request");
            assertTrue(requests.get(0), requests.get(0).contains("s=business+machines "));
            assertFalse(onEdt(searchButton::isEnabled));
            click(window, "Cancel");
            waitFor(searchButton::isEnabled, "the search stopped");
            Thread.sleep(300);
            assertEquals(0, results.getModel().getSize());

            edt(() -> StockSearchWindow.getSearchField(search).postActionEvent()); // Enter
            waitFor(() -> requests.size() == 2, "the request");
            edt(() -> {
                Component root = ((javax.swing.RootPaneContainer) search.window).getRootPane();
                root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            });
            waitFor(searchButton::isEnabled, "the search stopped");
            Thread.sleep(300);
            assertEquals(0, results.getModel().getSize());

            click(window, "Cancel");
            waitFor(() -> results.getModel().getSize() == 1, "the result");
            assertEquals("IBM.us", ((DataStore) results.getModel().getElementAt(0)).getKey());
            edt(search::disposeWindow);
        } finally {
            proxy(webPort);
        }
    }

    /**
     * Feedback mail: a wrong address is refused, an unreachable relay reported in the status bar;
     * then the mail goes to the mail.relay of the settings, dot-stuffed, and No closes the window.
     */
    @Test
    public void feedbackMailGoesToTheMailRelay() throws Exception {
        click(MarketWatchFrame.quoteFrame, "Feedback");
        Frame window = frame("QuoteGrabber Mail Agent");
        MailFrame mail = MarketWatchFrame.getListWindow(watch);
        edt(() -> {
            mail.fromField.setText("me.example.org");
            mail.bodyArea.setText("The list works.\n.dot first");
        });
        click(window, "Send");
        answer("Format Error", "OK");
        edt(() -> mail.fromField.setText("me@example.org"));
        int mails = smtp.getReceivedMessages().length;

        AppUtils.properties.put("mail.relay", "127.0.0.2"); // this machine, where no SMTP server listens
        click(window, "Send");
        waitFor(() -> "Error: the message couldn't be sent".equals(mail.primaryLabel.getText()), "the error");
        AppUtils.properties.put("mail.relay", "127.0.0.1");
        click(window, "Send");
        answer("Send Successful", "No");
        assertTrue(smtp.waitForIncomingEmail(5000, mails + 1));
        MimeMessage sent = smtp.getReceivedMessages()[mails];
        assertEquals("me@example.org", sent.getFrom()[0].toString());
        assertEquals("bugs@mail.example", sent.getAllRecipients()[0].toString());
        assertEquals("QuoteGrabber bug report", sent.getSubject());
        assertEquals(TreeUtils.getVersion(), sent.getHeader("X-Mailer")[0]);
        assertEquals("The list works.\r\n.dot first", GreenMailUtil.getBody(sent).trim());
        waitFor(() -> !window.isShowing(), "the mail window closed");
    }

    /** Feedback mail: Save writes the text to a file, Open reads it back. */
    @Test
    public void feedbackTextIsSavedAndOpened() throws Exception {
        Path file = Files.createTempFile(Paths.get("target"), "mail", ".txt");
        try {
            click(MarketWatchFrame.quoteFrame, "Feedback");
            Frame window = frame("QuoteGrabber Mail Agent");
            MailFrame mail = MarketWatchFrame.getListWindow(watch);
            edt(() -> mail.bodyArea.setText("Dear team,\nthe portfolio works."));
            click(window, "Save");
            chooseFile(file);
            assertEquals("Dear team,\nthe portfolio works.", new String(Files.readAllBytes(file)));
            edt(() -> mail.bodyArea.setText(""));
            click(window, "Open");
            chooseFile(file);
            waitFor(() -> mail.bodyArea.getText().equals("Dear team,\nthe portfolio works."), "the text read");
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
        edt(() -> list.table.setRowSelectionInterval(ibmRow, ibmRow));
        waitFor(() -> headlines.getModel().getSize() > 1, "the headlines");
        // a headline reads "date: title"
        String first = String.valueOf(headlines.getModel().getElementAt(0)).replaceFirst(".*?: ", "");
        String second = String.valueOf(headlines.getModel().getElementAt(1)).replaceFirst(".*?: ", "");
        waitFor(headlines::isValid, "the headlines laid out");
        edt(() -> headlines.setSelectedIndex(0));
        Frame news = frame("News:");
        JEditorPane page = find(news, HtmlPane.class, p -> true);
        waitFor(() -> text(page).contains(first), "the first article");
        edt(() -> find(news, JComboBox.class, c -> true).setSelectedIndex(1));
        waitFor(() -> text(page).contains(second) && !text(page).contains(first), "the second article");

        waitFor(headlines::isValid, "the headlines laid out"); // as when the user clicks them
        edt(headlines::clearSelection);
        waitFor(() -> newsWindows().size() == 2, "the news page");
        Frame home = newsWindows().get(newsWindows().get(0) == news ? 1 : 0);
        JEditorPane links = find(home, HtmlPane.class, p -> true);
        waitFor(() -> text(links).contains(second), "the news page");
        int at = text(links).indexOf(second) + 1;
        mouse(links, onEdt(() -> links.modelToView2D(at).getBounds()), 1);
        waitFor(() -> text(links).contains("last closed at"), "the linked article");
        assertTrue(text(links).contains(second));
        for (Frame frame : newsWindows()) {
            edt(frame::dispose);
        }
    }

    private static String text(JEditorPane pane) {
        return onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
    }

    private static List<Frame> newsWindows() {
        List<Frame> windows = new ArrayList<>();
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && frame.getTitle().startsWith("News:")) {
                windows.add(frame);
            }
        }
        return windows;
    }

    /**
     * Help: Topics opens at the window's topic, a branch shows the index of its topics, whose link
     * selects a topic without a page; About shows the about box.
     */
    @Test
    public void helpShowsTopicsIndexesAndLinks() throws Exception {
        click(MarketWatchFrame.quoteFrame, "Topics");
        Frame window = frame("Stock & Chart Version 2.0 Help");
        HelpView help = watch.controller;
        JTree tree = HelpView.getTree(help);
        JEditorPane page = HelpView.getEditorPane(help);
        assertEquals("Market Watch", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertTrue(text(page), text(page).contains("Select a Topic:"));
        assertTrue(text(page).contains("Find Symbols"));

        int at = text(page).indexOf("Find Symbols") + 1;
        mouse(page, onEdt(() -> page.modelToView2D(at).getBounds()), 1);
        waitFor(() -> "Find Symbols".equals(tree.getSelectionPath().getLastPathComponent().toString()), "the linked topic");
        assertTrue(text(page).contains("No help on this topic yet."));

        click(window, "About...");
        answer("About Stock & Chart", "OK");
        edt(window::dispose);
    }
}
