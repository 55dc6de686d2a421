/*
 * Popup menu that keeps the point where the tree's popup trigger fired, set before each showing.
 */
package userIF;

import java.awt.Point;

import javax.swing.JPopupMenu;

public class TreePopupMenu extends JPopupMenu{
  /**
   * Stays null until the first popup trigger.
   */
  private Point anchorPoint;

  public void setAnchorPoint(Point p) {
    anchorPoint = p;
  }

  public Point getAnchorPoint() {
    return anchorPoint;
  }

  public TreePopupMenu() {
    super();
  }
}
