/*
 * Renders a header cell with the name of an entry, taken from the entry list of the table tied to
 * the column model.
 */
package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;

import com.branotia.qg.portfolio.DataStore;

class SymbolCellRenderer extends ColoredTableCellRenderer {

  public Component getTableCellRendererComponent(JTable jtable, Object obj,
      boolean flag, boolean flag1, int row, int col) {
    applyTableStyle(jtable);

    // The entry is chosen by column index, not row, so column 3 shows the name of the fourth
    // entry.
    setText((
        (DataStore) TableData.getEntries(HeaderColumnModel.getState(this.columnSet))
        .elementAt(col)).getName());
    return this;
  }

  private final HeaderColumnModel columnSet;

  SymbolCellRenderer(HeaderColumnModel columnmodel, JTable jtable,
      Color color, Color color1, int i, Dimension dimension) {
    super(jtable, color, color1, i, dimension);
    columnSet = columnmodel;
  }
}
