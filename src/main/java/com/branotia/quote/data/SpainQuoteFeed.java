package com.branotia.quote.data;

import java.util.Observer;

/**
 * CSV feed bound to the ".MCE" suffix.
 */
public class SpainQuoteFeed extends UkQuoteFeed implements Runnable {

  public SpainQuoteFeed(Observer listener) {
    // The first argument is passed straight to UkQuoteFeed.
    super(4, ".MCE", listener);
  }

}
