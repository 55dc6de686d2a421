/*
 * Opens the alert window through AlertFrame.show, which brings an already showing frame to the
 * front instead of building another.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewAlertsAction2 extends AbstractAction {
   private final MarketWatchFrame owner;
   
   public ViewAlertsAction2( MarketWatchFrame owner ) {
      super( "view-alerts" );
      this.owner = owner;
   }
   
   public void actionPerformed( ActionEvent evt ) {
      AlertFrame.show();
   }
}
