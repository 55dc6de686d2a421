/*
 * Sets up a QuoteFetcher for exchange 6 with suffix ".M", then compiles its pattern.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class MunichQuoteFeed
	extends QuoteFetcher
	implements Runnable {

	public MunichQuoteFeed(Observer panel) {
		super(6, ".M", panel);
		compilePattern();
	}
}
