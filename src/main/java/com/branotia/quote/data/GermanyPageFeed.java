package com.branotia.quote.data;

import java.util.Observer;

public class GermanyPageFeed extends QuoteFetcher implements Runnable
{
  public GermanyPageFeed(Observer observer)
  {
    // Market 3, with the ".F" suffix.
    super(3, ".F", observer);
    compilePattern();
  }
}
