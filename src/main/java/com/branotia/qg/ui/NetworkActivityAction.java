/*
 * Action that switches the controlling MarketWatchFrame online or offline, depending on which
 * component fired it.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class NetworkActivityAction extends AbstractAction
{
    private final MarketWatchFrame controller;

    public void actionPerformed(ActionEvent actionevent)
    {
        // The event source must be a JComponent carrying an Integer under "QG_object"; 1 means
        // online and any other number offline.
        int i = ((Integer)((JComponent)actionevent.getSource()).getClientProperty("QG_object")).intValue();
        controller.setOnline(i == 1);
    }

    public NetworkActivityAction(MarketWatchFrame marketwatchframe)
    {
        super("network-activity");
        controller = marketwatchframe;
    }
}
