package com.branotia.quote.data;

import java.util.Observer;

/**
 * CSV feed bound to the ".MCE" suffix.
 */
public class MceQuoteFetcher extends UkQuoteFeed implements Runnable {

  public MceQuoteFetcher(Observer listener) {
    // The first argument is passed straight to UkQuoteFeed.
    super(4, ".MCE", listener);
  }

}
