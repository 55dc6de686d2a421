/*
 * Holds only a reference to one StockSearchWindow and reaches it through package access;
 * registering it on several components lets each of them cancel the same window's search.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRefreshListener
    implements ActionListener
{
    private final StockSearchWindow panel;

    /**
     * Forwards any action event to the search window's cancelSearch.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.cancelSearch();
    }

    PanelRefreshListener(StockSearchWindow stocksearchwindow)
    {
        panel = stocksearchwindow;
    }
}
