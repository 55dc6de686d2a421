/*
 * Shows or hides the shared news frame from a BorderedToggleButton. A selected button shows the
 * frame and stores "1" under "show_news" in the application properties; a cleared one hides it and
 * stores "0".
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.BorderedToggleButton;

class ShowNewsAction extends AbstractAction {
  private final MarketWatchFrame owner;

  public void actionPerformed(ActionEvent e) {
    BorderedToggleButton button = (BorderedToggleButton)e.getSource();

    if (button.isSelected()) {
      MarketWatchFrame.newsFrame.setVisible(true);
      AppUtils.properties.setProperty("show_news", "1");
    } else {
      MarketWatchFrame.newsFrame.setVisible(false);
      AppUtils.properties.setProperty("show_news", "0");
    }
  } // end actionPerformed()

  public ShowNewsAction(MarketWatchFrame owner) {
    super("show-news");
    this.owner = owner;
  }
} // end show-news action
