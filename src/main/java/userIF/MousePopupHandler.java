package userIF;

import java.awt.event.MouseEvent;

/*******************************************
*  Shows a popup menu for a mouse event.
****************************************/

public interface MousePopupHandler
{
   /**
    * Receives the menu and the triggering event, and the implementer chooses the selection before
    * showing it.
    */
   void showPopup(TreePopupMenu popupmenu, MouseEvent event);
}//MousePopupHandler
