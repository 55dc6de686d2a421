package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Starts a new search when the search field is not empty.
 * 
 */
class AddEntryListener implements ActionListener {

    private final StockSearchWindow searchWindow;

    public void actionPerformed(ActionEvent e) {

        // An empty search field does nothing. Whitespace-only text still starts a search.
        if (!"".equals(StockSearchWindow.getSearchField(searchWindow).getText())) //$NON-NLS-1$
        {
            StockSearchWindow.setCurrentSearch(searchWindow, new QuoteSearchThread(searchWindow));
        }
    }

    AddEntryListener(StockSearchWindow swindow) {
        searchWindow = swindow;
    }
}
