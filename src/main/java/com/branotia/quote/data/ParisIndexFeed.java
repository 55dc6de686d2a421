/*
 * Sets up a QuoteFetcher for exchange 5 with suffix ".PA", then compiles its pattern.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class ParisIndexFeed
	extends QuoteFetcher
	implements Runnable {

	public ParisIndexFeed(Observer panel) {
		super(5, ".PA", panel);
		compilePattern();
	}
}
