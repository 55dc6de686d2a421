/*
 * Streams live quotes for market 11 securities over a binary HTTP connection, writes each received
 * record into the matching SecurityItem, then notifies that item's observers. getUrl builds the
 * request from configured credentials plus the parent's symbol list. run reconnects whenever the
 * set of watched quotes changes, so the request always names the current symbols. Any exception,
 * including missing credentials, ends run through QuoteFeed.handleError.
 */
package com.branotia.quote.data;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.HttpStatusException;
import com.branotia.qg.util.Sha1Digest;

public class DatekSource extends QuoteSource implements Runnable {
    /**
     * The URL carries the login, a SHA-1 digest of the password rather than the password itself,
     * and the parent's symbol list, joined by '+'.
     */
    public String getUrl() {
        return new StringBuffer("http://streamerdata.datek.com/DATA+")
            .append(AppUtils.properties.getProperty("datek.login")).append('+')
            .append(Sha1Digest.digest(AppUtils.properties.getProperty("datek.password"))).append('+')
            .append(super.getUrl()).toString();
    }

    public void run() {
        try {
            // Both credentials must be configured before any connection is opened; otherwise run
            // stops at once with an unauthorized status.
            if (!AppUtils.properties.containsKey("datek.login") || !AppUtils.properties.containsKey("datek.password")) {
                throw new HttpStatusException("Datek", HttpURLConnection.HTTP_UNAUTHORIZED);
            }
            while (quotes.size() > 0) {
                DataInputStream httpCon = new DataInputStream(AppUtils.openHttpStream(new URL(getUrl()), observer, ColumnNames.DATEK_SOURCE));
                int lastQuotes = quotes.size();
                // Reading stops as soon as a quote is added or removed, so the outer loop opens a
                // new stream whose URL lists the new symbols. It ends for good once no quotes
                // remain.
                while (lastQuotes == quotes.size() && quotes.size() > 0) {
                    byte code = httpCon.readByte();
                    switch (code) {
                    case 'D':
                        String message = httpCon.readUTF();
                        System.out.println(new StringBuffer("case 'D':").append(message).toString());
                        // A 'D' record carries a server message and is treated as a login refusal,
                        // which ends run.
                        throw new HttpStatusException("Datek", HttpURLConnection.HTTP_UNAUTHORIZED);

                    case 'H':
                        break;

                    case 'M':
                        byte flag = httpCon.readByte();
                        System.out.print(new StringBuffer("case M:").append(flag).toString());
                        String first = AppUtils.readByteString(httpCon);
                        System.out.print(new StringBuffer("s2:").append(first).toString());
                        String second = AppUtils.readByteString(httpCon);
                        System.out.println(new StringBuffer("s3:").append(second).toString());
                        break;

                    // Fields are read in the exact order the stream sends them; skipping or
                    // reordering any read would misalign every later value in the record.
                    case 'S':
                        String symbol = httpCon.readUTF();
                        long timestamp = System.currentTimeMillis();
                        SecurityItem item = getQuote(symbol.toUpperCase());
                        float bid = httpCon.readFloat();
                        item.setValue(2, new Float(bid), timestamp);
                        float ask = httpCon.readFloat();
                        item.setValue(3, new Float(ask), timestamp);
                        float last = httpCon.readFloat();
                        item.setValue(1, new Float(last), timestamp);
                        float prevClose = httpCon.readFloat();
                        item.setValue(4, new Float(last - prevClose), timestamp);
                        item.setValue(11, new Float(prevClose), timestamp);
                        // Percent change from last and previous close: last 10.5 and previous
                        // close 10 give (1.05 - 1) * 100 = 5.0. A last price of 0 yields 0.
                        item.setValue(0, new Float(last != 0 ? (last / prevClose - 1.0f) * 100 : 0.0f), timestamp);
                        Integer aBidSize = new Integer(httpCon.readShort());
                        Integer aAskSize = new Integer(httpCon.readShort());
                        // Bid and ask sizes are joined into one display string, so 3 and 5 become
                        // "3 × 5".
                        item.setValue(10, new StringBuffer(String.valueOf(aBidSize))
								.append(" \u00D7 ").append(aAskSize)
								.toString(), timestamp);
                        // fields that are read but not used
                        httpCon.readByte();
                        httpCon.readByte();
                        item.setValue(5, new Integer((int) httpCon.readLong()), timestamp);

                        httpCon.readShort();
                        httpCon.readFloat();
                        // Masking reads the short as unsigned, giving 0 to 65535 seconds, which is
                        // then turned into milliseconds for the Date.
                        int time = httpCon.readShort() & 0xffff;
                        item.setValue(6, new Date(time * 1000), timestamp);
                        httpCon.readShort();
                        Float high = new Float(httpCon.readFloat());
                        item.setValue(9, high, timestamp);
                        Float low = new Float(httpCon.readFloat());
                        item.setValue(8, low, timestamp);
                        httpCon.readChar();
                        httpCon.readBoolean();
                        httpCon.readBoolean();
                        httpCon.readBoolean();
                        // Status text goes to the feed's observer first; the item's own observers
                        // then receive the item itself as the update argument.
                        observer.update(null, "Updating table data..");
                        item.setChanged();
                        item.notifyObservers(item);
                        break;

                    default:
                        System.out.println(new StringBuffer("Uncaught byte:")
								.append(code).append(" ").append((char) code)
								.toString());
                    }
                }
            }
        } catch (Exception exception) {
            QuoteFeed.handleError(exception, this);
        }
    }

    public DatekSource(Observer o) {
        super(o, 11);
        this.limit = 40;
    }
}
