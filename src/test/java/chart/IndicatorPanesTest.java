/*
 * Opens the chart window through Start.createWindow and switches panes on with the side panel's
 * check boxes. Each pane's drawn lines and titles are then compared with values from
 * TechnicalIndicators or worked out by hand. paint captures the drawing by logging every Graphics
 * call through DebugGraphics. x and assertPlotted rebuild the line a pane should draw between two
 * bars. Before each test the settings file is removed so the window starts from defaults, and each
 * file the window can write is saved first and put back afterwards.
 */
package chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DebugGraphics;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.ChartDrawing;
import main.Start;
import quote.PriceBars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Indi tab's boxes, the Param tab and the cursor, through the window as Start.createWindow
 * builds it on the shipped buff/ibm.txt. A pane's drawing is read from Swing's DebugGraphics log.
 */
public class IndicatorPanesTest {
    /**
     * Removed before each test so that the window opens on default settings.
     */
    private static final Path PROPERTIES = Paths.get("config", "property.txt");
    /**
     * Files the window may write while it runs or closes. Their bytes are kept in before and
     * restored after each test.
     */
    private static final Path[] WRITTEN = { PROPERTIES, Paths.get("buff", "ticker.day"),
            Paths.get("config", "StockTreeInit.txt") };
    private final Map<Path, byte[]> before = new HashMap<>();
    private Start app;

    @Before
    public void startFromDefaults() throws Exception {
        // A file that is missing now gets no entry, so restoreFiles deletes any copy that a test
        // creates.
        for (Path p : WRITTEN)
            if (Files.exists(p)) before.put(p, Files.readAllBytes(p));
        Files.deleteIfExists(PROPERTIES);
        app = open();
    }

    @After
    public void restoreFiles() throws Exception {
        // The window is disposed on the event thread before the files are put back.
        SwingUtilities.invokeAndWait(() -> app.dispose());
        for (Path p : WRITTEN)
            if (before.containsKey(p)) Files.write(p, before.get(p));
            else Files.deleteIfExists(p);
    }

    @Test
    public void bollingerOverlayDrawsItsBandsOnThePricePane() throws Exception {
        // With the default period 20, each band's first value belongs to bar 19.
        tick("Bollinger");
        BaseChart price = app.getChartPanel().getChart("price");
        String log = paint(price);
        float[][] bands = TechnicalIndicators.bollingerBands(app.getQuote(), 20, 2);
        for (float[] band : bands)
            assertPlotted(log, price, band, 19);
        // The title shows the Top band, bands[1], at the last visible bar; in the array that is
        // index lastVisibleIndex - 19.
        assertTrue(log.contains("\"Bollinger (20 , 2.0): Top: "
                + ChartDrawing.truncateDecimals(bands[1][price.lastVisibleIndex - 19], 2) + "   \""));
    }

    /** W%R drew nothing (its own y mapping) and KDJ threw once the last bar was shown. */
    @Test
    public void fixedRangePanesPlotWilliamsRAndKdjFromZeroToHundred() throws Exception {
        tick("WR");
        tick("KDJ");
        BaseChart wr = app.getChartPanel().getChart("wr");
        String log = paint(wr);
        // WR(14) starts at bar 13, and its scale must be exactly 0 to 100 rather than the range of
        // its values.
        assertPlotted(log, wr, TechnicalIndicators.williamsR(app.getQuote(), 14), 13);
        assertEquals(0f, wr.scaleMin, 0f);
        assertEquals(100f, wr.scaleMax, 0f);

        BaseChart kdj = app.getChartPanel().getChart("kdj");
        log = paint(kdj);
        // K and D over 5, 5 and 3 start at bar 8. The pane must also show the last quote as its
        // last visible bar.
        float[][] kd = TechnicalIndicators.percentDiffWithSignal(app.getQuote(), 5, 5, 3);
        assertEquals(app.getQuote().getQuoteCount() - 1, kdj.lastVisibleIndex);
        assertPlotted(log, kdj, kd[0], 8);
        assertPlotted(log, kdj, kd[1], 8);
    }

    @Test
    public void autoRangePaneScalesToTheVisibleCmoValues() throws Exception {
        tick("CMO");
        BaseChart cmo = app.getChartPanel().getChart("cmo");
        String log = paint(cmo);
        float[] values = TechnicalIndicators.chandeMomentumOscillator(app.getQuote(), 14);
        assertPlotted(log, cmo, values, 14);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        // These are the same visible bars the pane uses. Bar i's value is values[i - 14], and the
        // pane's scale must equal their minimum and maximum exactly.
        for (int i = cmo.firstIndex; i <= cmo.lastVisibleIndex; i++) {
            min = Math.min(min, values[i - 14]);
            max = Math.max(max, values[i - 14]);
        }
        assertEquals(min, cmo.scaleMin, 0f);
        assertEquals(max, cmo.scaleMax, 0f);
    }

    @Test
    public void volumePaneDrawsEachBarUpFromZero() throws Exception {
        tick("volumn");
        BaseChart volume = app.getChartPanel().getChart("volumn");
        String log = paint(volume);
        int[] volumes = app.getQuote().getVolumes();
        int max = 0;
        for (int i = volume.firstIndex; i <= volume.lastVisibleIndex; i++) {
            int x = x(volume, i);
            // Each visible bar is one vertical line at its x, from the pixel of zero to the pixel
            // of its volume.
            assertTrue(log.contains("Drawing line: from (" + x + ", " + volume.valueToPixel(0) + ") to (" + x + ", "
                    + volume.valueToPixel(volumes[i]) + ")"));
            max = Math.max(max, volumes[i]);
        }
        assertEquals(0f, volume.scaleMin, 0f);
        assertEquals(max, volume.scaleMax, 0f);
        // The title shows the volume of the last visible bar.
        assertTrue(log.contains("\"Volume:   " + ChartDrawing.truncateDecimals(volumes[volume.lastVisibleIndex], 2) + "\""));
    }

    @Test
    public void dmiPaneDrawsBothDirectionalIndicesAndAdx() throws Exception {
        tick("DMI");
        BaseChart dmi = app.getChartPanel().getChart("dmi");
        String log = paint(dmi);
        float[][] r = TechnicalIndicators.directionalMovement(app.getQuote(), 14);
        assertPlotted(log, dmi, r[0], 14);
        assertPlotted(log, dmi, r[1], 14);
        // ADX starts 2 * 14 - 1 = 27 bars in, after +DI and -DI, which start at 14.
        assertPlotted(log, dmi, r[2], 27);
        assertEquals(100f, dmi.scaleMax, 0f);
        assertTrue(log.contains("\"ADX: " + ChartDrawing.truncateDecimals(r[2][dmi.lastVisibleIndex - 27], 2) + "   \""));
    }

    /** The last value also by its definition, with today's low against yesterday's close. */
    @Test
    public void uosPaneDrawsTheUltimateOscillator() throws Exception {
        tick("UOS");
        BaseChart uos = app.getChartPanel().getChart("uos");
        String log = paint(uos);
        PriceBars q = app.getQuote();
        float[] values = TechnicalIndicators.trueRangeOscillator(q, 20, 50, 100);
        // With periods 20, 50 and 100, the series starts at bar 100.
        assertPlotted(log, uos, values, 100);

        int last = q.getQuoteCount() - 1;
        double[] average = new double[3];
        int[] lengths = { 20, 50, 100 };
        for (int k = 0; k < 3; k++) {
            double buying = 0, range = 0;
            for (int i = last - lengths[k] + 1; i <= last; i++) {
                // The true low is the lower of today's low and yesterday's close. The true range
                // below uses the higher of today's high and yesterday's close.
                float low = Math.min(q.getQuote(i).getLow(), q.getQuote(i - 1).getClose());
                buying += q.getQuote(i).getClose() - low;
                range += Math.max(q.getQuote(i).getHigh(), q.getQuote(i - 1).getClose()) - low;
            }
            average[k] = buying / range;
        }
        // Weights 5000, 2000 and 1000 go to the short, middle and long periods and add up to 8000,
        // which gives a 4:2:1 average on a 0 to 100 scale. values[last - 100] holds the last bar.
        double expected = 100 * (5000 * average[0] + 2000 * average[1] + 1000 * average[2]) / 8000;
        assertEquals(expected, values[last - 100], 0.01);
    }

    /** Param tab change + Apply recomputes the pane; closing saves it, a new window restores it. */
    @Test
    public void vhfPaneFollowsItsParameterAcrossARestart() throws Exception {
        tick("VHF");
        BaseChart vhf = app.getChartPanel().getChart("vhf");
        assertPlotted(paint(vhf), vhf, TechnicalIndicators.verticalHorizontalFilter(app.getQuote(), 14), 14);

        SwingUtilities.invokeAndWait(() -> {
            // The radio button picks the vhf card, and the first text field with a visible parent
            // is that card's period.
            ParamPanel tab = find(app.getSidePanel(), ParamPanel.class, p -> true);
            find(tab, JRadioButton.class, b -> b.getActionCommand().equals("vhf")).doClick();
            find(tab, JTextField.class, f -> f.getParent().isVisible()).setText("10");
            find(tab, AbstractButton.class, b -> "Apply".equals(b.getText())).doClick();
        });
        String log = paint(vhf);
        float[] values = TechnicalIndicators.verticalHorizontalFilter(app.getQuote(), 10);
        assertPlotted(log, vhf, values, 10);
        assertTrue(log.contains("\"VHF (10):   " + ChartDrawing.truncateDecimals(values[vhf.lastVisibleIndex - 10], 2) + "\""));

        // Closing through the window event saves the settings, as File › Exit does. The dispose
        // frees this window before a new one is opened.
        SwingUtilities.invokeAndWait(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> app.dispose());
        app = open();
        // The new window brings back both the ticked VHF box and the period 10.
        assertTrue(find(app.getSidePanel(), JCheckBox.class, b -> b.getActionCommand().equals("VHF")).isSelected());
        vhf = app.getChartPanel().getChart("vhf");
        assertPlotted(paint(vhf), vhf, TechnicalIndicators.verticalHorizontalFilter(app.getQuote(), 10), 10);
    }

    /** Each bar adds its close less the true low on a rise, or less the true high on a fall. */
    @Test
    public void wsadPaneDrawsTheAccumulationDistribution() throws Exception {
        tick("WSAD");
        BaseChart wsad = app.getChartPanel().getChart("wsad");
        PriceBars q = app.getQuote();
        // One value per bar from bar 1, hence the offset of 1.
        float[] expected = new float[q.getQuoteCount() - 1];
        float sum = 0;
        for (int i = 1; i < q.getQuoteCount(); i++) {
            float close = q.getQuote(i).getClose(), prev = q.getQuote(i - 1).getClose();
            if (close > prev) sum += close - Math.min(prev, q.getQuote(i).getLow());
            else if (close < prev) sum += close - Math.max(prev, q.getQuote(i).getHigh());
            // An unchanged close adds nothing, but its bar still gets the running sum.
            expected[i - 1] = sum;
        }
        assertPlotted(paint(wsad), wsad, expected, 1);
    }

    /** A parameter that is no number is refused, and the pane keeps its period. */
    @Test
    public void paramTabRefusesAParameterThatIsNoNumber() throws Exception {
        tick("VHF");
        BaseChart vhf = app.getChartPanel().getChart("vhf");
        SwingUtilities.invokeAndWait(() -> {
            ParamPanel tab = find(app.getSidePanel(), ParamPanel.class, p -> true);
            find(tab, JRadioButton.class, b -> b.getActionCommand().equals("vhf")).doClick();
            find(tab, JTextField.class, f -> f.getParent().isVisible()).setText("ten");
            find(tab, AbstractButton.class, b -> "Apply".equals(b.getText())).doClick();
            // This is asserted on the event thread; a failure there reaches the test through
            // invokeAndWait.
            assertEquals("Invalid data entries!", find(tab, JTextArea.class, a -> true).getText());
        });
        // The pane still draws the period 14 series.
        assertPlotted(paint(vhf), vhf, TechnicalIndicators.verticalHorizontalFilter(app.getQuote(), 14), 14);
    }

    /** A parameter card made without the Param tab has nothing to apply on Enter. */
    @Test
    public void enterInACardWithoutParamTabIsIgnored() throws Exception {
        ParameterPanel card = new ParameterPanel("vhf", app.getChartPanel().getSettings());
        JTextField field = find(card, JTextField.class, f -> true);
        // The test passes if handling Enter throws nothing.
        card.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /** pixelToValue gives back the value that valueToPixel placed at that y. */
    @Test
    public void pixelToValueInvertsValueToPixel() throws Exception {
        BaseChart price = app.getChartPanel().getChart("price");
        paint(price);
        float value = (price.scaleMin + price.scaleMax) / 2;
        // The tolerance, 1 / scale, is one pixel's worth of value.
        assertEquals(value, price.pixelToValue(price.valueToPixel(value)), 1 / price.scale);
    }

    /** Right at the last cell scrolls one bar; the cursor stays on the last cell and reads its bar. */
    @Test
    public void rightArrowAtTheLastCellScrollsOneBar() throws Exception {
        ChartContainer panes = app.getChartPanel();
        SwingUtilities.invokeAndWait(() -> {
            app.setBounds(0, 0, 900, 700);
            app.setVisible(true);
            panes.setBarWidth(6);
            panes.setOffset(0);
        });
        new Robot().waitForIdle();
        BaseChart price = panes.getChart("price");
        // Whole cells across the plot width, e.g. 600 plot pixels / 6 = 100 cells.
        int cells = (price.getWidth() - price.leftMargin - price.rightMargin - 2 * price.padding) / price.barWidth;
        SwingUtilities.invokeAndWait(() -> {
            // The press on the last cell gives the container the focus through ChartMouseListener
            // and puts the cursor there. Right then has no cell left to move to, so the panes
            // scroll.
            panes.dispatchEvent(new MouseEvent(panes, MouseEvent.MOUSE_PRESSED, 0, 0, x(price, cells - 1), 100, 1, false));
            panes.dispatchEvent(new KeyEvent(panes, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals(1, price.getFirstIndex());
        assertEquals(cells - 1, price.getMouseHandler().cursorIndex);
        // With 100 cells: firstIndex is 1, the cursor is 99, and getIndex gives 99 + 1 = 100.
        assertEquals(cells, price.getMouseHandler().getIndex());
    }

    /** A press gives the chart the focus; Right moves the cursor, and a repaint keeps it and the title. */
    @Test
    public void arrowKeyMovesTheCursorOneBar() throws Exception {
        tick("WR");
        SwingUtilities.invokeAndWait(() -> {
            app.setBounds(0, 0, 900, 700);
            app.setVisible(true);
        });
        Robot robot = new Robot();
        robot.waitForIdle();
        // Gives the shown window time to finish painting before the screen is captured.
        Thread.sleep(500);
        BaseChart price = app.getChartPanel().getChart("price");
        BaseChart wr = app.getChartPanel().getChart("wr");
        Point at = app.getChartPanel().getLocationOnScreen();
        // The first press must not XOR a line where no cursor was drawn yet (bar 0) in a pane of a
        // later handler than the price pane's.
        Rectangle firstBar = new Rectangle(at.x + wr.leftMargin + wr.padding + wr.barWidth / 2,
                at.y + wr.getY() + wr.topMargin + 1, 1, wr.getHeight() - wr.topMargin - wr.bottomMargin - 3);
        // A one-pixel column through the cell of bar 0 in the wr pane, read before any click.
        int[] column = robot.createScreenCapture(firstBar).getRGB(0, 0, 1, firstBar.height, null, 0, 1);
        robot.mouseMove(at.x + x(price, price.firstIndex + 20), at.y + price.getY() + price.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The click on bar firstIndex + 20 of the price pane moves the cursor of the wr pane too.
        assertEquals(20, wr.getMouseHandler().cursorIndex);
        assertArrayEquals(column, robot.createScreenCapture(firstBar).getRGB(0, 0, 1, firstBar.height, null, 0, 1));

        robot.keyPress(KeyEvent.VK_RIGHT);
        robot.keyRelease(KeyEvent.VK_RIGHT);
        robot.waitForIdle();
        // An empty task queued after the key events runs only once they have been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(21, price.getMouseHandler().cursorIndex);
        assertEquals(21, wr.getMouseHandler().cursorIndex);

        String log = paint(wr);
        // The cursor line sits at the cell start plus half the bar width. That is x less its
        // centring offset, e.g. with barWidth 6 and tickLevel 1, x - 2 + 3.
        int cursorX = x(wr, wr.firstIndex + 21) - (wr.barWidth - 1 - wr.tickLevel) / 2 + wr.barWidth / 2;
        assertTrue(log.contains("Drawing line: from (" + cursorX + ", " + (wr.topMargin + wr.padding) + ") to (" + cursorX
                + ", " + (wr.getHeight() - wr.bottomMargin - wr.padding) + ")"));
        float[] values = TechnicalIndicators.williamsR(app.getQuote(), 14);
        // The title follows the cursor: it shows WR(14) of bar firstIndex + 21, which is at array
        // index firstIndex + 21 - 13.
        assertTrue(log.contains("\"WR(14):   " + ChartDrawing.truncateDecimals(values[wr.firstIndex + 21 - 13], 2) + "\""));
    }

    private static Start open() throws Exception {
        // An array carries the window out of the lambda that runs on the event thread.
        Start[] window = new Start[1];
        SwingUtilities.invokeAndWait(() -> window[0] = Start.createWindow());
        return window[0];
    }

    /** Clicks the Indi tab's box with this action command. */
    private void tick(String command) throws Exception {
        SwingUtilities.invokeAndWait(() ->
                find(app.getSidePanel(), JCheckBox.class, b -> b.getActionCommand().equals(command)).doClick());
    }

    /**
     * Searches depth first in component order and returns the first match, or null if there is
     * none.
     */
    private static <T> T find(Container in, Class<T> type, Predicate<T> which) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && which.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Paints the pane (600x200 unless laid out) and returns what it drew. */
    private static String paint(BaseChart pane) throws Exception {
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        SwingUtilities.invokeAndWait(() -> {
            // A pane that is not laid out has width 0, and a BufferedImage needs a positive size.
            if (pane.getWidth() == 0) pane.setSize(600, 200);
            DebugGraphics.setLogStream(new PrintStream(drawn));
            // With LOG_OPTION, each Graphics call on this pane writes a line to the log stream,
            // such as "Drawing line: from (x, y) to (x, y)".
            pane.setDebugGraphicsOptions(DebugGraphics.LOG_OPTION);
            pane.paint(new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            pane.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
            // Later painting must not write into drawn, so the log is sent to a stream that
            // discards it.
            DebugGraphics.setLogStream(new PrintStream(OutputStream.nullOutputStream()));
        });
        return drawn.toString();
    }

    /** The x of a bar's mark, as every pane places it. */
    private static int x(BaseChart pane, int bar) {
        // E.g. with leftMargin 50, padding 2, barWidth 6 and tickLevel 1, bar firstIndex + 3 is at
        // 50 + 2 + 2 + 18 = 72.
        return pane.leftMargin + pane.padding + (pane.barWidth - 1 - pane.tickLevel) / 2 + (bar - pane.firstIndex) * pane.barWidth;
    }

    /** Each visible bar's value, from the bar where the values start, is joined to the next. */
    private static void assertPlotted(String log, BaseChart pane, float[] values, int offset) {
        // Bars before offset have no value, so checking starts at the later of the first visible
        // bar and offset.
        int from = Math.max(pane.firstIndex, offset);
        // At least 51 segments are required, so a pane that draws almost nothing still fails.
        assertTrue(pane.lastVisibleIndex - from > 50);
        for (int i = from; i < pane.lastVisibleIndex; i++) {
            // Bar i's value is values[i - offset], and each visible bar must be joined to the next
            // one by this line.
            String line = "Drawing line: from (" + x(pane, i) + ", " + pane.valueToPixel(values[i - offset]) + ") to ("
                    + x(pane, i + 1) + ", " + pane.valueToPixel(values[i + 1 - offset]) + ")";
            assertTrue(pane.getName() + " bar " + i + ": " + line, log.contains(line));
        }
    }
}
