/*
 * News feed for ".F" securities whose pattern captures a dotted date, link text, article URL and
 * headline for addItem.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class YahooGermanySource extends NewsRegexSource implements Runnable {
	public String getUrl() {
		return new StringBuffer("http://finanzen.de.yahoo.com/quotes/de/p?s=").append(super.getUrl()).append("&d=t").toString();
	}
	public YahooGermanySource(SecurityItem quote, Observer o) {
		super(o, quote, ".F", new StringBuffer("(\\d+\\.\\d+\\.\\d+)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"([^\"]+)[^<>]+>([^<>]+)</a>").toString());
	}
}
