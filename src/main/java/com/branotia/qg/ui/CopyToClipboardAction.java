package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.branotia.qg.portfolio.DataStore;

class CopyToClipboardAction extends AbstractAction {
   /** Action to copy table selections to clipboard */
   private final MarketWatchFrame owner;
   
   public CopyToClipboardAction( MarketWatchFrame owner ) {
      super( "copy-to-clipboard" );
      this.owner = owner;
   }
   
   public void actionPerformed( ActionEvent evt ) {
      TableData state = TableData.getCurrent();
      int[] rows = state.table.getSelectedRows();
      // The shared list is emptied first, so a copy replaces what was there before.
      MarketWatchFrame.getClipboard( owner ).setSize( 0 ); // clear clipboard
      // Walks the selection from last to first, so the list ends up in reverse selection order.
      for ( int i = rows.length - 1; i >= 0; i-- ) {
         DataStore de = (DataStore) state.getValueAt( rows[i], -1 );
         MarketWatchFrame.getClipboard( owner ).addElement( de );
      }
   }
}
