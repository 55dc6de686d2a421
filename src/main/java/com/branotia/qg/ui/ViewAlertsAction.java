/*
 * Action registered as "view-alerts" that shows the alert window whenever it fires.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 * Action that shows the alert window.
 * 
 */
class ViewAlertsAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        AlertFrame.show();
    }

    public ViewAlertsAction() {
        super("view-alerts");
    }

}
