package com.branotia.quote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Notifiable;
import com.branotia.qg.util.ObservableHolder;

import webstub.WebStub;

/**
 * Each feed family against the web stand-in, started as the program starts it: a list entry
 * (DataStore) observes its security, the selected entry's holder gets news and the small chart, a
 * chart window gets its chart. The program reaches the stand-in through its own proxy settings.
 */
public class FeedTest {

    /**
     * chartFile reads chart images from this folder, which becomes the base directory before any
     * test runs; JUnit deletes it after the class.
     */
    @ClassRule
    public static final TemporaryFolder cache = new TemporaryFolder();

    @BeforeClass
    public static void pointAtTheStandIn() throws Exception {
        AppUtils.properties.put("proxySet", "true");
        AppUtils.properties.put("http.proxyHost", "127.0.0.1");
        AppUtils.properties.put("http.proxyPort", String.valueOf(WebStub.start(0)));
        AppUtils.applyProxySettings();
        // Set before any feed runs, so chart files land in the temporary folder.
        AppUtils.baseDir = cache.getRoot();
    }

    @AfterClass
    public static void dropTheProxy() {
        // Only proxySet is removed before reapplying; the host and port entries stay in the
        // properties.
        AppUtils.properties.remove("proxySet");
        AppUtils.applyProxySettings();
    }

    /** The last two bars of a stand-in history file: the quote is made from them. */
    private static String[][] lastBars(String symbol) throws Exception {
        // The path is relative to the working directory. The file needs at least two lines, or get
        // throws IndexOutOfBoundsException.
        List<String> lines = Files.readAllLines(Paths.get("stubs/data/history", symbol + ".csv"));
        // Row [0] is the previous bar and row [1] the last; each row is split on commas into its
        // columns.
        return new String[][] {lines.get(lines.size() - 2).split(","), lines.get(lines.size() - 1).split(",")};
    }

    private static float value(DataStore store, int index) {
        // Casts the stored value to Quote; if no value is stored yet, the call on null throws
        // NullPointerException.
        return ((Quote) store.getValue(index)).getValue();
    }

    /** Subscribes the entry as a list does and waits until it passes on a quote update. */
    private static DataStore quoted(String symbol, String name) throws Exception {
        DataStore store = new DataStore(symbol, name);
        CountDownLatch updated = new CountDownLatch(1);
        // Only notifications whose argument is the store itself count; other arguments are
        // ignored.
        store.addObserver((o, arg) -> {
            if (arg == store) updated.countDown();
        });
        // Subscribing the store to its security, as a list entry does, gets the security fetched.
        store.getSecurity().addObserver(store);
        try {
            assertTrue("no quote for " + symbol, updated.await(20, TimeUnit.SECONDS));
        } finally {
            // Runs in finally so a timed-out test leaves no observer behind to receive later
            // updates.
            store.getSecurity().deleteObserver(store);
        }
        return store;
    }

    /** The previous close, the last bar and its range, as every quote feed reports them. */
    private static void assertDay(DataStore store, String[][] bars) {
        // All comparisons below are exact except the last. Index 1 matches the last bar's fifth
        // column, index 11 the previous bar's fifth, and indices 8 and 9 the last bar's fourth and
        // third.
        assertEquals(Float.parseFloat(bars[1][4]), value(store, 1), 0f);
        assertEquals(Float.parseFloat(bars[0][4]), value(store, 11), 0f);
        assertEquals(Float.parseFloat(bars[1][3]), value(store, 8), 0f);
        assertEquals(Float.parseFloat(bars[1][2]), value(store, 9), 0f);
        // Index 4 must equal the difference of the two fifth columns within 0.006, which absorbs
        // float rounding.
        assertEquals(Float.parseFloat(bars[1][4]) - Float.parseFloat(bars[0][4]), value(store, 4), 0.006f);
    }

    @Test
    public void usCsvFeed() throws Exception {
        DataStore store = quoted("MSFT", null);
        String[][] bars = lastBars("MSFT");
        assertDay(store, bars);
        // The sixth column is parsed as a long and compared to index 5 as a float.
        assertEquals(Long.parseLong(bars[1][5]), value(store, 5), 0f);
        assertEquals(Float.parseFloat(bars[1][1]), value(store, 12), 0f);
        assertEquals("4:00pm", store.getValue(6).toString());
        assertEquals("[us] Microsoft Corp", store.getName());
    }

    @Test
    public void europeanCsvFeed() throws Exception {
        DataStore store = quoted("FTE.fr", null);
        String[][] bars = lastBars("FTE.PA");
        assertDay(store, bars);
        assertEquals(Long.parseLong(bars[1][5]), value(store, 5), 0f);
    }

    /** A quoted company name may hold a comma; the columns after it keep their places. */
    @Test
    public void aCommaInAQuotedNameMovesNoColumn() throws Exception {
        SecurityItem item = SecurityItem.forSymbol("CMMA", null);
        // A one-element array lets the status callback reach the feed it is passed to, since the
        // feed does not exist yet when the lambda is written.
        CsvQuoteFeed[] feed = new CsvQuoteFeed[1];
        feed[0] = new CsvQuoteFeed((o, status) -> {
            // Emptying the feed's quote list on the Idle. status leaves run nothing to fetch after
            // the first pass.
            if ("Idle.".equals(status)) feed[0].quotes.clear(); // one pass
        }) {
            // Returns a fixed CSV line instead of making a request, so the parsing is tested
            // alone.
            public byte[] fetchData() {
                return "\"CMMA\",\"ACME WIDGETS, INC\",84.50,84.45,84.55\r\n".getBytes();
            }
        };
        feed[0].addQuote(item);
        feed[0].run();
        // Index 29 holds the whole quoted name, comma included. Indices 1 and 3 hold the third and
        // fifth fields, 84.50 and 84.55, so the comma inside the quotes shifted no column.
        assertEquals("ACME WIDGETS, INC", item.getValue(29).toString());
        assertEquals(84.5f, ((Quote) item.getValue(1)).getValue(), 0f);
        assertEquals(84.55f, ((Quote) item.getValue(3)).getValue(), 0f);
    }

    /** No feed serves market 2 (ch): a list's entry of it is taken in, without quotes. */
    @Test
    public void anEntryOfAMarketWithoutAFeedGetsNoQuotes() throws Exception {
        DataStore swiss = new DataStore("NESN.ch", null);
        // Subscribing and at once unsubscribing is accepted without error. Since no feed serves
        // this market, value 1 is still null afterwards.
        swiss.getSecurity().addObserver(swiss);
        swiss.getSecurity().deleteObserver(swiss);
        assertNull(swiss.getValue(1));
    }

    /** Market 6 is Italy: Milan's CSV feed, or Munich's page with provider 1. */
    @Test
    public void italyHasItsOwnFeeds() {
        // The second argument picks the provider: 0 gives the Milan feed and 1 the Munich feed for
        // market 6.
        assertTrue(QuoteSource.createSource(6, 0, null) instanceof MilanQuoteFeed);
        assertTrue(QuoteSource.createSource(6, 1, null) instanceof MunichQuoteFeed);
    }

    @Test
    public void htmlQuotePage() throws Exception {
        // Provider 1 for market 3 switches this symbol to the HTML page feed; removing the key in
        // finally restores the default for later tests.
        AppUtils.properties.put("quote.provider.3", "1");
        try {
            DataStore store = quoted("DTE.de", null);
            String[][] bars = lastBars("DTE.F");
            assertDay(store, bars);
            assertEquals(Long.parseLong(bars[1][5]), value(store, 5), 0f);
            // Index 2 is expected 0.05 below the last bar's fifth column, within 0.001.
            assertEquals(Float.parseFloat(bars[1][4]) - 0.05f, value(store, 2), 0.001f);
            assertEquals(Float.parseFloat(bars[1][1]), value(store, 12), 0f);
            assertEquals("16:00", store.getValue(6).toString());
            assertEquals("[de] Deutsche Telekom Ag", store.getName());
        } finally {
            AppUtils.properties.remove("quote.provider.3");
        }
    }

    @Test
    public void batchFeed() throws Exception {
        DataStore store = quoted("FMAGX", null);
        String[][] bars = lastBars("FMAGX");
        // The batch feed is checked only on the two fifth columns and the display name.
        assertEquals(Float.parseFloat(bars[1][4]), value(store, 1), 0f);
        assertEquals(Float.parseFloat(bars[0][4]), value(store, 11), 0f);
        assertEquals("[ux] Fidelity Magellan Fund", store.getName());
    }

    /** A row of the forex window: the euro's cross rates, computed from rates per U.S. dollar. */
    @Test
    public void forexPage() throws Exception {
        // The symbol joins ColumnNames' futures name 2 and suffix 12; the name passed in is rate
        // code 2.
        DataStore euro = quoted(ColumnNames.FUTURES_COLUMN_NAMES[2] + "." + ColumnNames.suffixes[12],
                ColumnNames.rateCodes[2]);
        // Values are inverted from per-dollar rates. A rate of 0.8532 gives 1 / 0.8532, about
        // 1.1721, at index 0. Index 2 is the euro against itself, exactly 1. Index 4 is 144.62 /
        // 0.8532, about 169.50.
        assertEquals(1 / 0.8532f, value(euro, 0), 0.0001f);
        assertEquals(1f, value(euro, 2), 0f);
        assertEquals(144.62f / 0.8532f, value(euro, 4), 0.01f);
    }

    @Test
    public void datekStream() throws Exception {
        // Provider 1 for market 11 selects the streaming feed, which also reads a login and
        // password from the properties; all three keys are removed in finally.
        AppUtils.properties.put("quote.provider.11", "1");
        AppUtils.properties.put("datek.login", "trader");
        AppUtils.properties.put("datek.password", "secret");
        try {
            DataStore store = quoted("IBM", null);
            String[][] bars = lastBars("IBM");
            assertDay(store, bars);
            // Index 3 is expected 0.05 above the last bar's fifth column, within 0.001.
            assertEquals(Float.parseFloat(bars[1][4]) + 0.05f, value(store, 3), 0.001f);
            assertEquals(Long.parseLong(bars[1][5]), value(store, 5), 0f);
            assertEquals("16:00:00", store.getValue(6).toString());
        } finally {
            AppUtils.properties.remove("quote.provider.11");
            AppUtils.properties.remove("datek.login");
            AppUtils.properties.remove("datek.password");
        }
    }

    /** Counts the updates a security sends, by argument; its chart period is fixed. */
    static class ChartWindow implements Notifiable {
        /**
         * Returned by both getType and getIndex, so one number serves as both.
         */
        final int period;
        /**
         * A concurrent map, because tests read the counts directly while update calls arrive on
         * other threads.
         */
        final Map<Object, Integer> updates = new ConcurrentHashMap<>();

        ChartWindow(int period) {
            this.period = period;
        }

        /**
         * Notifications with a null Observable are ignored. Each other one adds one to its
         * argument's count and wakes any waiting await.
         */
        public synchronized void update(Observable o, Object arg) {
            if (o != null) {
                updates.merge(arg, 1, Integer::sum);
                notifyAll();
            }
        }

        synchronized boolean await(Object arg) throws InterruptedException {
            // Waits in steps of at most 100 ms for up to 20 seconds; wait releases the monitor so
            // update can run meanwhile. The result says whether the argument was seen at all, not
            // how often.
            for (long end = System.currentTimeMillis() + 20000; !updates.containsKey(arg)
                    && System.currentTimeMillis() < end;) {
                wait(100);
            }
            return updates.containsKey(arg);
        }

        public int getType() {
            return period;
        }

        public int getIndex() {
            return period;
        }
    }

    /** The main window's part: it holds the selected entry and shows its news and small chart. */
    static class SelectedEntry extends ChartWindow implements ObservableHolder {
        /**
         * Only adds the ObservableHolder type to ChartWindow; setObservable keeps nothing and
         * getObservable returns null.
         */
        SelectedEntry(int period) {
            super(period);
        }

        public void setObservable(Observable obj) {
        }

        public Observable getObservable() {
            return null;
        }
    }

    private static BufferedImage chartFile(String name) throws Exception {
        // Reads the image file with that name from the base directory. ImageIO.read returns null
        // for an unrecognised file, and getWidth then throws.
        return ImageIO.read(new File(AppUtils.baseDir, name));
    }

    @Test
    public void headlinesAndSmallChartOfTheSelectedEntry() throws Exception {
        SecurityItem item = SecurityItem.forSymbol("IBM", null);
        // Period 2 is part of the chart file's name checked below.
        SelectedEntry entry = new SelectedEntry(2);
        item.addObserver(entry);
        try {
            assertTrue(entry.await("news.length"));
            assertEquals(3f, ((Quote) item.getExtra("news.length")).getValue(), 0f);
            // The title is checked only for its shape, weekday, month and day, then the headline,
            // because its date is not fixed.
            assertTrue(item.getExtra("news.title.0").toString()
                    .matches("[A-Z][a-z]{2} [A-Z][a-z]{2} \\d+: IBM wins mainframe contract from European bank"));
            assertEquals("http://biz.yahoo.com/rf/ibm/0.html", item.getExtra("news.url.0"));
            assertTrue(entry.await("QG_chart"));
            // The small chart file is named symbol.market.period and must be 192 pixels wide.
            assertEquals(192, chartFile("IBM.us.2").getWidth());
        } finally {
            item.deleteObserver(entry);
        }
    }

    /** A page without a headline is fetched once, not again at once (a pass ends in "news.length"). */
    @Test
    public void emptyNewsPageIsNotFetchedAgainAtOnce() throws Exception {
        SecurityItem item = SecurityItem.forSymbol("QVNONE.uk", null);
        SelectedEntry entry = new SelectedEntry(0);
        item.addObserver(entry);
        try {
            assertTrue(entry.await("news.length"));
            // If a second fetch followed at once, it would send another news.length update within
            // this 1.5-second wait.
            Thread.sleep(1500);
            // Exactly one news.length update means the empty page was fetched once.
            assertEquals(Integer.valueOf(1), entry.updates.get("news.length"));
        } finally {
            item.deleteObserver(entry);
        }
    }

    @Test
    public void chartWindowImage() throws Exception {
        SecurityItem item = SecurityItem.forSymbol("BCE.TO.ca", null);
        // For a chart window with period 6, the image is saved under the symbol with .6 appended
        // and must be 512 pixels wide.
        ChartWindow window = new ChartWindow(6);
        item.addObserver(window);
        try {
            assertTrue(window.await("QG_chart"));
            assertEquals(512, chartFile("BCE.TO.ca.6").getWidth());
        } finally {
            item.deleteObserver(window);
        }
    }
}
