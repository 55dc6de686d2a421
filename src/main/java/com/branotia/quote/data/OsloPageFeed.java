package com.branotia.quote.data;

import java.util.Observer;

public class OsloPageFeed
	extends QuoteFetcher
	implements Runnable {

	public OsloPageFeed(Observer panel) {
		// Exchange index 7 with the ".O" suffix; the pattern is compiled after construction.
		super(7, ".O", panel);
		compilePattern();
	}
}
