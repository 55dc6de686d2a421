/*
 * Column model for a row header: each added column gets a SymbolCellRenderer header on the shared
 * table, in black, left-aligned and 120 wide. getState exposes the table data to other classes in
 * the package.
 */
package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import com.branotia.qg.jfc.table.RowColumnModel;
import com.branotia.qg.util.ColumnNames;

class HeaderColumnModel extends RowColumnModel {
   private final TableData state;
   
   static TableData getState( HeaderColumnModel model ) {
      return model.state;
   }
   
   HeaderColumnModel( TableData state ) {
      super();
      this.state = state;
   }
   
   public void addColumn( TableColumn column ) {
      super.addColumn( column );
      column.setHeaderRenderer( new SymbolCellRenderer( this, state.table, Color.black, ColumnNames.columnTitle, 
            SwingConstants.LEFT, new Dimension( 120, 0 ) ) );
   }
}
