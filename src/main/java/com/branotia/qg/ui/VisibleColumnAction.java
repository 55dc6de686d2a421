/*
 * Shows or hides a column of the current TableData, following the menu item's selected state. The
 * column index comes from the item's "QG_object" Integer client property, and the source must be a
 * JMenuItem.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class VisibleColumnAction
    extends AbstractAction {
  
	private final MarketWatchFrame controller;
	
	public void actionPerformed( final ActionEvent e) {
    final JMenuItem source = (JMenuItem)e.getSource();
    final int index = ((Integer)source.getClientProperty("QG_object")).intValue();
    final TableData table = TableData.getCurrent();
    if (source.isSelected()) {
    	table.showColumn(index);
    }
    else{
    	table.hideColumn(index);
    }
  }

  public VisibleColumnAction(MarketWatchFrame controller) {
    super("visible-column");
    this.controller=controller;
  }
}
