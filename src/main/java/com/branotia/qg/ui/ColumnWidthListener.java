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
   
   public void propertyChange( final PropertyChangeEvent evt ) {
      if ( "width".equals( evt.getPropertyName() ) ) {
         TableData.getColumnWidths( SortedColumnModel.getState( owner ) )[index] = ( (Integer) evt.getNewValue() ).intValue();
      }
   }
}
