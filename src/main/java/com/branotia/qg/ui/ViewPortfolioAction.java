/*
 * Shows the portfolio window. If the owner's window exists and is showing, it is brought to the
 * front; otherwise a new PortfolioWindow is built from the current TableData and stored on the
 * owner.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewPortfolioAction extends AbstractAction {
  private final MarketWatchFrame owner;

  public void actionPerformed(ActionEvent e) {
    if (owner.portfolioWindow != null && owner.portfolioWindow.window.isShowing()) {
      if (owner.portfolioWindow.window.isShowing()) {
        owner.portfolioWindow.bringToFront();
      }
    } else {
      owner.portfolioWindow = new PortfolioWindow(TableData.getCurrent());
    }
  } // end actionPerformed()

  public ViewPortfolioAction(MarketWatchFrame owner) {
    super("view-portfolio");
    this.owner = owner;
  }
} // end view-portfolio action
