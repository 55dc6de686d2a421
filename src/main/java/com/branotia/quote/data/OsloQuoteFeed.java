/*
 * A UkQuoteFeed for exchange 7 whose items default to suffix ".OL".
 */
package com.branotia.quote.data;

import java.util.Observer;

public class OsloQuoteFeed
	extends UkQuoteFeed
	implements Runnable {

	public OsloQuoteFeed(Observer panel) {
		super(7, ".OL", panel);
	}
}
