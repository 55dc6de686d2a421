/*
 * Action named "toggle-view" whose actionPerformed does nothing when the action fires.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleViewAction extends AbstractAction {

  public void actionPerformed(ActionEvent e) {
  } // end actionPerformed()

  public ToggleViewAction() {
    super("toggle-view");
  }
}
