/*
 * Opens a ChartFrame for the current table entry, with the Integer chart type stored under
 * "QG_object" on the component that fired the event; nothing opens when there is no current entry.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import com.branotia.qg.portfolio.DataStore;

class ChartAction extends AbstractAction {
   private final MarketWatchFrame owner;
   
   public ChartAction( MarketWatchFrame owner ) {
      super( "stock-charts" );
      this.owner = owner;
   }
   
   public void actionPerformed( ActionEvent evt ) {
      Integer type = (Integer) ((JComponent) evt.getSource()).getClientProperty( "QG_object" );
      System.out.println( "^^^^^ **** in chart: " + type.intValue() );
      DataStore de = TableData.getCurrentEntry();
      if ( de != null ) new ChartFrame( de, type );
   }
}
