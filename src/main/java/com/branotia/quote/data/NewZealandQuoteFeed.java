package com.branotia.quote.data;

import java.util.Observer;

/**
 * Class that represents the NewZealand Quote feed
 */
public class NewZealandQuoteFeed
	extends CsvQuoteFeed
	implements Runnable {

	/** csv quote url */
	public String getUrl() {
		// Symbols without their own suffix get ".NZ".
		return "http://au.finance.yahoo.com/d/quotes.csv?e=.scv&f=s0n0l1b0a0c0v0d3a2m0p0o0j0k0e0r0j1d0y0q0"
			+ "&s=" +super. joinSymbols(".NZ");
	}

	public NewZealandQuoteFeed(Observer panel) {
		// Exchange index 8, reusing the CSV column mapping.
		super(8, panel);
	}
}
