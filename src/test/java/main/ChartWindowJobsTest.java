package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import chart.BaseChart;
import quote.Bar;
import quote.PriceBars;
import webstub.WebStub;

/** Program A's window jobs, driven through the components as a user drives them (under Xvfb). */
public class ChartWindowJobsTest {

    /**
     * The tree file the window reads when it opens and writes when it closes; its bytes are kept
     * and restored around each test.
     */
    static final Path TREE = Paths.get("config", "StockTreeInit.txt");
    /**
     * A data file kept and restored around each test, since tests that save bars can change it.
     */
    static final Path IBM = Paths.get("buff", "ibm.txt");
    byte[] tree;
    byte[] ibm;
    Start app;

    static int standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = WebStub.start(0);
    }

    @Before
    public void keepFiles() throws Exception {
        // Set again for each test, because restoreFiles clears it and one test points it at a
        // closed port.
        proxy(standIn);
        tree = Files.readAllBytes(TREE);
        ibm = Files.readAllBytes(IBM);
        // The window size a user left: the chart is laid out at its final width from the start.
        Files.write(Paths.get("config", "property.txt"), "size=0,0,800,600\n".getBytes());
        // Opened after the files are in place, so the window reads the restored tree and the
        // written size.
        app = open();
    }

    /** Puts back the tracked files and removes what the program wrote, so later runs start alike. */
    @After
    public void restoreFiles() throws Exception {
        // Disposes every window, dialogs included, on the event thread before the files are put
        // back.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        Files.write(TREE, tree);
        Files.write(IBM, ibm);
        // Files the program writes during a test; deleting them makes each run start from the same
        // state.
        for (String f : new String[] {"config/property.txt", "buff/ticker.day", "out.txt"})
            Files.deleteIfExists(Paths.get(f));
        // Clearing the proxy keeps one test's port from leaking into the next test's setup.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points program A's downloads at this machine, as -Dhttp.proxyHost/-Dhttp.proxyPort do. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Types a ticker into the toolbar field and presses Enter; returns the message shown, if any. */
    static String enterTicker(Start app, String ticker, boolean message) throws Exception {
        JTextField field = app.getTickerField();
        Runnable enter = () -> {
            field.setText(ticker);
            field.postActionEvent();
        };
        // Without a dialog the action runs to completion on the event thread. With one,
        // invokeAndWait would block on the modal dialog, so readAndClose runs it asynchronously
        // instead.
        if (!message) {
            edt(enter);
            return null;
        }
        return readAndClose(enter);
    }

    static Start open() throws Exception {
        // A one-element array lets the lambda hand the window created on the event thread back to
        // the caller.
        Start[] app = new Start[1];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = Start.createWindow();
            app[0].setVisible(true);
        });
        return app[0];
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static JMenuItem menuItem(Start app, String text) {
        // Searches the direct items of each top-level menu; an item inside a submenu is not found.
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = app.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
                if (menu.getItem(j).getText().equals(text)) return menu.getItem(j);
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Searches depth-first; a matching component that is also a container is searched too.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    /**
     * Runs a user action on the event thread that opens a modal dialog, hands the dialog to
     * answer (on the event thread), then waits until the action has returned.
     */
    static void answerDialog(Runnable action, Consumer<Dialog> answer) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater, not invokeAndWait: the modal dialog blocks inside action.run, and this
        // thread must stay free to find and answer it.
        SwingUtilities.invokeLater(() -> {
            try { action.run(); } finally { done.countDown(); }
        });
        Dialog dialog = null;
        // Polls every 50 ms, up to 200 times (ten seconds), for a showing Dialog; if several show,
        // the last one listed is taken.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) dialog = (Dialog) w;
        }
        assertNotNull("no dialog shown", dialog);
        Dialog shown = dialog;
        // The answer runs on the event thread, which the modal dialog's own loop keeps serving
        // while the action is blocked.
        edt(() -> answer.accept(shown));
        // Closing the dialog lets action.run return and count down done; the test fails if that
        // takes over ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The text of a MessageDialog, which is then closed as its OK button does. */
    static String readAndClose(Runnable action) throws Exception {
        String[] text = new String[1];
        answerDialog(action, d -> {
            // The dialog's first JLabel holds its message text.
            text[0] = find(d, JLabel.class).get(0).getText();
            d.dispose();
        });
        return text[0];
    }

    static int pixels(BaseChart chart, Color color) throws Exception {
        // Paints the chart into an image of the chart's size and counts only pixels that exactly
        // match the color.
        BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> chart.paint(image.getGraphics()));
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB()) n++;
        return n;
    }

    @Test
    public void navigationFromToolbarAndViewMenu() throws Exception {
        int count = app.getQuote().getQuoteCount();
        JButton left = app.getToolBar().getGoLeftButton(), right = app.getToolBar().getGoRightButton();
        JButton zoomIn = app.getToolBar().getZoomInButton(), zoomOut = app.getToolBar().getZoomOutButton();
        // Bar width within 2..15; the button at a limit is disabled.
        for (int i = 0; i < 20 && zoomIn.isEnabled(); i++) edt(zoomIn::doClick);
        // Zoom In is clicked until it disables, at most 20 times. The widest bar, 15, applies to
        // both the panel and the price chart.
        assertEquals(15, app.getChartPanel().getBarWidth());
        assertEquals(15, app.getChartPanel().getChart("price").getBarWidth());
        assertTrue(zoomOut.isEnabled());

        int offset = app.getChartPanel().getOffset();
        edt(left::doClick);
        // One Go Left click raises the offset by 25; Go Right lowers it by the same amount, and
        // Refresh leaves it as it is.
        assertEquals(offset + 25, app.getChartPanel().getOffset());
        edt(menuItem(app, "Go Right")::doClick);
        assertEquals(offset, app.getChartPanel().getOffset());
        edt(menuItem(app, "Refresh")::doClick);
        assertEquals(offset, app.getChartPanel().getOffset());

        // Newer bars until the last ones show (about 38 at width 15): Go Left is disabled.
        for (int i = 0; i < 20 && left.isEnabled(); i++) edt(menuItem(app, "Go Left")::doClick);
        // The farthest offset still leaves room for the bars shown, so it stays above the count
        // minus 40.
        assertTrue(app.getChartPanel().getOffset() > count - 40);
        assertTrue(right.isEnabled());
        // Older bars down to the first: Go Right is then disabled, in the menu too.
        for (int i = 0; i < 20 && right.isEnabled(); i++) edt(right::doClick);
        // Go Right stops at offset 0, and the menu item disables together with the button.
        assertEquals(0, app.getChartPanel().getOffset());
        assertFalse(menuItem(app, "Go Right").isEnabled());

        for (int i = 0; i < 20 && zoomOut.isEnabled(); i++) edt(menuItem(app, "Zoom Out")::doClick);
        // Zooming out stops at the narrowest bar width, 2, which enables Zoom In again.
        assertEquals(2, app.getChartPanel().getBarWidth());
        assertTrue(zoomIn.isEnabled());
    }

    @Test
    public void periodComboFitsBarsAndIsSaved() throws Exception {
        JComboBox combo = app.getToolBar().getPeriodCombo();
        BaseChart price = app.getChartPanel().getChart("price");
        edt(() -> combo.setSelectedItem("6 Months"));
        // Fits 125 bars into the plot width between the margins. For a 700-pixel plot, 700 / 125 =
        // 5.6, rounded to 6 pixels a bar; the width is never below 1.
        int plot = price.getWidth() - price.getLeftMargin() - price.getRightMargin();
        int width = Math.max(1, Math.round(plot / 125f));
        assertEquals(width, app.getChartPanel().getBarWidth());
        // The offset shows the newest bars: count minus the bars that fit, plus 4. With 500 bars
        // and that 700-pixel plot: 500 - 700 / 6 + 4 = 500 - 116 + 4 = 388.
        assertEquals(app.getQuote().getQuoteCount() - plot / width + 4, app.getChartPanel().getOffset());
        // The chosen period is stored in the application properties under periodList.
        assertEquals("6 Months", Start.appProperties.getProperty("periodList"));
    }

    @Test
    public void priceStyleRadiosRedrawThePricePane() throws Exception {
        BaseChart price = app.getChartPanel().getChart("price");
        // Exact colors of the price pane; the assertions below show red only in candle style.
        Color red = new Color(220, 15, 5), green = new Color(118, 228, 10);
        edt(app.getSidePanel().candleRadio::doClick);
        assertTrue(pixels(price, red) > 0);
        // The style is saved as pcStyle: 2 for candles, 0 for the close line.
        assertEquals("2", Start.appProperties.getProperty("pcStyle"));
        edt(app.getSidePanel().barRadio::doClick);
        int bars = pixels(price, green);
        assertEquals(0, pixels(price, red));
        edt(app.getSidePanel().closeRadio::doClick);
        // The close-line style paints fewer green pixels than the bar style.
        assertTrue(pixels(price, green) < bars);
        assertEquals("0", Start.appProperties.getProperty("pcStyle"));
    }

    static JTree tree(Start app) {
        // The stock panel's first component is a scroll pane, and its view is the ticker tree.
        JScrollPane pane = (JScrollPane) app.getSidePanel().getStockPanel().getComponent(0);
        return (JTree) pane.getViewport().getView();
    }

    static void click(JTree tree, int row, int clicks, boolean popup) throws Exception {
        Rectangle r = tree.getRowBounds(row);
        // Aims 5 pixels into the row, halfway down; button 3 stands for a popup click, button 1
        // for a plain one.
        int x = r.x + 5, y = r.y + r.height / 2, button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        edt(() -> {
            long t = System.currentTimeMillis();
            // Press, release and click share one timestamp and arrive in that order, as a real
            // click sends them; only the press carries the popup flag.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, t, 0, x, y, clicks, popup, button));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, t, 0, x, y, clicks, false, button));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, t, 0, x, y, clicks, false, button));
        });
    }

    static void popup(JTree tree, int row, String item) throws Exception {
        click(tree, row, 1, true);
        // Picks the popup menu item by its text; get throws if no item has that text.
        edt(() -> find(((userIF.PopupTree) tree).getPopupMenu(), JMenuItem.class).stream()
                .filter(i -> i.getText().equals(item)).findFirst().get().doClick());
    }

    static String row(JTree tree, int row) {
        // Reads the text of the last node on the row's path.
        return tree.getPathForRow(row).getLastPathComponent().toString();
    }

    @Test
    public void tickerTreeEditsAreSavedOnClose() throws Exception {
        JTree tree = tree(app);
        edt(() -> tree.expandRow(0));
        // Rows: Tech, IBM, MSFT, INTC. A click selects.
        click(tree, 2, 1, false);
        // A single click selects the row without loading it.
        assertEquals("MSFT", tree.getSelectionPath().getLastPathComponent().toString());

        // Add under the group: the dialog's field and Enter.
        popup(tree, 0, "Add");
        edt(() -> {
            // The Add dialog is the showing window titled Add New Ticker; its first text field
            // takes the ticker, and Enter adds it.
            JFrame dialog = (JFrame) Arrays.stream(Window.getWindows())
                    .filter(w -> w.isShowing() && "Add New Ticker".equals(((JFrame) w).getTitle())).findFirst().get();
            JTextField field = find(dialog.getContentPane(), JTextField.class).get(0);
            field.setText("AAPL");
            field.postActionEvent();
        });
        // The new ticker lands at the end of the group, as row 4.
        assertEquals("AAPL", row(tree, 4));

        // Edit in place, Enter commits.
        popup(tree, 4, "Edit");
        edt(() -> {
            // While editing, the in-place editor is the tree's only JTextField.
            JTextField editor = find(tree, JTextField.class).get(0);
            editor.setText("AMD");
            editor.postActionEvent();
        });
        assertEquals("AMD", row(tree, 4));

        // Remove from the popup, and the Delete key.
        popup(tree, 2, "Remove");
        // The popup removed the old row 2, so row 2 now holds the third ticker; Delete removes it,
        // leaving Tech, its first ticker and the edited one.
        click(tree, 2, 1, false);
        edt(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(3, tree.getRowCount());

        // Closing the window as its title bar does writes the tree file.
        edt(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
        // Each node is written as its path from the root, and a #, line closes the file.
        assertEquals(Arrays.asList("[Default]", "[Default, Tech]", "[Default, Tech, IBM]", "[Default, Tech, AMD]", "#,"),
                Files.readAllLines(TREE));
    }

    @Test
    public void tickerTreeDragAndDropMovesANode() throws Exception {
        JTree tree = tree(app);
        edt(() -> tree.expandRow(0));
        click(tree, 1, 1, false);
        // A real drag with the mouse: IBM onto the top edge of INTC's row puts it before INTC.
        Point from = tree.getLocationOnScreen(), to = new Point(from);
        Rectangle ibmRow = tree.getRowBounds(1), intcRow = tree.getRowBounds(3);
        from.translate(ibmRow.x + 10, ibmRow.y + ibmRow.height / 2);
        // One pixel below the top edge of the target row, so the drop goes before that row rather
        // than onto it.
        to.translate(intcRow.x + 10, intcRow.y + 1);
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The mouse moves down in twenty steps rather than one jump, passing over the rows in
        // between.
        for (int i = 1; i <= 20; i++) robot.mouseMove(from.x, from.y + (to.y - from.y) * i / 20);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The drop relays the tree out on the event thread, where its rows are read.
        List<String> rows = new ArrayList<>();
        // Polls up to 300 times, 100 ms apart, until the dragged ticker is the third row; the rows
        // are read on the event thread each time.
        for (int i = 0; i < 300 && !"IBM".equals(rows.size() > 2 ? rows.get(2) : null); i++) {
            Thread.sleep(100);
            edt(() -> {
                rows.clear();
                for (int r = 0; r < tree.getRowCount(); r++) rows.add(row(tree, r));
            });
        }
        assertEquals(Arrays.asList("Tech", "MSFT", "IBM", "INTC"), rows);
    }

    /** Replaces the tree file and opens the window again, as a restart with that file does. */
    void reopenWithTree(String... lines) throws Exception {
        edt(app::dispose);
        Files.write(TREE, Arrays.asList(lines));
        app = open();
    }

    static List<String> rows(JTree tree) throws Exception {
        List<String> rows = new ArrayList<>();
        edt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) rows.add(row(tree, r));
        });
        return rows;
    }

    @Test
    public void dropOntoAGrandchildLeavesTheTree() throws Exception {
        // XYZ is a child of IBM, which is a child of Tech, so dropping Tech onto XYZ would put
        // Tech under its own grandchild.
        reopenWithTree("[Default]", "[Default, Tech]", "[Default, Tech, IBM]", "[Default, Tech, IBM, XYZ]",
                "[Default, Tech, MSFT]", "#,");
        JTree tree = tree(app);
        edt(() -> {
            tree.expandRow(0);
            tree.expandRow(1);
        });
        // Selects Tech, the row to be dragged.
        click(tree, 0, 1, false);
        CountDownLatch ended = new CountDownLatch(1);
        DragSourceAdapter end = new DragSourceAdapter() {
            @Override
            public void dragDropEnd(DragSourceDropEvent e) {
                ended.countDown();
            }
        };
        // Listens on the default drag source so the test learns when the drop has ended, whatever
        // its outcome.
        DragSource.getDefaultDragSource().addDragSourceListener(end);
        try {
            // Tech dragged onto the middle of XYZ's row, under Tech's child IBM.
            Point from = tree.getLocationOnScreen(), to = new Point(from);
            Rectangle techRow = tree.getRowBounds(0), xyzRow = tree.getRowBounds(2);
            from.translate(techRow.x + 10, techRow.y + techRow.height / 2);
            to.translate(xyzRow.x + 10, xyzRow.y + xyzRow.height / 2);
            Robot robot = new Robot();
            robot.setAutoDelay(20);
            robot.mouseMove(from.x, from.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            for (int i = 1; i <= 20; i++) robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            // Waits at most ten seconds for the drop to end and then for pending events, before
            // the rows are read.
            ended.await(10, TimeUnit.SECONDS);
            robot.waitForIdle();
        } finally {
            DragSource.getDefaultDragSource().removeDragSourceListener(end);
        }
        // The tree is unchanged after the refused drop.
        assertEquals(Arrays.asList("Tech", "IBM", "XYZ", "MSFT"), rows(tree));
    }

    @Test
    public void treeFileStartingWithTheMarkerGetsTheDefaultRoot() throws Exception {
        // A file that begins with the #, marker still yields the Default root, with Tech and its
        // ticker below it.
        reopenWithTree("#,", "[Default]", "[Default, Tech]", "[Default, Tech, IBM]", "#,");
        JTree tree = tree(app);
        edt(() -> tree.expandRow(0));
        assertEquals(Arrays.asList("Tech", "IBM"), rows(tree));
    }

    @Test
    public void doubleClickOnEmptySpaceLoadsNothing() throws Exception {
        JTree tree = tree(app);
        edt(() -> tree.expandRow(0));
        click(tree, 2, 1, false);
        PriceBars shown = app.getQuote();
        Rectangle last = tree.getRowBounds(tree.getRowCount() - 1);
        // Twenty pixels below the last row, where there is no row.
        int x = last.x + 5, y = last.y + last.height + 20;
        edt(() -> {
            long t = System.currentTimeMillis();
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                tree.dispatchEvent(new MouseEvent(tree, id, t, 0, x, y, 2, false, MouseEvent.BUTTON1));
        });
        // The same quotes object and an empty ticker field show that nothing was loaded.
        assertSame(shown, app.getQuote());
        assertEquals("", app.getTickerField().getText());
    }

    @Test
    public void dailyQuoteIsChartedAndSurvivesSaveAndReload() throws Exception {
        PriceBars quotes = app.getQuote();
        int count = quotes.getQuoteCount();
        // Close of the newest bar, used for the added bar's change.
        float prevClose = quotes.getQuote(count - 1).getClose();
        answerDialog(menuItem(app, "Add Daily Quote")::doClick, d -> {
            List<TextField> fields = find(d, TextField.class);
            String[] values = {"01/03/2005", "95.5", "97.25", "95", "96.75", "5000000"};
            // The six values go into the dialog's first six text fields in order.
            for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
            Button ok = find(d, Button.class).get(0);
            // The first Button is OK; an ActionEvent is dispatched to it as a click would send.
            ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
        });
        assertEquals(count + 1, app.getChartPanel().getQuotes().getQuoteCount());
        Bar added = app.getChartPanel().getQuotes().getQuote(count);
        // 01/03/2005 is stored as 050103, two digits each for year, month and day, with a 0430
        // column; 95 prints as 95.0.
        assertEquals("050103,0430,95.5,97.25,95.0,96.75,5000000", added.toCsv(','));
        // Change is the new close minus the close of the bar before it.
        assertEquals(96.75f - prevClose, added.getChange(), 1e-4);

        edt(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
        // Closing saves the bars, and the reopened window reads them back with the added bar last.
        app = open();
        PriceBars reloaded = app.getQuote();
        assertEquals(count + 1, reloaded.getQuoteCount());
        assertEquals(added.toCsv(','), reloaded.getQuote(count).toCsv(','));
    }

    /** Enter in a field leaves the dialog as it is; a date too short for MM/DD/YYYY is refused. */
    @Test
    public void dailyQuoteDialogRefusesAShortDate() throws Exception {
        int count = app.getQuote().getQuoteCount();
        answerDialog(menuItem(app, "Add Daily Quote")::doClick, d -> {
            List<TextField> fields = find(d, TextField.class);
            fields.get(0).setText("01/03");
            // Enter in the date field leaves the dialog open. OK then refuses the five-character
            // date and writes the message into the seventh field.
            fields.get(0).dispatchEvent(new ActionEvent(fields.get(0), ActionEvent.ACTION_PERFORMED, "01/03"));
            Button ok = find(d, Button.class).get(0);
            ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
            assertEquals("Invalid data entries! retry.", fields.get(6).getText());
            d.dispose();
        });
        // The refused entry adds no bar.
        assertEquals(count, app.getQuote().getQuoteCount());
    }

    @Test
    public void exitSavesAndRestartRestoresTickerZoomOffsetAndPanes() throws Exception {
        // After one zoom in the width is 3, which the exit saves as xGap=3.
        edt(app.getToolBar().getZoomInButton()::doClick);
        edt(app.getToolBar().getGoRightButton()::doClick);
        edt(app.getSidePanel().volumeBox::doClick);
        int offset = app.getChartPanel().getOffset();
        String ticker = app.getQuote().getTicker();

        // Exit hides the window and writes the properties and bar file before the window is
        // reopened.
        edt(menuItem(app, "Exit")::doClick);
        assertFalse(app.isVisible());
        assertTrue(Files.readAllLines(Paths.get("config", "property.txt")).contains("xGap=3"));
        assertEquals(Files.readAllLines(IBM).subList(1, 263), Files.readAllLines(Paths.get("buff", "ticker.day")).subList(1, 263));

        app = open();
        assertEquals(ticker, app.getTickerField().getText());
        assertEquals(3, app.getChartPanel().getBarWidth());
        assertEquals(offset, app.getChartPanel().getOffset());
        // Clicking the volume box before exit brings its pane back after the restart, while the
        // rsi pane stays absent.
        assertNotNull(app.getChartPanel().getChart("volumn"));
        assertTrue(app.getSidePanel().volumeBox.isSelected());
        assertNull(app.getChartPanel().getChart("rsi"));
    }

    /** The stand-in's bars of a symbol in program A's window (699 days back), oldest first, as its data file holds them. */
    static List<String> history(String symbol) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "data", "history", symbol + ".csv"));
        // The stand-in moves the dates by whole weeks so that the newest bar falls in the week before today.
        LocalDate today = LocalDate.now(), newest = LocalDate.parse(lines.get(lines.size() - 1).substring(0, 10));
        // Goes back 699 days plus the whole weeks between the file's newest date and today. If the
        // newest bar is 10 days old: 10 / 7 * 7 = 7, so bars from 706 days back on are kept.
        LocalDate from = today.minusDays(699 + (today.toEpochDay() - newest.toEpochDay()) / 7 * 7);
        // Skips the header line.
        List<String> bars = new ArrayList<>(lines.subList(1, lines.size()));
        // The first ten characters of each bar are its date in the yyyy-MM-dd form LocalDate.parse
        // reads.
        bars.removeIf(bar -> LocalDate.parse(bar.substring(0, 10)).isBefore(from));
        return bars;
    }

    @Test
    public void tickerFieldLoadsQuotesFromTheStandIn() throws Exception {
        // The ticker is typed in lower case, and the quotes come back under the upper-case ticker.
        enterTicker(app, "ibm", false);
        List<String> ibm = history("IBM");
        assertEquals("IBM", app.getQuote().getTicker());
        assertEquals(ibm.size(), app.getQuote().getQuoteCount());
        assertSame(app.getQuote(), app.getChartPanel().getQuotes());
        assertEquals(Float.parseFloat(ibm.get(ibm.size() - 1).split(",")[4]),
                app.getQuote().getQuote(ibm.size() - 1).getClose(), 0);

        // Far to the newest bars, then a ticker with fewer than 50 bars past that offset: back to bar 0.
        for (int i = 0; i < 10; i++) edt(app.getToolBar().getZoomInButton()::doClick);
        for (int i = 0; i < 30; i++) edt(app.getToolBar().getGoLeftButton()::doClick);
        // Checked before switching, so the fallback to bar 0 below is really exercised.
        assertTrue(app.getChartPanel().getOffset() > history("MSFT").size() - 50);
        enterTicker(app, "MSFT", false);
        assertEquals(history("MSFT").size(), app.getQuote().getQuoteCount());
        // The price chart starts at bar 0 and paints more than 100 green pixels.
        assertEquals(0, app.getChartPanel().getChart("price").getFirstIndex());
        assertTrue(pixels(app.getChartPanel().getChart("price"), new Color(118, 228, 10)) > 100);
        assertEquals("MSFT", app.getTickerField().getText());
        // The Ultimate Oscillator's longest period, 100 bars, fits in the stand-in's history.
        edt(app.getSidePanel().uosBox::doClick);
        // validate lays out the newly added uos pane so it has a size before it is painted.
        edt(app.getChartPanel()::validate);
        assertTrue(pixels(app.getChartPanel().getChart("uos"), new Color(208, 6, 177)) > 100);
    }

    @Test
    public void doubleClickInTheTreeLoadsTheTicker() throws Exception {
        JTree tree = tree(app);
        edt(() -> tree.expandRow(0));
        click(tree, 2, 1, false);
        // The first click selects the row and the double click loads its ticker.
        click(tree, 2, 2, false);
        assertEquals("MSFT", app.getQuote().getTicker());
        assertEquals(history("MSFT").size(), app.getChartPanel().getQuotes().getQuoteCount());
    }

    @Test
    public void unknownTickerShowsCantFindThisTicker() throws Exception {
        PriceBars shown = app.getQuote();
        assertEquals("Can't find this ticker", enterTicker(app, "NOSUCH", true));
        assertSame(shown, app.getQuote());
    }

    @Test
    public void failedConnectionKeepsTheChart() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        proxy(closed);
        PriceBars shown = app.getQuote();
        assertEquals("Can't get quote, No network connection!", enterTicker(app, "MSFT", true));
        // The failed load shows its message and keeps the chart that was shown.
        assertSame(shown, app.getQuote());
    }

    @Test
    public void aboutShowsTheProgramTitle() throws Exception {
        // The About dialog's label shows the same text as the window title.
        assertEquals(app.getTitle(), readAndClose(menuItem(app, "About")::doClick));
    }
}
