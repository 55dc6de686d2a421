/*
 * Action named "status-toggle" that passes the owner's status bar to the owner's toggleComponent
 * each time it fires.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StatusToggleAction extends AbstractAction {
  private final BaseWindow owner;

  public void actionPerformed(ActionEvent e) {
    owner.toggleComponent(owner.statusBar);
  }

  public StatusToggleAction(BaseWindow owner) {
    super("status-toggle");
    this.owner = owner;
  }
}
