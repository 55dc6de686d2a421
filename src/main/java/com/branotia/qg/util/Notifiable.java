package com.branotia.qg.util;

import java.util.Observer;

/**
 * An observer of chart downloads. Both methods return its chart period, 0..8.
 */
public interface Notifiable extends Observer {

  /**
   * Both methods give the chart period, so a caller may use either.
   */
  public int getType();

  public int getIndex();

}
