/*
 * Represents one portfolio transaction of one of the six types in typeNames, edited cell by cell
 * through getValueAt and setValueAt with columns taken from columnNames. Each setter fixes the
 * sign of its figure, then validate checks that the fields the type needs are nonzero. When they
 * are, validate marks the trade complete and hands it to its DataStore, which recalculates the
 * position. Trades are saved and loaded as five Properties keys under a name prefix and ordered by
 * date through rank.
 */
package com.branotia.qg.portfolio;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Rankable;

import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

public class Trade implements ColumnNames, Cloneable, Rankable {

    public static final String[] typeNames = { "Buy", "Sell", "Dividend", "Misc. Fee", "Stock Split", "Cash" };
    public static final String[][] columnNames;
    public static final String[][] helpTexts;

    /**
     * The owning position: validate adds this trade to it, and toString asks it for the trade's
     * index.
     */
    private final DataStore portfolio;
    private boolean complete;
    String dateText;
    /**
     * Signed: negative for sells, as set by setQuantity.
     */
    float quantity;
    protected int type;
    Date date;
    /**
     * Signed: negative for buys, sells and fees, positive for the other types.
     */
    float amount;
    float price = 0;

    static {
        // Columns are matched by reference in getValueAt and setValueAt. Equal literals are one
        // interned object, so every "Amount" cell matches columnNames[2][2] and sell columns match
        // row 0.
        columnNames = new String[][] {
            { "Label", "Date", "Quantity", "Price", "Commission" },
            { "Label", "Date", "Quantity", "Price", "Commission" },
            { "Label", "Date", "Amount" },
            { "Label", "Date", "Amount" },
            { "Label", "Date", "Quantity" },
            { "Label", "Date", "Amount" },
        };
        helpTexts = new String[][] {
                { "", "Modify the date of the purchase", "Enter the number of shares purchased", "Enter the purchase price", "Enter the trade commission" },
                { "", "Modify the date of the sale", "Enter the number of shares sold", "Enter the sale price", "Enter the trade commission" },
                { "", "Modify the dividend's date", "Enter the amount received" },
                { "", "Modify the fee's date", "Enter the fee amount" },
                { "", "Modify the stock split's date", "Enter the number of shares received" },
        };
    }

    /**
     * Writes name plus "type", "date" in milliseconds, "price", "amount" and "quant", the keys the
     * loading constructor reads and removes.
     */
    public void store(Properties p, String name) {
        p.put(new StringBuffer(String.valueOf(name)).append("type").toString(), Integer.toString(type));
        p.put(new StringBuffer(String.valueOf(name)).append("date").toString(), Long.toString(date.getTime()));
        p.put(new StringBuffer(String.valueOf(name)).append("price").toString(), Float.toString(price));
        p.put(new StringBuffer(String.valueOf(name)).append("amount").toString(), Float.toString(amount));
        p.put(new StringBuffer(String.valueOf(name)).append("quant").toString(), Float.toString(quantity));
    }

    // Buy and sell need a quantity and a price, dividend, fee and cash an amount, a split a quantity.
    private boolean validate() {
        // addEntry skips a trade it already holds, so only the first successful check adds this
        // trade. Example: a sell with quantity −40 and price 12 is complete, but one with price 0
        // is not.
        if ((((1<<type) & (3)) != 0) && (quantity != 0) && price != 0 ||
                ((1<<type) & (4|8|32)) != 0 && amount != 0 || (((1<<type) & (16)) != 0) && quantity != 0) {
            portfolio.addEntry(this);
            return complete = true;
        }

        return complete = false;
    }

    public String toString() {
        // An incomplete trade reads "New Buy"; a complete one reads, for example, "Sell #0" for
        // the first sell.
        if (!isComplete()) return new StringBuffer("New ").append(typeNames[type]).toString();
        return new StringBuffer(typeNames[type]).append(" #").append(portfolio.indexOfTrade(this)).toString();
    }

    public boolean setQuantity(float quant) {
        quantity = Math.abs(quant);
        // Only type 1, sell, is made negative, and the input's own sign is ignored: 40 or −40 both
        // store −40 for a sell.
        if ((((1<<type) & 1) == 0) && ((((1<<type)) & 2))!= 0) quantity = -quantity;
        return validate();
    }

    public boolean setPrice(float p) {
        price = p;
        return validate();
    }

    public void setDate(Date d) {
        date = d;
        dateText = AppUtils.dateFormat.format(date);
    }

    public void setDateText(String ds) throws ParseException {
        // If parsing throws, date and dateText keep their old values.
        date = AppUtils.dateFormat.parse(ds);
        dateText = ds;
    }

    public boolean setAmount(float a) {
        amount = Math.abs(a);
        // Types 0, 1 and 3 (buy, sell, fee) store the amount as negative.
        if ((((1<<type) & (1 | 2| 8)) != 0)) amount = -amount;
        return validate();
    }

    public Object setValueAt(Object column, Object value) throws ParseException {
        getValueAt(column);
        // A null value changes nothing. The date column returns null, and the numeric columns
        // return validate's result as a Boolean.
        if (value == null) return null;

        if (column == columnNames[0][1]) {
            setDateText((String)value);
        } else if (column == columnNames[0][2]) {
            return new Boolean(setQuantity(((Float)value).floatValue()));
        } else if (column == columnNames[0][3]) {
            return new Boolean(setPrice(((Float)value).floatValue()));
        } else if (column == columnNames[0][4] || column == columnNames[2][2]) {
            return new Boolean(setAmount(((Float)value).floatValue()));
        } else System.out.println("setValueAt() shouldn't be there 2");
        return null;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getType() {
        return type;
    }

    public Object getValueAt(Object column) {
        if (column == columnNames[0][0]) {
            return toString();
        } else if (column == columnNames[0][1])
            return dateText;
        else if (column == columnNames[0][2])
            return quantity == 0 ? null : new Float(Math.abs(quantity));
        else if (column == columnNames[0][3])
            return price == 0 ? null : new Float(price);
        else if (column == columnNames[0][4] || column == columnNames[2][2])
            return amount == 0 ? null : new Float(Math.abs(amount));
        else
            System.out.println("Trade.get("+column+") returning null");
        return null;
    }

    /**
     * Positive when this trade is later, so ascending order is chronological.
     */
    public int rank(Object o) {
        Date d = ((Trade)o).date;
        if (date.after(d)) return 1;
        else if (date.before(d)) return -1;
        else return 0 ;
    }

    /**
     * Loaded trades are marked complete without validate, so they are not added to the position
     * here. A missing key makes the parsing throw.
     */
    public Trade(DataStore sec, Properties p, String key) {
        this(sec, Integer.parseInt((String)p.remove(new StringBuffer(String.valueOf(key)).append("type").toString())));
        date = new Date(Long.parseLong((String)p.remove(new StringBuffer(String.valueOf(key)).append("date").toString())));
        dateText = AppUtils.dateFormat.format(date);
        price = new Float((String)p.remove(new StringBuffer(String.valueOf(key)).append("price").toString())).floatValue();
        quantity = new Float((String)p.remove(new StringBuffer(String.valueOf(key)).append("quant").toString())).floatValue();
        amount = new Float((String)p.remove(new StringBuffer(String.valueOf(key)).append("amount").toString())).floatValue();
        complete = true;
    }

    /**
     * New trades are dated now and start incomplete with zero figures.
     */
    public Trade(DataStore sc, int type) {
        amount = 0;
        quantity = 0;
        date = new Date();
        this.type = -1;
        dateText = AppUtils.dateFormat.format(date);
        complete = false;
        portfolio = sc;
        this.type = type;
    }
}
