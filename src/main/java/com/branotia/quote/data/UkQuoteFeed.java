package com.branotia.quote.data;

import java.util.Observer;

/**
 * Reusable quote source that works with an exchange suffix
 */
public class UkQuoteFeed
	extends CsvQuoteFeed {

	/** exchange suffix appended to symbols */
	String exchangeSuffix;

	/** quote page url */
	public String getUrl() {
		return "http://finance.uk.yahoo.com/q?s=" +
			super.joinSymbols(exchangeSuffix)
			+ "&d=s";
	}

	public UkQuoteFeed(int exchangeIndex, String exchangeSuffix,
	Observer panel) {
		super(exchangeIndex, panel);
		// The suffix is appended to every symbol that has none of its own.
		this.exchangeSuffix = exchangeSuffix;
		updateMode = 1;
		limit = 50;
		// This overrides the CSV mapping for the shorter field list this feed reads.
		groupIndexes = new int[] {23, 1, 6,
			4, 8, 9,
			11, 5};
	}
}
