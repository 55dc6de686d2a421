package com.branotia.qg.ui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.branotia.qg.portfolio.DataStore;

class DataSource
    implements ListSelectionListener {
  
	private final MarketWatchFrame controller;
	private final ListSelectionModel selectionModel;
	private final TableData table;
	
	static MarketWatchFrame getController( final DataSource instance ){
		return instance.controller;
	}
	//----------------------- ListSelectionListener --------------------------
  public void valueChanged(ListSelectionEvent e) {
    // Skips intermediate drag events and cleared selections, so the news list is rebuilt once per
    // settled selection.
    if (e.getValueIsAdjusting() || selectionModel.isSelectionEmpty()) {
    	return;
    }
    table.selectedRow = table.table.getSelectedRow();
    table.selectedChart = controller.getChartPeriod();
    // Column -1 yields the row's DataStore entry rather than a cell value.
    DataStore selectedEntry = (table.getRowCount() > 0) ?
        (DataStore) table.getValueAt(table.selectedRow, -1) : null;
    if (selectedEntry != null) {
      // Selecting the shown entry again (the start does) would release the news and chart
      // downloads its first selection had just started.
      if (controller.getObservable() != selectedEntry.getSecurity()) {
        controller.setObservable(selectedEntry.getSecurity());
      }
      // The chart of the current list's entry: its cached file, or the waiting text until its
      // download notifies (a download still registered from an earlier selection notifies no more).
      if (table == TableData.getCurrent()) {
        controller.updateChart();
      }
      // The old handler is removed first: otherwise the new model's cleared selection would open
      // the old entry's news, and each selection would add another listener to the news list.
      if ( MarketWatchFrame.getSelectionHandler( controller) != null) {
        MarketWatchFrame.getNewsList( controller).removeListSelectionListener( MarketWatchFrame.getSelectionHandler( controller));
      }
      MarketWatchFrame.getNewsList( controller).setModel(new NewsListModel(this, selectedEntry));
      NewsSelectionListener handler = new NewsSelectionListener(this, selectedEntry);
      MarketWatchFrame.setSelectionHandler( controller, handler);
      MarketWatchFrame.getNewsList(controller).addListSelectionListener(MarketWatchFrame.getSelectionHandler( controller));
    }
    else {
      MarketWatchFrame.getNewsList(controller).setListData(new String[0]);
    }
  }

  DataSource(MarketWatchFrame controller, ListSelectionModel model, TableData table) {
    this.controller = controller;
    selectionModel = model;
    this.table = table;
  }

}
