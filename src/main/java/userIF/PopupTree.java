package userIF;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * JTree that opens its popup menu on the platform's popup trigger.
 */
public class PopupTree extends JTree {
  protected MousePopupHandler popupListener;
  protected TreePopupMenu popupMenu = new TreePopupMenu();
  /**
   * Sets the handler that shows the popup menu in place of the tree.
   *
   * @param l               the popup handler, or null to show the menu directly
   */
  public void setPopupListener(MousePopupHandler l) {
    this.popupListener = l;
  }

  public void processMouseEvent(MouseEvent event)
  {
    if(event.isPopupTrigger())
    {
      // The click point is stored before showing, so menu actions can tell which row was clicked.
      popupMenu.setAnchorPoint(new Point(event.getX(),event.getY()));
      if(this.popupListener != null) {
        this.popupListener.showPopup(this.popupMenu, event);
      }else {
        this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
      }
    }
    // The event is still passed on, so normal selection handling runs.
    super.processMouseEvent(event);
  }

  public TreePopupMenu getPopupMenu() {
    return popupMenu;
  }
public PopupTree() {
  super();
  // Needed so processMouseEvent receives mouse events even when no mouse listener is added.
  enableEvents(AWTEvent.MOUSE_EVENT_MASK);

}
}
