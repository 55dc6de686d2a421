/*
 * Listens for vetoable property changes and, only for "alert.notify", shows the event's new value,
 * which must be a String, in a warning dialog titled "Alerts" over the owner's window; it never
 * vetoes.
 */
package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

class AlertVetoListener implements VetoableChangeListener {
  private final MarketWatchFrame owner;

  public void vetoableChange(PropertyChangeEvent pce) {
    final String name = pce.getPropertyName();
    
    if(!name.equals("alert.notify")) {
      return;
    }

    final String message = (String)pce.getNewValue();

    JOptionPane.showMessageDialog(owner.window, message, "Alerts",
        JOptionPane.WARNING_MESSAGE);
  }

  AlertVetoListener(MarketWatchFrame owner) {
    this.owner = owner;
  }
}
