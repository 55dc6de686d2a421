/*
 * Requests quotes for every held symbol in one URL: getUrl joins the keys of quotes with
 * separator. The constructor sets the limit and the CSV column-to-field map that CsvQuoteFeed.run
 * applies to each returned row.
 */
package com.branotia.quote.data;

import java.util.Enumeration;
import java.util.Observer;

/**
 * fetches quote with a batch of symbols.
 */
public class BatchQuoteFeed
	extends CsvQuoteFeed
	implements Runnable {

	/** url contains symbol parameters */
	public String getUrl() {
		String tmp = "";
		int i = 0;

		for (Enumeration e = quotes.keys(); e.hasMoreElements(); i++) {
			tmp += (i == 0 ? "" : separator) + (String)e.nextElement();
		}

		return "http://q28.yahoo.com/dj/quotes.csv?format=s0n0l1c1d3a2p0o0&" +
			"symbols=" + tmp;
	}

	public BatchQuoteFeed(Observer observer) {
		this(13, observer);
	}

	public BatchQuoteFeed(int exchangeIndex, Observer observer) {
		super(exchangeIndex, observer);
		updateMode = 1;
		limit = 30;
		groupIndexes = new int[] {23, 29, 1, 4, 22, 7, 11, 12};
	}
}
