package com.branotia.quote.data;

import java.util.Observer;

/**
 * CSV feed bound to the ".F" suffix.
 */
public class GermanyQuoteFeed extends UkQuoteFeed implements Runnable {

  public GermanyQuoteFeed(Observer listener) {
    // The first argument is passed straight to UkQuoteFeed.
    super(3, ".F", listener);
  }

}
