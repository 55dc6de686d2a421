/*
 * A transparent list, 60 pixels wide, of row labels drawn in the table header style, whose cell
 * height is the window table's row height plus its row margin.
 */
package com.branotia.qg.ui;

import javax.swing.JList;

import com.branotia.qg.util.ColumnNames;

final class SymbolList
    extends JList {

  SymbolList(ForexWatchFrame window) {
    setFixedCellWidth(60);
    setFixedCellHeight(ForexWatchFrame.tableOf( window).getRowHeight() +
                       ForexWatchFrame.tableOf( window).getRowMargin());
    setOpaque(false);
    setModel(new OptionListModel());
    setCellRenderer(new TableHeaderRenderer(ForexWatchFrame.tableOf( window),
                                            ColumnNames.HEADER_BACKGROUND));
  }
}
