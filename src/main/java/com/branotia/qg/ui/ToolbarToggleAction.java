/*
 * Action named "toolbar-toggle" that passes the owner's tool bar to the owner's toggleComponent
 * each time it fires.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolbarToggleAction extends AbstractAction {
  private final BaseWindow owner;

  public void actionPerformed(ActionEvent e) {
    owner.toggleComponent(owner.toolBar);
  } // end actionPerformed()

  public ToolbarToggleAction(BaseWindow owner) {
    super("toolbar-toggle");
    this.owner = owner;
  }
}
