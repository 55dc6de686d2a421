package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import com.branotia.qg.util.ColumnNames;

/**
 * Column model that maps each added column onto the table's column positions
 * and keeps the stored column widths up to date.
 */
class SortedColumnModel extends DefaultTableColumnModel {
   private final TableData state;
   
   static TableData getState( SortedColumnModel model ) {
      return model.state;
   }
   
   SortedColumnModel( TableData state ) {
      super();
      this.state = state;
   }
   
   public void addColumn( final TableColumn column ) {
      // The model index is first mapped to a view column and then to a stored position. That
      // position becomes the new model index and the slot for the column's width. Example: a
      // stored width of 80 gives a preferred width of 100.
      super.addColumn( column );
      int widthIndex = TableData.getColumnPositions( state )[ TableData.viewColumnOf( state, column.getModelIndex() ) ];
      column.setModelIndex( widthIndex );
      int colWidth = TableData.getColumnWidths( state )[ widthIndex ] + 20;
      column.setPreferredWidth( colWidth );
      column.setHeaderRenderer( new ColoredTableCellRenderer( state.table, Color.white, ColumnNames.actionTitle, SwingConstants.CENTER, new Dimension( colWidth, 20 ) ) );
      column.setHeaderValue( state.getColumnName( widthIndex ) );
      // The width of the header renderer (sizeWidthToFit would also fix the column's minimum and
      // maximum width at the header text's, so that the user could not resize it).
      column.setWidth( colWidth );
      // Width changes are written back into the stored widths at widthIndex.
      column.addPropertyChangeListener( new ColumnWidthListener( this, widthIndex ) );
   }
}
