/*
 * Sets up a QuoteFetcher for exchange 10 with suffix ".L", then compiles its pattern.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class LondonIndexFeed
	extends QuoteFetcher
	implements Runnable {

	public LondonIndexFeed(Observer panel) {
		super(10, ".L", panel);
		compilePattern();
	}
}
