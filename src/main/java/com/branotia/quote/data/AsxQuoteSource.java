/*
 * Downloads CSV quotes for market 0, building the request in getUrl by passing a suffix to
 * joinSymbols.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class AsxQuoteSource extends CsvQuoteFeed implements Runnable
{
  public AsxQuoteSource(Observer observer)
  {
    super(0, observer);
  }

  /** Yahoo! Australia CSV quotes for .AX symbols */
  public String getUrl()
  {
    return "http://au.finance.yahoo.com/d/quotes.csv?e=.scv&f=s0n0l1b0a0c0v0d3a2m0p0o0j0k0e0r0j1d0y0q0&s=" + joinSymbols(".AX");
  }
}
