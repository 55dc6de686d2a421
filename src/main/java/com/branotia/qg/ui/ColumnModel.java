/*
 * Column model for the portfolio table that styles every added column before registering it: it
 * gets a preferred width of 85 pixels and a white header renderer using the shared header format.
 */
package com.branotia.qg.ui;

import java.awt.Color;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import com.branotia.qg.util.ColumnNames;

final class ColumnModel extends DefaultTableColumnModel {
  private final PortfolioWindow owner;

  /**
   * @see javax.swing.table.DefaultTableColumnModel
   */
  public void addColumn(TableColumn column) {
    column.setPreferredWidth(85);
    column.setHeaderRenderer(new ColoredTableCellRenderer(PortfolioWindow.tableOf(owner), Color.white,
        ColumnNames.headerFormat));
    // Styling comes before super.addColumn so listeners told of the new column already see its
    // width and renderer.
    super.addColumn(column);
  } // end addColumn()

  ColumnModel(PortfolioWindow owner) {
    this.owner = owner;
  } // end ColumnModel()
} // end ColumnModel
