package com.branotia.qg.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import com.branotia.quote.data.Quote;
import com.branotia.quote.data.SecurityItem;

/** The position maths of an entry's trades: shares, average cost and gains. */
public class TradePositionTest {

    private final DataStore store = new DataStore("POSN");

    @After
    public void forget() {
        // Removing this entry's item keeps its trades and prices out of the next test.
        SecurityItem.items.values().remove(store.getSecurity());
    }

    /** A buy (type 0) or sell (type 1) entered as the portfolio table enters it. */
    private Trade trade(int type, String date, float quantity, float price) throws ParseException {
        Trade trade = new Trade(store, type);
        trade.setValueAt(Trade.columnNames[0][1], date);
        trade.setValueAt(Trade.columnNames[0][2], quantity);
        trade.setValueAt(Trade.columnNames[0][3], price);
        return trade;
    }

    private String position() {
        return store.shares + " @ " + store.averageCost + ", realized " + store.realizedGain;
    }

    @Test
    public void averageCostAndRealizedGainFollowTheTradesInDateOrder() throws ParseException {
        trade(0, "2004-01-05", 100, 10);
        trade(0, "2004-02-02", 100, 12);
        // The average cost is (100 × 10 + 100 × 12) / 200 = 11.
        assertEquals("200.0 @ 11.0, realized 0.0", position());
        Trade sale = trade(1, "2004-03-01", 50, 15);
        // Selling 50 at 15 realizes 50 × (15 − 11) = 200 and leaves the average cost at 11.
        assertEquals("150.0 @ 11.0, realized 200.0", position());
        trade(0, "2003-12-01", 100, 8); // an earlier buy: all is counted again from the first date
        // Counted from 2003-12-01, 100 @ 8, 100 @ 10 and 100 @ 12 make 300 @ 10. The sale then
        // realizes 50 × (15 − 10) = 250, leaving 250 shares.
        assertEquals("250.0 @ 10.0, realized 250.0", position());
        // Value 24 holds the shares, and value 26 the cost: 250 × 10.
        assertEquals(250f, ((Quote) store.getValue(24)).getValue(), 0);
        assertEquals(2500f, ((Quote) store.getValue(26)).getValue(), 0); // the cost value

        store.removeEntry(sale);
        // Without the sale, all 300 bought shares stay at 10 and nothing is realized.
        assertEquals("300.0 @ 10.0, realized 0.0", position());
    }

    @Test
    public void aSaleBeyondThePositionClosesItAndOpensAShortOne() throws ParseException {
        trade(0, "2004-01-05", 100, 10);
        trade(1, "2004-01-06", 150, 12);
        // The sale closes 100 shares at 12 against a cost of 10, realizing 200. The other 50
        // shares open a short position at the sale price.
        assertEquals("-50.0 @ 12.0, realized 200.0", position());
    }

    /** Dividends stay outside the gains; the last price gives the potential gain. */
    @Test
    public void theLastPriceGivesThePotentialGain() throws ParseException {
        Trade buy = trade(0, "2004-01-05", 100, 10);
        Trade dividend = new Trade(store, 2);
        // A dividend uses its own column set, row 2 of columnNames.
        dividend.setValueAt(Trade.columnNames[2][2], 50f);
        // The dividend leaves shares, cost and realized gain as they were.
        assertEquals("100.0 @ 10.0, realized 0.0", position());
        ((SecurityItem) store.getSecurity()).setValue(1, "13", System.currentTimeMillis());
        // A new last price updates the potential gain at once: (13 − 10) × 100 = 300.
        assertEquals(300f, store.unrealizedGain, 0);
        assertEquals(300f, ((Quote) store.getValue(27)).getValue(), 0);

        store.removeEntry(dividend);
        store.removeEntry(buy);
        // With no trades left, value 24 is null rather than zero.
        assertNull(store.getValue(24));
        assertEquals("0.0 @ 0.0, realized 0.0", position());
        assertEquals(0f, store.unrealizedGain, 0);
    }

    /** A position loaded from the list file has its gain at the last price at once. */
    @Test
    public void aLoadedPositionHasItsGainAtTheLastPrice() throws ParseException {
        trade(0, "2004-01-05", 100, 10);
        ((SecurityItem) store.getSecurity()).setValue(1, "13", System.currentTimeMillis());
        Properties file = new Properties();
        store.store(file, "Tech|POSN.us|");
        DataStore loaded = new DataStore("POSN.us", file, "Tech|");
        // The last price of 13, set before storing, gives the 300 gain as soon as the entry is
        // loaded.
        assertEquals(300f, loaded.unrealizedGain, 0);
        assertEquals(300f, ((Quote) loaded.getValue(27)).getValue(), 0);
    }

    /** A buy needs a quantity and a price; until then it is the "New Buy" row, not a trade. */
    @Test
    public void anIncompleteTradeIsNotCounted() throws ParseException {
        Trade buy = new Trade(store, 0);
        buy.setValueAt(Trade.columnNames[0][2], 100f);
        // A quantity alone leaves the buy incomplete.
        assertFalse(buy.isComplete());
        assertEquals("New Buy", buy.toString());
        // The incomplete buy is not yet in the entry's trades.
        assertEquals(0, store.trades.size());
        buy.setValueAt(Trade.columnNames[0][3], 10f);
        // Once its price is set, the buy is numbered from 0 and counted.
        assertEquals("Buy #0", buy.toString());
        assertEquals("100.0 @ 10.0, realized 0.0", position());
    }
}
