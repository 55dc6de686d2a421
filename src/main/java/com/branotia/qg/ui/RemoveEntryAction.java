package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.AbstractTableModel;

/** Delete an entry from the table */
class RemoveEntryAction extends AbstractAction {
   private final AlertFrame owner;
   
   RemoveEntryAction( AlertFrame owner, String name ) {
      super( name );
      this.owner = owner;
   }
   
   public void actionPerformed( ActionEvent evt ) {
      int[] rows = AlertFrame.getTable( owner ).getSelectedRows();
      // Rows are removed from the last selected one down, so the indices still to go stay valid.
      for ( int idx = rows.length - 1; idx >= 0; idx-- ) {
         // Guards against selected rows that lie past the end of the entries.
         if ( rows[idx] < AlertFrame.getSelectedAlert( owner ).alerts.size() ) {
            AlertFrame.getSelectedAlert( owner ).removeEntry( AlertFrame.getSelectedAlert( owner ).alerts.elementAt( rows[idx] ) );
         }
      }
      ( (AbstractTableModel) AlertFrame.getTable( owner ).getModel() ).fireTableDataChanged();
   }
}
