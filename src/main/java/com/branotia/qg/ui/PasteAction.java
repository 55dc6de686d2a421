/*
 * Action named "paste-from-clipboard" that adds every DataStore held in the controller's clipboard
 * to the current TableData.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;

import com.branotia.qg.portfolio.DataStore;

class PasteAction extends AbstractAction
{
    private final MarketWatchFrame controller;

    public void actionPerformed(ActionEvent actionevent)
    {
        TableData tabledata = TableData.getCurrent();
        // The loop body is empty because the update clause does the add, in enumeration order;
        // nothing here empties the clipboard.
        for(Enumeration enumeration = MarketWatchFrame.getClipboard(controller).elements(); enumeration.hasMoreElements(); tabledata.addEntry((DataStore)enumeration.nextElement()));
    }

    public PasteAction(MarketWatchFrame marketwatchframe)
    {
        super("paste-from-clipboard");
        controller = marketwatchframe;
    }
}
