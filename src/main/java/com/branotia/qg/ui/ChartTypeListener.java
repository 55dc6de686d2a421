package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

/**
 *  listener for selection of chart type in chart options menu.
 */
class ChartTypeListener
    implements ActionListener {

	private final MarketWatchFrame controller;
	private final Integer chartType;
	
  public void actionPerformed( final ActionEvent e) {
    // Period is set before updateChart so the redraw uses the new type; it is stored under
    // "<name>.currentChart" in AppUtils.properties. Without a current entry there is no chart to
    // redraw, and the period is only kept.
    MarketWatchFrame.setChartPeriod( controller, chartType.intValue());
    final DataStore symbol = TableData.getCurrentEntry();
    if (symbol != null) {
      controller.setObservable(symbol.getSecurity());
      controller.updateChart();
    }
    AppUtils.properties.put(controller.appName+".currentChart",
                 this.chartType.toString());
  }

  ChartTypeListener(MarketWatchFrame controller, Integer type) {
  	this.controller=controller;
    chartType = type;
  }
}
