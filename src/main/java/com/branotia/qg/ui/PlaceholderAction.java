package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action named "toggle-view" that does nothing.
 */
class PlaceholderAction
    extends AbstractAction {
  
	private final MarketWatchFrame controller;

  /**
   * Shares the "toggle-view" name with CloseWindowAction, yet firing it changes nothing.
   */
  public PlaceholderAction(MarketWatchFrame controller) {
    super("toggle-view");
    this.controller=controller;
  }

  /**
   * Does nothing.
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
  }
}
