/*
 * Sets up a QuoteFetcher for exchange 7 with suffix ".O", then compiles its pattern.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class NasdaqQuoteFeed
	extends QuoteFetcher
	implements Runnable {

	public NasdaqQuoteFeed(Observer panel) {
		super(7, ".O", panel);
		compilePattern();
	}
}
