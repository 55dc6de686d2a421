package com.branotia.quote.data;

import java.net.URL;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;

/**
 * quote feed that needs to be scraped off the web.
 */
class ScrapedQuoteFeed
	extends QuoteSource
	implements Runnable {

	/** don't do anything */
	public String[][] parseRows(String content) {
		return null;
	}

	/** retrieves HTML content from yahoo quote page */
	public byte[] fetchData() throws Exception {
		return AppUtils.fetchBytes(new URL(getUrl()), observer);
	}

	/** return quoted url of a quote file  */
	public String getUrl() {
		return "http://quote.yahoo.com/m3?u";
	}

	/** the value of column 9 is the hashkey here */
	public void addQuote(SecurityItem quote) {
		// Keying by field 9 matches groupIndexes[0] = 9, so the first captured group, the name,
		// finds the item.
		quotes.put(quote.getValue(9).toString(), quote);
	}

	public ScrapedQuoteFeed (Observer panel) {
		super(panel, 12);
		// Nine groups follow the label, each a number with optional commas and decimals, or "N/A".
		pattern = "([^<>\n]+?)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+"
			+ "\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+";

		updateMode = 1;

		groupIndexes = new int[] {9, 0, 1, 2,
			3, 4, 5,
			6, 7, 8};

		limit = 20;
		// The pattern must be assigned before compilePattern runs.
		compilePattern();
	}
}
