package com.branotia.quote.data;

import java.util.Observer;

public class CanadaQuoteFeed extends CsvQuoteFeed implements Runnable
{
  public CanadaQuoteFeed(Observer observer)
  {
    super(1, observer);
  }
}
