/*
 * Lets the user drag an undecorated window and switch it between a docked form, with the panel
 * hidden, and an undocked form with the panel shown. mousePressed records the press point that
 * dragging and docking both use. A double click, or the popup menu's "show" and "hide" commands,
 * call toggleWindow, which repacks the window and moves it relative to the click. The menu opens
 * on the platform's popup trigger at release, and that event is kept for a later command.
 */
package com.branotia.qg.ui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

class PopupHandler implements ActionListener, MouseListener, MouseMotionListener {
  private JWindow              window;
  private JPanel               panel;
  /**
   * Release event that opened the popup menu; its point is reused when a menu command toggles the
   * window.
   */
  private MouseEvent           popupEvent;
  private int                  pressX;
  private int                  pressY;
  private boolean              docked;
  private JPopupMenu           popupMenu;
  /**
   * Offset subtracted from the click point when undocking; taken from the last press on docking,
   * or set to 484, 21 by setDocked.
   */
  private int                  offsetX;
  private int                  offsetY;

  public void actionPerformed(ActionEvent e) {
    // "show" acts only when docked and "hide" only when undocked, so repeating a command does
    // nothing.
    if ((e.getActionCommand().equals("show") && docked)
        || (e.getActionCommand().equals("hide") && !docked)) {
      toggleWindow(popupEvent);
    }
  }

  public void mousePressed(MouseEvent mouseEvent) {
    pressX = mouseEvent.getX();
    pressY = mouseEvent.getY();
  }

  public void mouseReleased(MouseEvent mouseEvent) {
    if (mouseEvent.isPopupTrigger()) {
      popupEvent = mouseEvent;
      popupMenu.show(window, mouseEvent.getX(), mouseEvent.getY());
    }
  }

  public void mouseExited(MouseEvent mouseEvent) {}

  public void mouseEntered(MouseEvent mouseEvent) {}

  public void mouseClicked(MouseEvent mouseEvent) {
    if (mouseEvent.getClickCount() > 1) {
      toggleWindow(mouseEvent);
    }
  }

  public void mouseMoved(MouseEvent mouseEvent) {}

  public void mouseDragged(MouseEvent mouseEvent) {
    Point point = window.getLocation();
    // Example: window at (100,100), press at (10,5), drag event at (30,20) gives (120,115), so the
    // window moves by the drag distance.
    mouseEvent.translatePoint(point.x - pressX, point.y - pressY);
    window.setLocation(mouseEvent.getPoint());
  }

  public void setDocked(boolean docked) {
    this.docked = docked;
    offsetX = 484;
    offsetY = 21;
  }

  private void toggleWindow(MouseEvent mouseEvent) {
    Point point = window.getLocation();
    if (!docked) {
      panel.setVisible(false);
      mouseEvent.translatePoint(point.x - 40, point.y - 10);
      docked = true;
      offsetX = pressX;
      offsetY = pressY;
    } else {
      panel.setVisible(true);
      mouseEvent.translatePoint(point.x - offsetX, point.y - offsetY);
      docked = false;
    }
    window.setVisible(false);
    window.pack();
    window.setLocation(mouseEvent.getPoint());
    window.setVisible(true);
  }

  public PopupHandler(JWindow window, JPanel panel, JPopupMenu popupMenu) {
    this.window = window;
    this.panel = panel;
    this.popupMenu = popupMenu;
    pressX = 0;
    pressY = 0;
    docked = false;
  }
}
