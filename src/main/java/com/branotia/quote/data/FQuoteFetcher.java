package com.branotia.quote.data;

import java.util.Observer;

/**
 * CSV feed bound to the ".F" suffix.
 */
public class FQuoteFetcher extends UkQuoteFeed implements Runnable {

  public FQuoteFetcher(Observer listener) {
    // The first argument is passed straight to UkQuoteFeed.
    super(3, ".F", listener);
  }

}
