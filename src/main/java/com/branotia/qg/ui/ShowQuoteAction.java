/*
 * Shows or hides the shared quote frame from a BorderedToggleButton. A selected button shows the
 * frame and stores "1" under "show_quote" in the application properties; a cleared one hides it
 * and stores "0".
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.BorderedToggleButton;

class ShowQuoteAction extends AbstractAction {
  private final MarketWatchFrame owner;

  public void actionPerformed(ActionEvent e) {
    BorderedToggleButton button = (BorderedToggleButton)e.getSource();

    if (button.isSelected()) {
      MarketWatchFrame.quoteFrame.setVisible(true);
      AppUtils.properties.setProperty("show_quote", "1");
    } else {
      MarketWatchFrame.quoteFrame.setVisible(false);
      AppUtils.properties.setProperty("show_quote", "0");
    }
  } // end actionPerformed()

  public ShowQuoteAction(MarketWatchFrame owner) {
    super("show-quote");
    this.owner = owner;
  }
} // end show-quote action
