/*
 * Base for feeds that hold a symbol-keyed table of SecurityItem objects, download data for them
 * from a URL and report through an Observer. Subclasses supply run(). By default getUrl joins the
 * held symbols through joinSymbols, and fetchData downloads whatever getUrl returns. getQuote maps
 * a symbol read from a response back to its item. handleError, called from a run's catch block,
 * logs the failure or pauses depending on the exception type. It then empties the table and hands
 * each item back to NewsSource, ChartSource or QuoteSource, according to the feed's own class.
 */
package com.branotia.quote.data;

import java.beans.PropertyVetoException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.HttpStatusException;
import com.branotia.qg.util.Notifiable;
import com.branotia.qg.util.ObservableHolder;
import org.apache.oro.text.regex.Util;

/**
 * superclass for all data sources for stock quotes
 */
public abstract class QuoteFeed
implements Runnable, ColumnNames {

	/** hashtable to hold quote list */
	protected final Hashtable quotes;

	/** observer who receives updates */
	Observer observer;

	/** thread ref */
	protected Thread thread;

	/** compiles all regex patterns */
	static final org.apache.oro.text.regex.Perl5Compiler patternCompiler = new org.apache.oro.text.regex.Perl5Compiler();

	/** for use only with one thread only */
	final org.apache.oro.text.regex.Perl5Matcher matcher = new org.apache.oro.text.regex.Perl5Matcher();

    protected int updateMode = -1;

    /** numeric code for the exchange */
    private int exchangeIndex;

    /**
     * joinSymbols puts this between symbols, so two items give "A+B".
     */
    protected String separator = "+";


    /** QuoteFeed contructor */
    public QuoteFeed(Observer observer, int exchangeIndex) {
        quotes = new Hashtable();
        this.observer = observer;
        this.exchangeIndex = exchangeIndex;
    }

	/** data is fetched in different ways by different protocols */
	public abstract void run();

	/** retrieves raw data from remote URL */
	public byte[] fetchData() throws Exception {
		// The URL comes from the subclass's getUrl, so overriding getUrl alone changes what is
		// downloaded.
		return AppUtils.fetchBytes(new URL(getUrl()), observer);
	}

	/** adds a quotes to this source */
	public void addQuote(SecurityItem quote) {
        // The key is the item's toString, so a second item with the same text replaces the first.
        quotes.put(quote.toString(), quote);
	}

	/** stops all running quote threads */
	public static void stopAll() {
		QuoteSource.stopAll();
		NewsSource.stopAll();
		ChartSource.stopAll();
	}

	/** trims all tags from HTML text */
	protected String normalizePage(String page, long timestamp) {
		// Entities are decoded only after tags are stripped, so an encoded "<" in the text is not
		// taken for a tag. The instance matcher is used, so this must run on the feed's own
		// thread.
		String label = Util.substitute(matcher,
				AppUtils.nonAnchorTagPattern, AppUtils.emptySplitter, page, Util.SUBSTITUTE_ALL);
		label = Util.substitute(matcher, AppUtils.spacePattern,
				AppUtils.spaceSplitter, label, Util.SUBSTITUTE_ALL);
		label = Util.substitute(matcher, AppUtils.newlinePattern,
				AppUtils.newlineSplitter, label, Util.SUBSTITUTE_ALL);
		label = AppUtils.decodeNumericEntities(label);
		return label;
	}

	/** returns the quote or chart associated with symbol */
	public SecurityItem getQuote(String symbol) {

		if (quotes.containsKey(symbol)) {
			return (SecurityItem)quotes.get(symbol);
		}

		// Retry in upper case, e.g. "bt.a" becomes "BT.A", with base "BT" tried next.
		symbol = symbol.toUpperCase();

        String baseSymbol;
        int idx = symbol.indexOf('.');

        if (idx != -1) {
            baseSymbol = symbol.substring(0, idx);
        } else {
            baseSymbol = null;
        }


        if (quotes.containsKey(symbol)) {
            return (SecurityItem)quotes.get(symbol);
        } else if (baseSymbol != null && quotes.containsKey(baseSymbol)) {
            return (SecurityItem)quotes.get(baseSymbol);
        }

        // The global table is keyed by symbol, a dot, then this feed's exchange suffix.
        if (SecurityItem.items.containsKey(symbol+'.'+exchangeSuffixes[exchangeIndex])) {
            return (SecurityItem)SecurityItem.items.get(symbol+'.'+exchangeSuffixes[exchangeIndex]);
        }

        System.out.println("\nNOT FOUND: "+symbol+'.'+exchangeSuffixes[exchangeIndex]);

        // Callers such as CsvQuoteFeed.run skip a row when null comes back.
        return null;
	}

	/** crude method of creating a generic error handler */
	protected static void handleError(Exception e, QuoteFeed thisObj) {
		try {
			// Rethrowing lets the catch clauses pick the handling by exception type.
			throw e;
		} catch (HttpStatusException hse) {
			int errorType = hse.getStatusCode();

			System.out.println("HTTPException:"+e);

			// Thread.interrupted also clears the flag. Returning here still runs the finally
			// block, so the items are still re-registered.
			if (Thread.interrupted()) {
				return;
			} else {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			}

			try {
				switch (errorType) {
				// Only 401 and 407 raise a vetoable change, ".login" or "Proxy-Authorization"; any
				// other status is just logged.
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					AppUtils.vetoableSupport.fireVetoableChange(".login", null, hse
							.getMessage());
					break;
				case HttpURLConnection.HTTP_PROXY_AUTH:
					AppUtils.vetoableSupport.fireVetoableChange("Proxy-Authorization",
							null, hse.getMessage());
					break;
				}
			} catch (PropertyVetoException ex) {
				ex.printStackTrace();
			}

		} catch (InterruptedException ioe) {
			System.out.println("Thread interrupted:"+e);
		} catch (InterruptedIOException ioe) {
			System.out.println("Thread interrupted:"+e);
		} catch (SocketException uhe) {
			System.out.println(e);
			// Socket errors pause 2 s and other errors pause 5 s before the finally block hands
			// the items on again.
			System.out.println("pausing for 2000 milliseconds");

			try {
				Thread.sleep(2000L);
			} catch (Exception ex) { }
		} catch (Exception ioe) {
			ioe.printStackTrace();
			System.out.println("pausing for 5000 milliseconds");

			try {
				Thread.sleep(5000L);
			} catch (Exception ex) { }
		} finally {

			// A copy is kept because the live table is cleared before the items are re-registered.
			Hashtable tmpTable = (Hashtable)thisObj.quotes.clone();

			thisObj.quotes.clear();

			for (Enumeration all = tmpTable.elements(); all.hasMoreElements(); ) {
				Observable tmpq = (Observable)all.nextElement();

				// The observer is cast to the type each registry expects; an observer of another
				// type makes the cast throw.
				if (thisObj instanceof NewsSource) {
					NewsSource.start(tmpq, (ObservableHolder)thisObj.observer);
				} else if (thisObj instanceof ChartSource) {
					ChartSource.register(tmpq, (Notifiable)thisObj.observer);
				} else if (thisObj instanceof QuoteSource) {
					QuoteSource.acquire(tmpq, thisObj.observer);
				} else {
					System.out.println("DataSource: Oops! impossible");
				}
			}
		}
	}

	/** returns the joined symbol urlparameters */
	public String joinSymbols(String msuffix)
	{
		String tmp = "";
		int i = 0;

		for (Enumeration all = quotes.elements(); all.hasMoreElements(); i++) {
			SecurityItem sec=(SecurityItem)all.nextElement();
            // An item's own suffix wins over msuffix, and msuffix must carry its own dot. With
            // msuffix ".L", "VOD" with no suffix and "ERIC" with suffix "ST" give "VOD.L+ERIC.ST",
            // in Hashtable order.
            tmp += (i == 0 ? "" : separator)+
            sec.symbol+(sec.suffix != null? "."+sec.suffix : msuffix);
		}

		return tmp;
	}

	/** return url of file/script for a quote file. */
	public String getUrl() {
		// An empty suffix leaves bare symbols, which CsvQuoteFeed appends to its query.
		return joinSymbols("");
	}
}
