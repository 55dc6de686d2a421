/*
 * Switches a toggle button's border on each action event, raised when unselected and lowered when
 * selected, using BorderedToggleButton's shared borders.
 */
package com.branotia.qg.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class BorderToggleListener implements ActionListener {

  JToggleButton b;

  public void actionPerformed(ActionEvent e) {
    if (!b.isSelected()) {
      b.setBorder(BorderedToggleButton.raisedBorder);
    } else {
      b.setBorder(BorderedToggleButton.loweredBorder);
    }
  }

  public BorderToggleListener(JToggleButton b) {
    super();
    this.b = b;
  }

}
