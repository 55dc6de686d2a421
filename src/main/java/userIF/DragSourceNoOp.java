/*
 * Drag source listener that makes no change on any drag callback.
 */
package userIF;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/*******************************************
*   Drag source listener that ignores drag events.
*******************************************/

class DragSourceNoOp implements DragSourceListener 
{ //DragSourceListener
   public void dragEnter(DragSourceDragEvent event) {}

   public void dragDropEnd(DragSourceDropEvent event) {}

   public void dragExit(DragSourceEvent event) {}

   public void dragOver(DragSourceDragEvent event)
   {
      // The returned context is discarded, so this call leaves the drag unchanged.
      event.getDragSourceContext();
   }
      
   public void dropActionChanged(DragSourceDragEvent event) {}

}//DragSourceNoOp
