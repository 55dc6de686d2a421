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
      // Rows are removed in ascending order by their original indices. Once one entry is gone,
      // later indices may point at shifted entries.
      for ( int idx = 0; idx < rows.length; idx++ ) {
         // Guards against selected rows that lie past the end of the entries.
         if ( rows[idx] < AlertFrame.getSelectedAlert( owner ).alerts.size() ) {
            AlertFrame.getSelectedAlert( owner ).removeEntry( AlertFrame.getSelectedAlert( owner ).alerts.elementAt( rows[idx] ) );
         }
      }
      ( (AbstractTableModel) AlertFrame.getTable( owner ).getModel() ).fireTableDataChanged();
   }
}
