package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FeedbackAction extends AbstractAction {

    private final MarketWatchFrame frame;

    public void actionPerformed(ActionEvent ev) {

        // A new mail window is created when none exists or the old one is no longer showing.
        // Otherwise it is brought to the front.
        if (MarketWatchFrame.getListWindow(frame) == null || !MarketWatchFrame.getListWindow(frame).window.isShowing()) {
            MarketWatchFrame.setListWindow(frame, new MailFrame());
        } else if (MarketWatchFrame.getListWindow(frame).window.isShowing())
        {
            MarketWatchFrame.getListWindow(frame).bringToFront();
        }

    }

    public FeedbackAction(MarketWatchFrame list) {

        super("send-feedback"); //$NON-NLS-1$

        frame = list;
    }

}
