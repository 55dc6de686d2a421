/*
 * Runs a stock search off the event thread and starts itself on construction. It clears the result
 * list, disables the search controls and shows the glass pane. It then fetches results for the
 * search field's text and turns each raw pair into a DataStore suffixed with the selected market.
 * In every case the finally block hides the glass pane, clears the status text and re-enables the
 * search button, field and market box.
 */
package com.branotia.qg.ui;

import java.util.Vector;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.ColumnNames;

class QuoteSearchThread extends Thread {
  private final StockSearchWindow owner;

  public void run() {
    StockSearchWindow.getResultList(owner).setListData(new Object[0]);
    StockSearchWindow.getSearchButton(owner).setEnabled(false);
    StockSearchWindow.getToListButton(owner).setEnabled(false);
    StockSearchWindow.getSearchField(owner).setEnabled(false);
    StockSearchWindow.getMarketBox(owner).setEnabled(false);
    StockSearchWindow.getGlassPane(owner).setVisible(true);

    // The combo box index is mapped through marketIndexes to an index into marketSuffixes.
    String exchange = ColumnNames.marketSuffixes[StockSearchWindow.marketIndexes[StockSearchWindow.getMarketBox(owner).getSelectedIndex()]];
    Vector vector;

    try {
      vector = StockSearchWindow.fetchResultsFor(owner, StockSearchWindow.getSearchField(owner)
          .getText());

      // Each raw pair of symbol and name becomes a DataStore whose symbol has the market suffix,
      // e.g. "ABC" on the U.K. market gives "ABC.uk".
      for (int i = vector.size() - 1; i >= 0; --i) {
        String[] oldItems = (String[])vector.elementAt(i);
        vector.setElementAt(new DataStore(oldItems[0] + "." + exchange,
                                                               oldItems[1]), i);
      }
      StockSearchWindow.getResultList(owner).setListData(vector);
    } catch (ThreadDeath t) {
      throw t;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      StockSearchWindow.getGlassPane(owner).setVisible(false);
      owner.setStatusText("");
      StockSearchWindow.getSearchButton(owner).setEnabled(true);
      StockSearchWindow.getSearchField(owner).setEnabled(true);
      StockSearchWindow.getMarketBox(owner).setEnabled(true);
    }
  } // end run()

  /**
   * The owner is assigned before start(), so run() always sees it; a low-priority daemon thread
   * does not keep the program alive.
   */
  public QuoteSearchThread(StockSearchWindow owner) {
    this.owner = owner;
    setPriority(MIN_PRIORITY);
    setDaemon(true);
    start();
  } // end QuoteSearchThread()
} // end QuoteSearchThread
