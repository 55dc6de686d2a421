package com.branotia.quote.data;

import java.util.Observer;

public class LondonPageFeed
	extends QuoteFetcher
	implements Runnable {

	public LondonPageFeed(Observer panel) {
		// Exchange index 10 with the ".L" suffix; the pattern is compiled after construction.
		super(10, ".L", panel);
		compilePattern();
	}
}
