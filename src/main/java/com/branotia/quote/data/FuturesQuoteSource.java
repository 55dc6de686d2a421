/*
 * Quote fetcher for market 3, given suffix ".F", compiling its pattern on construction.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class FuturesQuoteSource extends QuoteFetcher implements Runnable
{
  public FuturesQuoteSource(Observer observer)
  {
    super(3, ".F", observer);
    compilePattern();
  }
}
