/*
 * Opens help on the topic stored as the source component's "QG_object" client property. If the
 * owner's help view exists and is showing, it is brought to the front and switched to that topic;
 * otherwise a new HelpView for the topic replaces the owner's reference.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class ViewHelpAction extends AbstractAction {
  private final BaseWindow owner;

  public void actionPerformed(ActionEvent e) {
    JComponent item = (JComponent)e.getSource();
    String object = (String)item.getClientProperty("QG_object");

    if (owner.helpWindow != null && owner.helpWindow.window.isShowing()) {
      if (owner.helpWindow.window.isShowing()) {
        owner.helpWindow.bringToFront();
        owner.helpWindow.selectTopic(object);
      }
    } else {
      owner.helpWindow = new HelpView(object);
    }
  } // end actionPerformed()

  public ViewHelpAction(BaseWindow owner) {
    super("view-help");
    this.owner = owner;
  }
}
