/*
 * CSV quote feed for market 1, built by createSource for any provider.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class IndexQuoteSource extends CsvQuoteFeed implements Runnable
{
  public IndexQuoteSource(Observer observer)
  {
    super(1, observer);
  }
}
