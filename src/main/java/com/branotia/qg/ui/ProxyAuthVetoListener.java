/*
 * Opens the controller's proxy authorization dialog, passing true, on each vetoable change to
 * Proxy-Authorization; other properties are ignored and never vetoed.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

/**
 *  listener that reacts to changes of the Proxy-Authorization property.
 */
class ProxyAuthVetoListener
    implements VetoableChangeListener {
  
	private final MarketWatchFrame controller;

  public void vetoableChange(PropertyChangeEvent e) {
    if (!e.getPropertyName().equals("Proxy-Authorization")) {
      return;
    }
    controller.showProxyAuthDialog(true);
  }

  ProxyAuthVetoListener(MarketWatchFrame controller) {
  	this.controller=controller;
  }
}
