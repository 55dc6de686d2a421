package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FeedbackAction extends AbstractAction {

    private final MarketWatchFrame frame;

    public void actionPerformed(ActionEvent ev) {

        // A new mail window is created when none exists or the old one is no longer showing.
        // Otherwise it is brought to the front.
        if (MarketWatchFrame.getMailWindow(frame) == null || !MarketWatchFrame.getMailWindow(frame).window.isShowing()) {
            MarketWatchFrame.setMailWindow(frame, new MailFrame());
        } else if (MarketWatchFrame.getMailWindow(frame).window.isShowing())
        {
            MarketWatchFrame.getMailWindow(frame).bringToFront();
        }

    }

    public FeedbackAction(MarketWatchFrame list) {

        super("send-feedback"); //$NON-NLS-1$

        frame = list;
    }

}
