/*
 * News source for market 10 items that matches pages with its own regular expression and builds
 * its URL around the one from NewsRegexSource.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class UkQuoteSource extends NewsRegexSource implements Runnable
{
  public UkQuoteSource(SecurityItem quote, Observer observer)
  {
    super(observer, quote, ".L", "(\\d+\\/\\d+\\/\\d+)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>");
  }

  public String getUrl()
  {
    return "http://finance.uk.yahoo.com/quotes/ukie/p?s=" + super.getUrl() + "&d=t";
  }
}
