/*
 * Holds one portfolio position for a security: its trades, its price alerts, and five values of
 * its own. These are shares, average cost, cost value, total gain and a comment, stored as columns
 * 24 to 28, while all other columns are read and written through the shared security item. Adding
 * or removing a trade replays the date-sorted trades in recalculate, then prices the holding at
 * the security's last price in updateGain. It listens to the security's property changes to
 * refresh the gain, and as an Observer it forwards updates to its own observers and checks alerts.
 * Positions are saved to and rebuilt from a Properties map under per-entry key prefixes.
 */
package com.branotia.qg.portfolio;

import com.branotia.quote.data.Quote;
import com.branotia.quote.data.SecurityItem;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Rankable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

public class DataStore extends Observable implements VetoableChangeListener, PropertyChangeListener, ColumnNames, Observer, Rankable, Cloneable {

    /**
     * Elements are PriceAlert objects; store and notifyAlerts cast them.
     */
    public final Vector alerts;
    /**
     * Elements are Trade objects, sorted by date each time recalculate runs.
     */
    public final Vector trades = new Vector();
    private static final long OWN_VALUES_MASK = 520093696L;

    private final SecurityItem security;
    public float marketValue;
    public float realizedGain;
    public float totalGain;
    public float unrealizedGain;
    public float averageCost;
    public float shares;

    /**
     * Slots 0 to 4 hold columns 24 to 28.
     */
    private final Quote[] values;

    /**
     * Both equality and hash rest on getKey, so two stores for the same symbol, suffix and market
     * are equal.
     */
    public int hashCode() {
        return getKey().hashCode();
    }

    public void vetoableChange(PropertyChangeEvent propertychangeevent) {
        propertychangeevent.getPropertyName();
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // A "Last" change refreshes only the unrealized and total gain; the trades are not
        // replayed.
        if (propertychangeevent.getPropertyName() == "Last") updateGain(true);
    }

    public Observable getSecurity() {
        return security;
    }

    /**
     * Alerts and trades are written with consecutive indices, which the loader needs because it
     * stops at the first missing one. Triggered alerts are not written.
     */
    public void store(Properties properties, String prefix) {
        // n counts only the alerts written, so skipped triggered alerts leave no gap in the
        // indices.
        int i = alerts.size();
        for (int j = 0, n = 0; j < i; j++) {
            PriceAlert pricealert = (PriceAlert)alerts.elementAt(j);
            if (!pricealert.isTriggered())
                pricealert.saveSettings(properties, new StringBuffer().append(prefix).append("alert|").append(n++).append("|").toString());
        }

        i = trades.size();
        for (int k = 0; k < i; k++) {
            Trade trade = (Trade)trades.elementAt(k);
            trade.store(properties, new StringBuffer().append(prefix).append("trade|").append(k).append("|").toString());
        }

        // The comment is written URL-encoded, and the loading constructor decodes it with
        // AppUtils.urlDecode.
        if (values[4] != null) properties.put(new StringBuffer().append(prefix).append("comment").toString(), URLEncoder.encode(getValue(28).toString()));
    }

    public boolean equals(Object obj) {
        return (obj instanceof DataStore) && getKey().equals(((DataStore)obj).getKey());
    }

    protected void finalize()
            throws Throwable {
        security.changeSupport.removePropertyChangeListener(this);
        System.out.println(new StringBuffer().append(this).append(" finalize() called").toString());
    }

    // Values 24 to 28 belong to this position, all others to the security.
    public Object setValue(int i, Object obj) {
        // Bits 24 to 28 (0x1f000000) stay local; value 27, for example, lives in values[3].
        if ((1 << i & OWN_VALUES_MASK) != 0L) {
            values[i - 24] = (Quote)obj;
            return obj;
        } else {
            return security.setValue(i, obj, 0L);
        }

    }

    public Object getValue(int i) {
        if ((1 << i & OWN_VALUES_MASK) != 0L) return values[i - 24];
        else return security.getValue(i);
    }

    public Object getAttribute(String s) {
        return security.getExtra(s);
    }

    public boolean hasAttribute(String s) {
        return security.hasExtra(s);
    }

    public String getKey() {
        // The key is the symbol, then ".suffix" when a suffix exists, then "." and the entry of
        // ColumnNames.marketSuffixes at the market number.
        return new StringBuffer().append(security.symbol).append(security.suffix != null ? new StringBuffer().append('.').append(security.suffix).toString() : "").append('.').append(ColumnNames.marketSuffixes[security.market]).toString();
    }

    public String getSymbol() {
        return security.symbol;
    }

    /**
     * Positions are ordered by market number only, so two in the same market rank equal whatever
     * their symbols.
     */
    public int rank(Object obj) {
        DataStore datastore = (DataStore)obj;
        if (security.market < datastore.security.market) return -1;
        if (security.market > datastore.security.market) return 1;
        else return 0;
    }

    public String getName() {
        return security.getDisplayName();
    }

    public Object clone()
            throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return new StringBuffer().append(security.getDisplayName()).append(trades.size() <= 0 ? "" : new StringBuffer(" (").append(trades.size()).append(")").toString()).toString();
    }

    /**
     * setChanged must come first or notifyObservers does nothing. A SecurityItem argument sends
     * this store to observers and checks the alerts. "news.length" and "QG_chart" are not
     * forwarded, and any other argument is passed on unchanged.
     */
    public void update(Observable observable, Object obj) {
        setChanged();
        if (obj instanceof SecurityItem) {
            notifyObservers(this);
            notifyAlerts();
        } else
            if ("news.length".equals(obj) || "QG_chart".equals(obj)) return;
            else notifyObservers(obj);
    }

    /**
     * Uses the shares and average cost left by recalculate. A zero or missing last price leaves
     * the gains as they are, and without flag the quote must carry a nonzero comparison. Example:
     * 100 shares at average 10, last price 12 and realized 80 give unrealized 200 and total 280,
     * stored in column 27 truncated to an int.
     */
    private void updateGain(boolean flag) {
        if (trades.isEmpty()) return;
        Quote quote = (Quote)security.getValue(1);
        float f = quote != null ? quote.getValue() : 0.0F;
        if (f != 0.0F)
            if (quote.comparison != 0 || flag) {
                long l = System.currentTimeMillis();
                unrealizedGain = (f - averageCost) * shares;
                totalGain = realizedGain + unrealizedGain;
                setValue(27, new Quote(new Integer((int)totalGain), l));
            }
    }

    /**
     * Replays all trades from zero in date order. unrealizedGain is not reset, so totalGain here
     * uses the previous figure until updateGain runs.
     */
    private void recalculate() {
        if (trades.isEmpty()) return;
        marketValue = 0.0F;
        totalGain = 0.0F;
        realizedGain = 0.0F;
        averageCost = 0.0F;
        shares = 0.0F;
        long l = System.currentTimeMillis();
        AppUtils.sortVector(trades);
        for (int i = 0; i < trades.size(); i++) {
            Trade trade = (Trade)trades.elementAt(i);
            // Mask 19 selects types 0, 1 and 4 (buy, sell, stock split); dividends, fees and cash
            // do not move the position.
            if ((1 << trade.type & 19) != 0) {
                // A trade that flips the sign of the position closes all of it at the old average
                // and opens the rest at the trade price. Example: holding 100 at 10, selling 150
                // at 12 realizes 100 × 2 = 200 and leaves −50 at average 12.
                if (Math.abs(trade.quantity) > Math.abs(shares) && Math.abs(trade.quantity) > Math.abs(shares + trade.quantity)) {
                    realizedGain += shares * (trade.price - averageCost);
                    averageCost = trade.price;
                } else
                if (Math.abs(shares + trade.quantity) < Math.abs(shares))
                    realizedGain += trade.quantity * (averageCost - trade.price);
                else
                    averageCost = (averageCost * shares + trade.price * trade.quantity) / (trade.quantity + shares);
                // Otherwise, shrinking the position realizes gain on the traded quantity, so 100
                // at 10 less 40 sold at 12 realizes 80. Growing it re-averages the cost, so 100 at
                // 10 plus 100 bought at 12 averages 11, and a split of 100 at price 0 averages 5.
                // Shares move only after the cost is settled.
                shares += trade.quantity;
            }
        }

        // marketValue is the holding valued at average cost, not at the last price.
        marketValue = averageCost * shares;
        totalGain = realizedGain + unrealizedGain;
        setValue(24, new Quote(new Float(shares), l));
        setValue(25, new Quote(new Float(averageCost), l));
        setValue(26, new Quote(new Integer((int)marketValue), l));
        setValue(27, new Quote(new Integer((int)totalGain), l));
    }

    /**
     * The list ends with a fresh, incomplete Trade of the requested type, which joins trades only
     * once its fields validate.
     */
    public Vector tradesOfType(int i) {
        Vector vector = new Vector();
        int j = trades.size();
        for (int k = 0; k < j; k++) {
            Trade trade = (Trade)trades.elementAt(k);
            if (trade.type == i) vector.addElement(trade);
        }

        vector.addElement(new Trade(this, i));
        return vector;
    }

    /**
     * Gives the zero-based position among trades of the same type, matched by identity, or -1 when
     * the trade is not held.
     */
    public int indexOfTrade(Trade trade) {
        int i = -1;
        int j = trades.size();
        for (int k = 0; k < j; k++) {
            Trade trade1 = (Trade)trades.elementAt(k);
            if (trade1.type == trade.type) {
                i++;
                if (trade1 == trade) return i;
            }
        }

        return -1;
    }

    /**
     * Removing the last trade clears the position and values 24 to 27; the comment (28) is kept.
     */
    public boolean removeEntry(Object obj) {
        // Always returns true, whether or not anything was removed.
        if ((obj instanceof Trade) && trades.contains(obj)) {
            trades.removeElement(obj);
            if (trades.isEmpty()) {
                shares = averageCost = marketValue = realizedGain = unrealizedGain = totalGain = 0;
                setValue(24, null);
                setValue(25, null);
                setValue(27, null);
                setValue(26, null);
            } else {
                // recalculate leaves the unrealized gain from before, so updateGain follows it.
                recalculate();
                updateGain(true);
            }
        } else
            if ((obj instanceof PriceAlert) && alerts.contains(obj)) alerts.removeElement(obj);
        return true;
    }

    /**
     * With flag false the trade is added without replay or notification, as the loader does.
     * Entries already held and objects of other types are ignored, and true is still returned.
     */
    public boolean addEntry(Object obj, boolean flag) {
        if ((obj instanceof Trade) && !trades.contains(obj)) {
            trades.addElement(obj);
            if (flag) {
                recalculate();
                updateGain(true);
                try {
                    // "Result" is fired with this store as the new value, after the position is
                    // refreshed.
                    AppUtils.vetoableSupport.fireVetoableChange("Result", null, this);
                } catch (PropertyVetoException propertyvetoexception) {
                    propertyvetoexception.printStackTrace();
                }
            }
        } else
            if ((obj instanceof PriceAlert) && !alerts.contains(obj)) alerts.addElement(obj);
        return true;
    }

    public boolean addEntry(Object obj) {
        return addEntry(obj, true);
    }

    /**
     * For each message, action bit 2 beeps three times 200 ms apart on the calling thread, bit 4
     * mails it and bit 1 fires "alert.notify". An alert with a message is marked triggered, and
     * triggered alerts are not checked again.
     */
    private void notifyAlerts() {
        Enumeration enumeration = alerts.elements();
        while (enumeration.hasMoreElements()) {
            PriceAlert pricealert = (PriceAlert)enumeration.nextElement();
            if (pricealert.isTriggered()) continue;
            Vector vector = pricealert.checkThresholds();
            if (vector == null || vector.isEmpty()) continue;
            // The alert is marked before any notification is sent, so it is skipped on later
            // checks either way.
            pricealert.setTriggered();
            for (Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements();) {
                if ((pricealert.action & 2) != 0)
                    try {
                        AppUtils.toolkit.beep();
                        Thread.sleep(200L);
                        AppUtils.toolkit.beep();
                        Thread.sleep(200L);
                        AppUtils.toolkit.beep();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                String s = (String)enumeration1.nextElement();
                if ((pricealert.action & 4) != 0)
                    AppUtils.sendMail(AppUtils.properties.getProperty("alert.e-mail"), s, AppUtils.properties.getProperty("mail.relay"), "QGMailer v1");
                if ((pricealert.action & 1) != 0)
                    try {
                        AppUtils.vetoableSupport.fireVetoableChange("alert.notify", null, s);
                    } catch (PropertyVetoException propertyvetoexception) {
                        propertyvetoexception.printStackTrace();
                    }
            }

        }

    }

    /**
     * A new position starts empty, with no values of its own, and subscribes to the security's
     * property changes.
     */
    public DataStore(String symbol, String name) {
        alerts = new Vector();
        shares = 0;
        averageCost = 0;
        unrealizedGain = 0;
        totalGain = 0;
        realizedGain = 0;
        marketValue = 0;
        values = new Quote[5];
        security = SecurityItem.forSymbol(symbol, name);
        security.changeSupport.addPropertyChangeListener(this);
    }

    public DataStore(String symbol) {
        this(symbol, null);
    }

    /**
     * key is the URL-encoded symbol used in the keys after prefix. Trades are added without
     * recalculating, and the position is computed once at the end.
     */
    public DataStore(String key, Properties properties, String prefix) {
        this(AppUtils.urlDecode(key));
        String entryKey = new StringBuffer().append(prefix).append(key).append("|alert|").toString();
        // Alerts are read until the first index with no "|action" key.
        for (int i = 0; properties.containsKey(new StringBuffer().append(entryKey).append(i).append("|action").toString()); i++)
            new PriceAlert(this, properties, new StringBuffer().append(entryKey).append(i).append("|").toString());

        entryKey = new StringBuffer().append(prefix).append(key).append("|trade|").toString();
        // Trades are read until the first index with no "|date" key, and each Trade constructor
        // removes the keys it reads.
        for (int j = 0; properties.containsKey(new StringBuffer().append(entryKey).append(j).append("|date").toString()); j++)
            addEntry(new Trade(this, properties, new StringBuffer().append(entryKey).append(j).append("|").toString()), false);

        entryKey = new StringBuffer().append(prefix).append(key).append("|comment").toString();
        // The comment key is removed from properties as it is read.
        if (properties.containsKey(entryKey)) setValue(28, new Quote(AppUtils.urlDecode((String)properties.remove(entryKey)), 0L));
        // The gain at the last price needs the shares and cost that recalculate sets.
        recalculate();
        updateGain(true);
    }

}
