/*
 * A Notifiable that also stores and returns one Observable through a setter and a getter.
 */
package com.branotia.qg.util;

import java.util.Observable;

public interface ObservableHolder extends Notifiable {

  public void setObservable(Observable obj);

  public Observable getObservable();

}
