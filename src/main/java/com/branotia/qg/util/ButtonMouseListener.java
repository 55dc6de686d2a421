/*
 * Lowers a BorderedButton's border on mouse press and raises it on release, fetching that button's
 * own borders through the package-level getters.
 */
package com.branotia.qg.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonMouseListener extends MouseAdapter {

  private final BorderedButton button;

  public void mouseReleased(MouseEvent e) {
    button.setBorder(BorderedButton.getRaisedBorder(button));
  }

  public void mousePressed(MouseEvent e) {
    button.setBorder(BorderedButton.getLoweredBorder(button));
  }

  ButtonMouseListener(BorderedButton button) {
    super();
    this.button = button;
  }

}
