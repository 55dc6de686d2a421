/*
 * A UkQuoteFeed for exchange 6 whose items default to suffix ".MI".
 */
package com.branotia.quote.data;

import java.util.Observer;

public class MilanQuoteFeed
	extends UkQuoteFeed
	implements Runnable {

	public MilanQuoteFeed(Observer panel) {
		super(6, ".MI", panel);
	}
}
