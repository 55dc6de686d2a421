/*
 * Opens the news item chosen in an entry's news list. In an applet, the browser shows the item's
 * URL in the "qgnews" window; otherwise a news window opens. The URL is the entry's attribute
 * named "news.url." followed by the selected index.
 */
package com.branotia.qg.ui;

import java.applet.AppletContext;
import java.net.URL;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

class NewsSelectionListener implements ListSelectionListener {

  public void valueChanged(ListSelectionEvent listselectionevent) {
    // Intermediate events are skipped while the selection is still changing, so one choice opens
    // one page.
    if (listselectionevent.getValueIsAdjusting())
      return;
    if (MarketWatchFrame.getNewsList(DataSource.getController(panel)).isValid()) {
      // in an applet the browser shows the news page, otherwise a news window opens
      if (AppUtils.hasApplet()) {
        AppletContext appletcontext = AppUtils.applet.getAppletContext();
        try {
          // For example, selection 2 reads attribute news.url.2. A malformed or missing URL is
          // only printed.
          appletcontext.showDocument(new URL(symbol
              .getAttribute(new StringBuffer("news.url.")
              .append(MarketWatchFrame.getNewsList(DataSource.getController(panel)).getSelectedIndex()).toString())
              .toString()), "qgnews");
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      } else {
        new NewsView(symbol, MarketWatchFrame.getNewsList(DataSource.getController(panel)).getSelectedIndex());
      }
    }
  }

  private final DataSource panel;

  private final DataStore symbol;

  NewsSelectionListener(DataSource datasource, DataStore portfolioentry) {
    symbol = portfolioentry;
    panel = datasource;
  }
}
