/*
 * Extends the news feed so that, besides the headline list, one more regular expression picks the
 * company name out of each downloaded page. compilePattern builds that expression around the
 * watched security, and normalizePage applies it to every page. addItem files each headline match
 * as a numbered title and URL.
 */
package com.branotia.quote.data;

import java.util.Observer;

import org.apache.oro.text.regex.Perl5Compiler;

public class NewsRegexSource extends NewsSource implements Runnable {
	String suffix;
	String newsRegex;
	org.apache.oro.text.regex.Pattern newsPattern = null;

   	protected String normalizePage(String page, long timestamp) {
   		page = super.normalizePage(page, timestamp);
   		if(matcher.contains(page, newsPattern)) {
   			org.apache.oro.text.regex.MatchResult mr = matcher.getMatch();
   			quote.setValue(29, mr.group(1), timestamp);
   		}
   		return page;	
   	}
	protected void compilePattern() {
		super.compilePattern();
		// Matches text followed by a parenthesised part that contains the security's text form,
		// such as "Acme Inc (ABC)". Group 1 of that match is stored as column 29.
		newsRegex = new StringBuffer("\\s(\\w[^<>\n\r]+\\S)\\s+\\([^)]*").append(quote).append("[^(]*\\)").toString();
		try {
			newsPattern = QuoteFeed.patternCompiler.compile(newsRegex,
					Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected boolean addItem(org.apache.oro.text.regex.MatchResult mr, SecurityItem item, int j, long timestamp) {
			item.putExtraAt(new StringBuffer("news.url.").append(j).toString(),   mr.group(3), timestamp);
			// Titles are stored as "group 1: group 4", so with the subclass patterns a headline
			// reads as "date: headline".
			item.putExtraAt(new StringBuffer("news.title.").append(j).toString(), new StringBuffer(String.valueOf(mr.group(1))).append(": ").append(mr.group(4)).toString(), timestamp);
		return true;
	}
	public NewsRegexSource(Observer o, SecurityItem quote, String suffix, String pattern) {
		super(o, quote.market);
		this.suffix = suffix;
		this.quote = quote;
		this.pattern = pattern;
		this.updateMode = 2;
		// The quote must be set before compilePattern runs, because the news expression embeds it.
		// The thread starts last, once pattern and quote are in place.
		compilePattern();
		addQuote(quote);
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
