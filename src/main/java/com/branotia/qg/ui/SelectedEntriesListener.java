/*
 * Adds the DataStore entries selected in a StockSearchWindow's result list to the current
 * TableData, in list order.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.branotia.qg.portfolio.DataStore;

class SelectedEntriesListener
    implements ActionListener
{
    private final StockSearchWindow panel;

    public void actionPerformed(ActionEvent actionevent)
    {
        // An empty selection yields an empty array, so nothing is added; every selected value must
        // be a DataStore or the cast fails.
        Object aobj[] = StockSearchWindow.getResultList(panel).getSelectedValues();
        for(int i = 0; i < aobj.length; i++)
            TableData.getCurrent().addEntry((DataStore)aobj[i]);

    }

    SelectedEntriesListener(StockSearchWindow stocksearchwindow)
    {
        panel = stocksearchwindow;
    }
}
