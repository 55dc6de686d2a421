/*
 * A UkQuoteFeed for exchange 10 whose items default to suffix ".L".
 */
package com.branotia.quote.data;

import java.util.Observer;

public class LondonQuoteFeed
	extends UkQuoteFeed
	implements Runnable {

	public LondonQuoteFeed(Observer panel) {
		super(10, ".L", panel);
	}
}
