/*
 * Sets the QuoteSource refresh delay to the Long stored in the firing component's "QG_object"
 * client property.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import com.branotia.quote.data.QuoteSource;
import com.branotia.qg.util.AppUtils;

class UpdateRateAction
    extends AbstractAction {
  
	private final MarketWatchFrame controller;

  public void actionPerformed( final ActionEvent e) {
    final JComponent source = (JComponent) e.getSource();
    final long value = ( (Long) source.getClientProperty("QG_object")).longValue();
    // Long.MIN_VALUE sets the delay to 1 and then to AppUtils.timeoutMillis, which is read before
    // the first call.
    if (value == Long.MIN_VALUE) {
      System.out.println("UpdateAction.actionPerformed: = min_value");
      final long actual = AppUtils.timeoutMillis;
      QuoteSource.setRefreshDelay(1L);
      QuoteSource.setRefreshDelay(actual);
    }
    else {
      QuoteSource.setRefreshDelay(value);
    }
  }

  public UpdateRateAction(MarketWatchFrame controller) {
    super("update-rate");
    this.controller=controller;
  }
}
