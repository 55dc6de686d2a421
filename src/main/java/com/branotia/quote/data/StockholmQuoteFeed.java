/*
 * A UkQuoteFeed for exchange 9 whose items default to suffix ".ST".
 */
package com.branotia.quote.data;

import java.util.Observer;

public class StockholmQuoteFeed
	extends UkQuoteFeed
	implements Runnable {

	public StockholmQuoteFeed(Observer panel) {
		super(9, ".ST", panel);
	}
}
