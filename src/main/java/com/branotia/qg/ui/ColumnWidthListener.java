package com.branotia.qg.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ColumnWidthListener implements PropertyChangeListener {
   private final SortedColumnModel owner;
   private final int index;
   
   ColumnWidthListener ( SortedColumnModel owner, int index ) {
      this.owner = owner;
      this.index = index;
   }
   
   /**
    * Keeps the width that the user drags the column to, less the 20 that SortedColumnModel.addColumn
    * adds to a stored width; the widths that the table's layout hands out to the columns are not kept.
    */
   public void propertyChange( final PropertyChangeEvent evt ) {
      if ( "width".equals( evt.getPropertyName() )
            && evt.getSource() == SortedColumnModel.getState( owner ).table.getTableHeader().getResizingColumn() ) {
         TableData.getColumnWidths( SortedColumnModel.getState( owner ) )[index] = ( (Integer) evt.getNewValue() ).intValue() - 20;
      }
   }
}
