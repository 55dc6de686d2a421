package com.branotia.quote.data;

import java.util.Observer;
import java.util.StringTokenizer;

import com.branotia.qg.util.AppUtils;

/**
 * quote feed reading csv quote data
 */
public class CsvQuoteFeed
	extends QuoteSource
	implements Runnable {

	/** takes a list of symbols, fetches all of them in one time  */
	public void run() {
		try {
 			// Repeats until the table is emptied, waiting timeoutMillis between fetches; notify()
 			// can cut the wait short.
 			while (quotes.size() > 0) {
				long timestamp = System.currentTimeMillis();
				int asked = quotes.size();
                String feed = new String(fetchData());
				observer.update(null, "Updating local database..");
				StringTokenizer lines = new StringTokenizer(feed, "\r\n");

				while (lines.hasMoreTokens()) {
					String token = lines.nextToken();
					StringTokenizer qlet = new StringTokenizer(token, ",");
					String symbol = qlet.nextToken().replace('"', ' ').trim();

					// skip the table heading
					if ("Symbol".equalsIgnoreCase(symbol)) {
						continue;
					}

					// A line whose symbol is unknown is skipped.
					SecurityItem quote = getQuote(symbol);

					if (quote != null) {
						// symbol exists
                        for (int i = 1; qlet.hasMoreTokens()
                                && i < groupIndexes.length; i++) {
							String rawValue = qlet.nextToken();
							// A quoted value (a company name) may hold commas: its pieces are joined again.
							while (rawValue.lastIndexOf('"') == 0 && qlet.hasMoreTokens())
								rawValue += "," + qlet.nextToken();
							rawValue = rawValue.replace('"', ' ').
								replace('%', ' ').trim();

							int indx;

							// A range such as "10.5 - 12.0" fills two consecutive fields and uses
							// up an extra group index.
							if ((indx = rawValue.indexOf(" - ")) != -1) {
								quote.setValue(groupIndexes[i],
									rawValue.substring(0, indx), timestamp);
								i++;
								quote.setValue(groupIndexes[i],
									rawValue.substring(indx + 3), timestamp);
							} else {
								quote.setValue(groupIndexes[i], rawValue,
									timestamp);
							}
						}

						AppUtils.recordUpdate(quote, timestamp);
						observer.update(null, "Updating table data..");

						quote.setChanged();
						quote.lastUpdate = timestamp;
						quote.notifyObservers(quote);
					}
				}

				observer.update(null, "Idle.");

				synchronized(this) {
					// A quote added during the fetch was not asked for, and its notify() came before
					// this wait: it is fetched at once.
					if (quotes.size() == asked) wait(AppUtils.timeoutMillis);
				}
			}
		} catch (Exception e) {
			QuoteFeed.handleError(e, this);
		} finally {
			// The table is always cleared on exit, so a later fetch starts without symbols.
			quotes.clear();
		}
	}

	/** csv quote url */
	public String getUrl() {
		// The f= codes set the column order, which must match groupIndexes.
		return "http://quote.yahoo.com/d/quotes.csv?e=.scv&f=s0n0l1b0a0c0v0d3a2m0p0o0j0k0e0r0j1d0y0q0"
			+ "&s=" + super.getUrl();
	}

    public CsvQuoteFeed(Observer observer) {
		// 11 is the default exchange index.
		this(11, observer);
	}

	public CsvQuoteFeed(int exchangeIndex, Observer observer) {
		super(observer, exchangeIndex);
        updateMode = 1;
		limit = 30;
		// Position i maps CSV column i to a field; entry 0 is the symbol column and is never read
		// by the loop.
		groupIndexes = new int[] {
			23, 29, 1, 2,
			3, 4, 0, 5,
			6, 7, 8, 9,
			11, 12, 14,
			13, 15,
			16, 17, 18, 19, 20 } ;
	}
}
