/*
 * Keeps the owner's internal frame in step with a check-box menu item. Each action iconifies the
 * frame when the box is cleared and restores it when checked, and sets the frame's selection to
 * that same inverted state.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;

final class CheckBoxSyncListener implements ActionListener {
  private final MarketWatchFrame owner;
  private final JCheckBoxMenuItem checkBox;

  public void actionPerformed(ActionEvent e) {
    try {
      owner.internalFrame.setIcon(!checkBox.getState());
      owner.internalFrame.setSelected(!checkBox.getState());
    } catch (PropertyVetoException e1) {
      e1.printStackTrace();
    }
  }

  CheckBoxSyncListener(JCheckBoxMenuItem checkBox, MarketWatchFrame owner) {
    this.checkBox = checkBox;
    this.owner = owner;
  }
}
