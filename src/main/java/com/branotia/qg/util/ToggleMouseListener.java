/*
 * Lowers a toggle button's border on mouse press. On release it raises the border only if the
 * button ended unselected, using BorderedToggleButton's static borders.
 */
package com.branotia.qg.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

class ToggleMouseListener extends MouseAdapter {

  private JToggleButton button;

  public void mouseReleased(MouseEvent e) {
    if (!button.isSelected()) {
      button.setBorder(BorderedToggleButton.raisedBorder);
    }
    // else leave lowered if button remains depressed
  }

  public void mousePressed(MouseEvent e) {
    button.setBorder(BorderedToggleButton.loweredBorder);
  }

  public ToggleMouseListener(JToggleButton button) {
    super();
    this.button = button;
  }

}
