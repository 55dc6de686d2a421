/*
 * Swing action named "about-message" that opens the shared about dialog over the owning
 * BaseWindow's window.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AboutAction extends AbstractAction
{
    private final BaseWindow window;

    public void actionPerformed(ActionEvent actionevent)
    {
        TreeUtils.showAboutDialog(window.window);
    }

    public AboutAction(BaseWindow basewindow)
    {
        super("about-message");
        window = basewindow;
    }
}
