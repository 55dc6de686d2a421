/*
 * Sets up a QuoteFetcher for exchange 9 with suffix ".ST", then compiles its pattern.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class StockholmIndexFeed
	extends QuoteFetcher
	implements Runnable {

	public StockholmIndexFeed(Observer panel) {
		super(9, ".ST", panel);
		compilePattern();
	}
}
