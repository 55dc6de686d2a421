/*
 * A UkQuoteFeed for exchange 5 whose items default to suffix ".PA".
 */
package com.branotia.quote.data;

import java.util.Observer;

public class ParisQuoteFeed
	extends UkQuoteFeed
	implements Runnable {

	public ParisQuoteFeed(Observer panel) {
		super(5, ".PA", panel);
	}
}
