/*
 * Toggles the search from one control: a live search thread is stopped, and otherwise the window
 * starts a new search.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunToggleListener implements ActionListener {

    private final StockSearchWindow searchWindow;

    public void actionPerformed(ActionEvent e) {

        if (StockSearchWindow.getCurrentSearch(searchWindow) != null && StockSearchWindow.getCurrentSearch(searchWindow).isAlive()) {
            StockSearchWindow.getCurrentSearch(searchWindow).stop();
        } else {
            searchWindow.startSearch();
        }
    }

    RunToggleListener(StockSearchWindow swindow) {
        searchWindow = swindow;
    }
}
