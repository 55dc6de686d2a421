/*
 * Exercises program B's feeds: the refresh rate, going off-line and on-line, a streaming
 * provider's login, news, the small and big charts, program A's chart window and the forex window.
 * All of them fetch from the local server that ProgramB sets as the JVM's HTTP proxy. The list
 * field, set by each test from start, feeds fetched, which reads the first row's Quote timestamp,
 * so a larger value marks a new fetch. Chart downloads are detected by cache files named key.n
 * appearing in AppUtils.baseDir, and shows compares a label's icon pixel by pixel with such a
 * file.
 */
package com.branotia.qg.ui;

import static com.branotia.qg.ui.EditJobsTest.select;
import static com.branotia.qg.ui.ProgramB.answer;
import static com.branotia.qg.ui.ProgramB.click;
import static com.branotia.qg.ui.ProgramB.edt;
import static com.branotia.qg.ui.ProgramB.find;
import static com.branotia.qg.ui.ProgramB.press;
import static com.branotia.qg.ui.ProgramB.waitFor;
import static com.branotia.qg.ui.ProgramB.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.Quote;

import main.Start;

/** Updates, providers, news, charts, the tech chart and forex of program B, against the web stand-in. */
public class FeedJobsTest {

    @Rule
    public final ProgramB b = new ProgramB();
    /**
     * Set by each test from start; fetched reads it, so it must be set before any wait that uses
     * fetched.
     */
    private TableData list;

    /** When IBM's last price was fetched; 0 before. */
    private long fetched() {
        // Column 1 holds a Quote, null until the first fetch, which is why 0 means not yet
        // fetched.
        Quote last = (Quote) list.getValueAt(0, 1);
        return last == null ? 0 : last.timestamp;
    }

    /** The image or the text of the label at the center of the window. */
    private static JLabel label(Container window) {
        // The casts need a BorderLayout whose center component is a JLabel.
        return (JLabel) ((BorderLayout) window.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    /** The chart of a chart window. */
    private static JLabel chartOf(Window frame) {
        // find searches depth first and returns the first JLabel whose parent is a JPanel.
        return find(frame, JLabel.class, label -> label.getParent() instanceof JPanel);
    }

    @Test
    public void anUpdateRateIsKeptAndNowFetchesAtOnce() throws Exception {
        list = b.start("", null);
        waitFor("quote", () -> fetched() > 0);
        long first = fetched();
        // The 15-minute rate is 15 × 60 × 1000 = 900000 ms, kept both in timeoutMillis and as
        // refresh.delay.
        click(b.item("15min"));
        waitFor("rate", () -> AppUtils.timeoutMillis == 900000L);
        assertEquals("900000", AppUtils.properties.getProperty("refresh.delay"));
        // Now fetches at once in spite of the long rate and leaves the rate as it was.
        click(b.item("now"));
        waitFor("fetched again", () -> fetched() > first);
        assertEquals(900000L, AppUtils.timeoutMillis);
    }

    @Test
    public void disconnectParksTheFeedsAndConnectRestartsThem() throws Exception {
        list = b.start("", null);
        waitFor("quote", () -> fetched() > 0);
        click(b.item("disconnect"));
        waitFor("off-line", () -> !AppUtils.active);
        assertEquals("false", AppUtils.properties.getProperty("network.activity"));
        assertEquals("off-line", b.watch.secondaryLabel.getText());
        assertFalse(((AbstractButton) BaseWindow.components.get("connect")).isSelected());
        // The timestamp at disconnect; only a later fetch after reconnecting can exceed it.
        long parked = fetched();
        click(b.item("connect"));
        waitFor("fetched on-line", () -> fetched() > parked);
        assertEquals("on-line", b.watch.secondaryLabel.getText());
    }

    @Test
    public void datekAsksForItsLoginAndStreamsTheQuotes() throws Exception {
        list = b.start("", null);
        click(b.item("datek_fast"));
        Window login = window("Datek account information");
        edt(() -> {
            // JPasswordField extends JTextField, so the login field is the text field that is not
            // a password field.
            find(login, JTextField.class, field -> !(field instanceof JPasswordField)).setText("trader");
            find(login, JPasswordField.class, field -> true).setText("secret");
        });
        press(login, "OK");
        // Column 10 fills only from the stream, which starts after OK.
        waitFor("bid x ask from the stream", () -> list.getValueAt(0, 10) != null);
        assertEquals("1", AppUtils.properties.getProperty("quote.provider.11"));
        assertEquals("trader", AppUtils.properties.getProperty("datek.login"));
        assertEquals("Datek RT FS", b.watch.tertiaryLabel.getText());
    }

    @Test
    public void theSelectedEntrysHeadlinesOpenTheirPage() throws Exception {
        list = b.start("", null);
        select(list, 0, 0);
        JList news = MarketWatchFrame.getNewsList(b.watch);
        // isValid makes the wait end only once the list is laid out, not merely filled.
        waitFor("headlines", () -> news.getModel().getSize() == 3 && news.isValid()); // laid out, as the user sees it
        assertTrue(String.valueOf(news.getModel().getElementAt(0)).endsWith(": IBM wins mainframe contract from European bank"));
        // Selecting a headline opens a page window titled "News:" and the entry's description.
        edt(() -> news.setSelectedIndex(1));
        JEditorPane page = find(window("News:[us] International Business Machines"), JEditorPane.class, pane -> true);
        waitFor("the page", () -> page.getText().contains("IBM raises quarterly dividend"));
    }

    @Test
    public void theSmallChartShowsEachPeriodAndBigOpensItsChartWindow() throws Exception {
        list = b.start("", null);
        // The small chart is the label at the center of chartFrame.
        JLabel chart = label(MarketWatchFrame.chartFrame.getContentPane());
        waitFor("1 year chart", () -> chart.getIcon() != null);
        click(find(MarketWatchFrame.chartFrame, AbstractButton.class, button -> "5 Day".equals(button.getText())));
        // The 5-day choice downloads the cache file ending in .2 and stores "2" as
        // mw.currentChart.
        waitFor("5 day chart", () -> new File(AppUtils.baseDir, "MSFT.us.2").exists() && chart.getIcon() != null);
        assertEquals("2", AppUtils.properties.getProperty("mw.currentChart"));
        click(find(MarketWatchFrame.chartFrame, AbstractButton.class, button -> "big".equals(button.getText())));
        JLabel big = chartOf(window("Chart: [us] Microsoft Corp"));
        // The big window's 5-day download is detected by a different file, ending in .3.
        waitFor("5 day window chart", () -> new File(AppUtils.baseDir, "MSFT.us.3").exists() && big.getIcon() != null);
        select(list, 0, 0);
        // Changing the selected row makes the small chart show that entry's chart for the kept
        // period; pixels are compared because the icon is a different object from the one read
        // back from the file.
        waitFor("IBM's chart", () -> shows(chart, "IBM.us.2"));
        select(list, 1, 1);
        waitFor("MSFT's chart again", () -> shows(chart, "MSFT.us.2"));
    }

    @Test
    public void aChartPeriodChosenOnAnEmptyListIsKept() throws Exception {
        list = b.start("", null);
        click(b.item("add_list"));
        answer("New List", "OK", "Empty");
        waitFor("the new list", () -> "Empty".equals(String.valueOf(TableData.getCurrent())));
        // doClick runs on the event thread and returns only after the handlers, so the property is
        // already set for the assert.
        edt(find(MarketWatchFrame.chartFrame, AbstractButton.class, button -> "5 Day".equals(button.getText()))::doClick);
        assertEquals("2", AppUtils.properties.getProperty("mw.currentChart"));
        // edt rethrows anything thrown on the event thread, so this call fails the test if an
        // update with no entry to chart throws.
        edt(() -> b.watch.update(null, "QG_chart")); // a chart download that ends now
    }

    /** Whether the label shows the image of the cached chart file. */
    private static boolean shows(JLabel chart, String file) {
        ImageIcon saved = TreeUtils.readIcon(new File(AppUtils.baseDir, file));
        // A missing or unreadable cache file, read as null, counts as not shown.
        return chart.getIcon() != null && saved != null && Arrays.equals(pixels(chart.getIcon()), pixels(saved));
    }

    private static int[] pixels(Icon icon) {
        // Paints the icon into an RGB image of its own size and returns the packed pixels row by
        // row, the scan size being the width.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, image.getGraphics(), 0, 0);
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void chartsMenuOpensAChartWindowWhosePeriodCanChange() throws Exception {
        list = b.start("", null);
        click(b.item("1year"));
        Window frame = window("Chart: [us] Microsoft Corp");
        JLabel chart = chartOf(frame);
        // The chart menu's 1-year window downloads the file ending in .6, and choosing "3 Month"
        // in its period box downloads the one ending in .4.
        waitFor("1 year chart", () -> new File(AppUtils.baseDir, "MSFT.us.6").exists() && chart.getIcon() != null);
        JComboBox periods = find(frame, JComboBox.class, box -> true);
        assertEquals("1 Year", periods.getSelectedItem());
        edt(() -> periods.setSelectedItem("3 Month"));
        waitFor("3 month chart", () -> new File(AppUtils.baseDir, "MSFT.us.4").exists() && chart.getIcon() != null);
    }

    @Test
    public void theTechChartToggleAndARowDoubleClickDriveProgramA() throws Exception {
        list = b.start("", null);
        Start chart = (Start) MarketWatchFrame.startWindow;
        AbstractButton toggle = (AbstractButton) BaseWindow.components.get("show_techChart");
        assertTrue(chart.isShowing());
        // Hiding program A's window stores show_techChart as "0".
        click(toggle);
        waitFor("hidden", () -> "0".equals(AppUtils.properties.getProperty("show_techChart")));
        assertFalse(chart.isShowing());
        JTable table = list.table;
        // A synthetic click with a click count of 2, at x 10 and 5 pixels into the second row,
        // loads that row's symbol into program A, shows it again and reselects the toggle.
        edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                10, table.getCellRect(1, 0, true).y + 5, 2, false)));
        waitFor("MSFT in program A", () -> "MSFT".equals(chart.getQuote().getTicker()));
        assertTrue(chart.isShowing() && toggle.isSelected());
    }

    @Test
    public void forexWatchShowsTheCrossRatesOnce() throws Exception {
        list = b.start("", null);
        click(b.item("forex"));
        JTable rates = find(window("ForexWatch"), JTable.class, table -> true);
        // Waiting for both a cell of the first row and one of the ninth row makes the whole table
        // filled.
        waitFor("rates", () -> rates.getValueAt(0, 2) != null && rates.getValueAt(8, 0) != null);
        assertEquals("EUR", rates.getColumnName(2));
        assertEquals(0.8532, ((Quote) rates.getValueAt(0, 2)).getValue(), 1e-4); // euros for a U.S. dollar
        edt(b.item("forex")::doClick); // raises it
        // A second click must raise the existing window, so exactly one showing frame has that
        // title.
        assertEquals(1, Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "ForexWatch".equals(f.getTitle())).count());
    }
}
