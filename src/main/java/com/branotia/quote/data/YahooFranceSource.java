/*
 * News feed for ".PA" securities whose pattern captures a date, link text, article URL and
 * headline, matching the groups addItem reads.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class YahooFranceSource extends NewsRegexSource implements Runnable {
	public String getUrl() {
		return new StringBuffer("http://finance.fr.yahoo.com/quotes/fr/p?s=").append(super.getUrl()).append("&d=t").toString();
	}
	public YahooFranceSource(SecurityItem quote, Observer o) {
		super(o, quote, ".PA", new StringBuffer("(\\d\\d/\\d\\d/\\d\\d)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>").toString());
	}
}
