/*
 * Checks, without any network, the value rules the feeds rest on. It covers how Quote parses
 * fractions, signs, grouped and decimal numbers and N/A, and how it tracks the direction of each
 * update and its expiry. It also covers how SecurityItem.forSymbol maps symbols to markets, keys
 * and display names, and how an item's values and extras survive a round trip through the
 * properties text of global.dat.
 */
package com.branotia.quote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

import com.branotia.qg.util.ColumnNames;

/** The value rules the feeds rest on: Quote's parsing and SecurityItem's keys and global.dat. */
public class QuoteValueTest {

    @Test
    public void fractionsParseWithTheirSign() {
        // The whole part and the fraction are added: 1 + 3/8 = 1.375. getText keeps the input as
        // written, and rawValue holds the parsed Float.
        Quote q = new Quote("1 3/8", 0);
        assertEquals(1.375f, q.getValue(), 0f);
        assertEquals("1 3/8", q.getText());
        assertEquals(Float.valueOf(1.375f), q.rawValue);
        assertEquals(-1.375f, new Quote("-1 3/8", 0).getValue(), 0f);
        // A leading plus sign is accepted, so +1/2 parses to 0.5.
        assertEquals(0.5f, new Quote("+1/2", 0).getValue(), 0f);
        Quote na = new Quote("N/A", 0);
        // N/A parses to Float.MIN_VALUE, the smallest positive float rather than zero, and prints
        // back as N/A.
        assertEquals(Float.MIN_VALUE, na.getValue(), 0f);
        assertEquals("N/A", na.toString());
    }

    @Test
    public void groupedAndDecimalNumbers() {
        Quote volume = new Quote("5,234,100", 0);
        // Grouping commas are dropped for the value but kept by toString.
        assertEquals(5234100f, volume.getValue(), 0f);
        assertEquals("5,234,100", volume.toString());
        // formatValue(2) on 1,234.5678 gives 1,234.56, not 1,234.57.
        assertEquals("1,234.56", new Quote("1,234.5678", 0).formatValue(2));
        Quote last = new Quote("84.50", 0);
        // 84.50 prints as 84.5, while getText renders it as the fraction 84 1/2.
        assertEquals("84.5", last.toString());
        assertEquals("84 1/2", last.getText());
        // A plain 1234 gains a grouping comma in toString.
        assertEquals("1,234", new Quote("1234", 0).toString());
    }

    @Test
    public void comparisonFollowsEachUpdate() {
        Quote q = new Quote("84.50", 0);
        q.setValue("85", 0);
        // comparison is 1 after a rise from 84.50 to 85, -1 after a fall from 85 to 84, and 0
        // after N/A. getPreviousValue returns the value before the last update.
        assertEquals(1, q.comparison);
        q.setValue("84", 0);
        assertEquals(-1, q.comparison);
        assertEquals(85f, q.getPreviousValue(), 0f);
        q.setValue("N/A", 0);
        assertEquals(0, q.comparison);
        // A quote set with timestamp 0 reports expired for isExpired(900001), while one made with
        // timestamp -1 is not expired now.
        assertTrue(q.isExpired(900001));
        assertFalse(new Quote("1", -1L).isExpiredNow());
    }

    @Test
    public void symbolsFindTheirMarket() {
        // QVT maps to market 11 and QVTFX to market 13; the .uk, .TO.ca and .fx forms below give
        // 10, 1 and 12.
        assertEquals(11, SecurityItem.forSymbol("QVT", null).market);
        assertEquals(13, SecurityItem.forSymbol("QVTFX", null).market);
        SecurityItem uk = SecurityItem.forSymbol("qvtl.uk", "some plc");
        assertEquals(10, uk.market);
        // The lower-case name comes back title-cased behind the market tag. The registry key is
        // the upper-cased symbol, so the same instance is found under QVTL.UK.
        assertEquals("[uk] Some Plc", uk.getDisplayName());
        assertTrue(SecurityItem.items.get("QVTL.UK") == uk);
        SecurityItem ca = SecurityItem.forSymbol("QVC.TO.ca", null);
        assertEquals(1, ca.market);
        // toString drops the market suffix: QVC.TO.ca prints as QVC.TO.
        assertEquals("QVC.TO", ca.toString());
        assertEquals(12, SecurityItem.forSymbol("QVX.fx", "Q $").market);
    }

    /** global.dat as AppLauncher.saveState writes it and temp.loadSettings reads it back. */
    @Test
    public void globalDatRoundTrip() throws Exception {
        SecurityItem item = SecurityItem.forSymbol("QVG", "quote value group");
        long now = System.currentTimeMillis();
        item.setValue(1, "84.50", now);
        item.setValue(5, "5,234,100", now);
        // 57,600,000 ms is sixteen hours after the epoch; after the reload it reads 16:00:00.
        item.setValue(6, new Date(57600000L), now);
        item.putExtraAt("news.length", Integer.valueOf(2), now);
        for (int j = 0; j < 2; j++) {
            item.putExtraAt("news.title." + j, "Mon Jan 15: headline " + j, now);
            item.putExtraAt("news.url." + j, "http://news.example/" + j + ".html", now);
        }
        // The prefix joins the item's string, a dot, its market name and a bar; the same prefix is
        // used to write and to read.
        String prefix = item + "." + ColumnNames.names[item.market] + "|";
        StringBuffer sb = new StringBuffer();
        item.appendTo(sb, prefix);
        Properties data = new Properties();
        // Loading the text that appendTo wrote back into Properties yields the keys that loadFrom
        // reads.
        data.load(new StringReader(sb.toString()));

        // Dropping the registry entry makes forSymbol build a new item instead of returning the
        // one just written.
        SecurityItem.items.remove("QVG.US");
        SecurityItem restored = SecurityItem.forSymbol("QVG", null);
        restored.loadFrom(data, prefix);
        // loadFrom removes each key it reads, so an empty Properties shows that every written key
        // was read back.
        assertTrue(data.isEmpty());
        Quote last = (Quote) restored.getValue(1);
        assertEquals(84.5f, last.getValue(), 0f);
        // Restored quotes carry timestamp 0, not the time they were saved.
        assertEquals(0, last.timestamp);
        assertEquals("5,234,100", restored.getValue(5).toString());
        assertEquals("16:00:00", restored.getValue(6).toString());
        assertEquals("[us] Quote Value Group", restored.getDisplayName());
        Quote news = (Quote) restored.getExtra("news.length");
        assertEquals(2f, news.getValue(), 0f);
        assertEquals(0, news.timestamp);
        assertEquals("Mon Jan 15: headline 1", restored.getExtra("news.title.1"));
        assertEquals("http://news.example/1.html", restored.getExtra("news.url.1"));
    }
}
