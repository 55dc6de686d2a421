/*
 * Checks which PriceAlert thresholds fire for quote values set on one DataStore's SecurityItem,
 * and that alerts survive a save to and load from a Properties list file. Each test gets a fresh
 * "ALRT" store from the before-method. The shared static SecurityItem.items map is cleared of that
 * item afterwards, so no item is left behind for later tests.
 */
package com.branotia.qg.portfolio;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.branotia.quote.data.Quote;
import com.branotia.quote.data.SecurityItem;

/** The threshold checks of an alert, and the alerts kept in a list file. */
public class AlertThresholdTest {

    private DataStore store;
    private SecurityItem item;

    @Before
    public void entry() {
        store = new DataStore("ALRT");
        item = (SecurityItem) store.getSecurity();
    }

    @After
    public void forget() {
        SecurityItem.items.values().remove(item);
    }

    /**
     * Thresholds come as name/value pairs; an odd count throws at thresholds[i + 1].
     */
    private PriceAlert alert(String... thresholds) {
        PriceAlert alert = new PriceAlert(store);
        alert.action = 0; // no dialog, beep or mail
        for (int i = 0; i < thresholds.length; i += 2) {
            alert.setAttribute(thresholds[i].intern(), thresholds[i + 1]);
        }
        return alert;
    }

    /** The labels of the thresholds that the quote (% change, last, bid, volume) passes. */
    private String fired(PriceAlert alert, String change, String last, String bid, String volume) {
        long time = System.currentTimeMillis();
        item.setValue(0, change, time);
        item.setValue(1, last, time);
        item.setValue(2, bid, time);
        item.setValue(5, volume, time);
        StringBuilder labels = new StringBuilder();
        // The pattern keeps the word between " - " and " Alert - ", so a line ending "- High_Last
        // Alert - limit:100.0 actual:101.25" gives "High_Last".
        for (Object line : alert.checkThresholds()) {
            labels.append(labels.length() > 0 ? " " : "").append(((String) line).replaceFirst(".* - (\\S+) Alert - .*", "$1"));
        }
        return labels.toString();
    }

    @Test
    public void thresholdsFireOnlyBeyondTheirLimits() {
        PriceAlert alert = alert("Low_Last", "10", "High_Last", "20", "Low_Bid", "9", "High_Bid", "21",
                "Low_Var_%", "-2", "High_Var_%", "3", "Volume", "1000");
        assertEquals("", fired(alert, "0", "15", "15", "500"));
        // Values equal to their limits fire nothing; a limit must be passed, not reached.
        assertEquals("", fired(alert, "-2", "10", "9", "1000"));
        assertEquals("", fired(alert, "3", "20", "21", "1000"));
        // "9 1/2" is a fractional price, expected to read below the Low_Last limit of 10.
        assertEquals("Low_Last Low_Bid Low_Var_%", fired(alert, "-2.5", "9 1/2", "8.75", "500"));
        // "1,001" with a thousands separator is expected to read above the Volume limit of 1000.
        assertEquals("High_Last High_Bid High_Var_% Volume", fired(alert, "3.5", "20.25", "21.5", "1,001"));
    }

    @Test
    public void unsetThresholdsNeverFireButZeroPercentIsALimit() {
        assertEquals("", fired(alert(), "-50", "0.01", "0.01", "99999999"));
        // A limit of 0 still counts as set: 0.1 passes it, while 0 only equals it.
        PriceAlert alert = alert("High_Var_%", "0");
        assertEquals("High_Var_%", fired(alert, "0.1", "1", "1", "1"));
        assertEquals("", fired(alert, "0", "1", "1", "1"));
    }

    /** Thresholds of 1000 or more load back; a triggered alert before them is not kept. */
    @Test
    public void alertsLoadBackFromTheListFileButTriggeredOnes() {
        alert("Low_Last", "1");
        PriceAlert kept = alert("High_Last", "1234.5", "Volume", "2500000");
        kept.action = 5;
        // A last of 0.5 passes the first alert's low limit of 1 but not the kept alert's high
        // limit of 1234.5.
        item.setValue(1, "0.5", System.currentTimeMillis());
        store.update(item, item); // the feed's update: the Low_Last alert fires and is triggered
        Properties file = new Properties();
        store.store(file, "Tech|ALRT.us|");

        // The key prefix given to store ("Tech|ALRT.us|") is split back into the symbol and the
        // list prefix when loading.
        Vector loaded = new DataStore("ALRT.us", file, "Tech|").alerts;
        assertEquals(1, loaded.size());
        PriceAlert back = (PriceAlert) loaded.get(0);
        assertEquals(1234.5f, ((Quote) back.getAttribute("High_Last")).getValue(), 0);
        assertEquals(2500000f, ((Quote) back.getAttribute("Volume")).getValue(), 0);
        assertEquals(5, back.action);
        assertEquals("Active", back.getAttribute("Status"));
    }
}
