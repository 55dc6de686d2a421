package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 *  This action sets the view mode stored in the "QG_object" client property of the
 *  component that fired it.
 */
class CloseWindowAction
    extends AbstractAction {
  private final PortfolioWindow model;

  /**
   * The source's "QG_object" client property must hold an Integer; a missing or other value makes
   * the cast or unboxing throw.
   */
  public void actionPerformed(ActionEvent e) {
    JComponent source = (JComponent) e.getSource();
    int mode = ( (Integer) source.getClientProperty("QG_object")).intValue();
    model.setViewMode(mode);
  }

  public CloseWindowAction(PortfolioWindow model) {
    super("toggle-view");
    this.model = model;
  }
}
