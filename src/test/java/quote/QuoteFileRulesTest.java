/*
 * Tests the quote formats against temporary files and an in-process HTTP server. The helper read
 * writes CSV lines to a temporary file and parses them into bars. Each check then compares bars
 * through their comma-joined form. Buff files go under the relative buff folder, either written by
 * StringUtil.saveQuotes or by hand, and are loaded back into a fresh PriceBars. The download test
 * points the JVM's HTTP proxy properties at the local server, so the quote request is answered on
 * this machine.
 */
package quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import main.StringUtil;

/** The quote formats program A reads and writes: the downloaded CSV and the buff file. */
public class QuoteFileRulesTest {

    static PriceBars read(String... lines) throws Exception {
        // The lines are written to a real file because readQuotes is given a URI string rather
        // than a list of lines.
        Path csv = Files.createTempFile("table", ".csv");
        try {
            Files.write(csv, Arrays.asList(lines));
            return new QuoteDownloader().readQuotes("XYZ", "XYZ", "Yahoo", csv.toUri().toString());
        } finally {
            // The temporary file is removed in finally, so it goes even when parsing throws.
            Files.delete(csv);
        }
    }

    /** D-Mon-YY lines, newest first, become bars oldest first; the changes follow the new order. */
    @Test
    public void csvLinesAreChartedOldestFirst() throws Exception {
        // The first line is a column header with a seventh Adj Close column; the bar rows below it
        // are expected to carry only date through volume.
        PriceBars quotes = read("Date,Open,High,Low,Close,Volume,Adj Close",
                "6-JAN-04,10.5,12.25,10.1,12.0,2000,11.9",
                "5-Jan-04,10.1234,11,9.5,10.5,1000,10.4",
                "31-dec-03,9.8,10.2,9.7,10.0,900,9.9");
        assertEquals(3, quotes.getQuoteCount());
        // The three month spellings (JAN, Jan, dec) are all expected to parse, and each bar gets
        // time 0430.
        assertEquals("031231,0430,9.8,10.2,9.7,10.0,900", quotes.getQuote(0).toCsv(','));
        // The open 10.1234 is expected back as 10.123, and the high 11 as 11.0.
        assertEquals("040105,0430,10.123,11.0,9.5,10.5,1000", quotes.getQuote(1).toCsv(','));
        assertEquals("040106,0430,10.5,12.25,10.1,12.0,2000", quotes.getQuote(2).toCsv(','));
        // Each change is the close minus the previous bar's close in oldest-first order: 10.5 -
        // 10.0 = 0.5, then 12.0 - 10.5 = 1.5.
        assertEquals(0.5f, quotes.getQuote(1).getChange(), 1e-6);
        assertEquals(1.5f, quotes.getQuote(2).getChange(), 1e-6);
        assertEquals(12.25f, quotes.getMaxHigh(), 0);
        assertEquals(9.5f, quotes.getMinLow(), 0);
        // An unknown symbol: the header line only.
        assertEquals(0, read("Date,Open,High,Low,Close,Volume").getQuoteCount());
    }

    /** Downloaded bars written as buff/ticker.day read back whole, the oldest bar included. */
    @Test
    public void buffFileRoundTripKeepsEveryBar() throws Exception {
        PriceBars quotes = read("Date,Open,High,Low,Close,Volume",
                "9-Feb-05,20,21,19,20.5,300", "8-Feb-05,19,20,18,19.5,200", "7-Feb-05,18,19,17,18.5,100");
        // This path is relative to the working directory, and the buff folder must already exist
        // there. saveQuotes is given only the file name, and the test expects it to write here.
        Path file = Paths.get("buff", "roundtrip.test");
        try {
            StringUtil.saveQuotes(quotes, "roundtrip.test");
            PriceBars loaded = new PriceBars("XYZ");
            loaded.loadFile(file.toString());
            // The header is the ticker line that leads a buff file, as in the hand-written file
            // below.
            assertEquals("XYZ", loaded.getHeader());
            assertEquals(3, loaded.getQuoteCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(quotes.getQuote(i).toCsv(','), loaded.getQuote(i).toCsv(','));
                assertEquals(quotes.getQuote(i).getChange(), loaded.getQuote(i).getChange(), 0);
            }
            // A line with fewer than seven fields ends the load; the bars before it stay.
            Files.write(file, Arrays.asList("XYZ", "Date,Time,Open,High,Low,Close,Volume",
                    "050207,0430,18,19,17,18.5,100", "050208,0430,19,20"));
            PriceBars cut = new PriceBars("XYZ");
            // loadFile reports false for a short line, yet the complete row before it stays
            // loaded.
            assertFalse(cut.loadFile(file.toString()));
            assertEquals(1, cut.getQuoteCount());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** The smallest volume of a loaded buff file, however large. */
    @Test
    public void buffFileLoadKeepsTheSmallestVolume() throws Exception {
        Path file = Paths.get("buff", "volume.test");
        try {
            Files.write(file, Arrays.asList("XYZ", "Date,Time,Open,High,Low,Close,Volume",
                    "050207,0430,18,19,17,18.5,6000000", "050208,0430,19,20,18,19.5,7000000"));
            PriceBars loaded = new PriceBars("XYZ");
            assertTrue(loaded.loadFile(file.toString()));
            // Both rows carry volumes in the millions; the expected 6000000 is the lower volume
            // field, not a price field.
            assertEquals(6000000, loaded.getMinPrice());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** A last group short of the group size is a bar of its own last day's close. */
    @Test
    public void aggregateEndsWithThePartialGroup() throws Exception {
        PriceBars daily = read("Date,Open,High,Low,Close,Volume",
                "9-Feb-05,20,21,19,20.5,300", "8-Feb-05,19,20,18,19.5,200", "7-Feb-05,18,19,17,18.5,100");
        // The aggregator gets null, so its series and quote list are filled by hand before
        // aggregateQuotes runs.
        QuoteAggregator aggregator = new QuoteAggregator(null);
        aggregator.series = daily;
        aggregator.quotes = daily.getQuotes();
        // With three daily bars and groups of two, 7 and 8 Feb form one bar. The lone 9 Feb bar
        // becomes the second bar, with its values unchanged.
        PriceBars grouped = aggregator.aggregateQuotes(2);
        assertEquals(2, grouped.getQuoteCount());
        assertEquals("050209,0430,20.0,21.0,19.0,20.5,300", grouped.getQuote(1).toCsv(','));
    }

    /** downloadQuotes reads the quote site's answer (here through a proxy on this machine). */
    @Test
    public void downloadQuotesReadsTheSiteAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // proxy setting.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" answers every request path with the same buff-format body: a ticker
        // line, a column header and one row.
        site.createContext("/", exchange -> {
            byte[] body = "XYZ\nDate,Time,Open,High,Low,Close,Volume\n050207,0430,18,19,17,18.5,100\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        // With these standard proxy properties set, plain http connections in this JVM go to the
        // local server instead of the quote site.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
        try {
            PriceBars quotes = new PriceBars("XYZ");
            assertTrue(quotes.downloadQuotes(2005, 2, 2005, 2));
            assertEquals("050207,0430,18.0,19.0,17.0,18.5,100", quotes.getQuote(0).toCsv(','));
        } finally {
            // The properties are cleared in finally so that later tests in the same JVM do not
            // send requests to the stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            site.stop(0);
        }
    }
}
