/*
 * Sorts a table by the column whose header is double-clicked. The click's x position is mapped to
 * a view column and then to a model column.
 */
package com.branotia.qg.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class ColumnHeaderDoubleClickListener extends MouseAdapter {

  public void mouseClicked(MouseEvent mouseevent) {
    TableData table = portfolio;
    if (mouseevent.getClickCount() >= 2) {
      // Converting to the model index keeps the sort on the right data after columns have been
      // dragged into a new order.
      int modelColumn = table.table
          .convertColumnIndexToModel(this.columnModel.getColumnIndexAtX(
          mouseevent.getX()));
      table.sortByColumn(modelColumn);
    }
  }

  private final TableData portfolio;
  private final TableColumnModel columnModel;


  ColumnHeaderDoubleClickListener(TableData dataModel, TableColumnModel tcm) {
    portfolio = dataModel;
    this.columnModel = tcm;
  }
}
