/*
 * Shows a hand cursor in an editor pane while the mouse is over a link in its HTML document, and
 * the default cursor elsewhere. The mouse point is mapped to a document offset, and the attributes
 * of the character element there show whether it lies inside an anchor.
 */
package com.branotia.qg.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class LinkCursorListener extends MouseMotionAdapter {
  public void mouseMoved(MouseEvent mouseevent) {
    int i = editor.viewToModel(new Point(mouseevent.getX(), mouseevent.getY()));
    javax.swing.text.Document document = editor.getDocument();
    // The class check is exact, so a subclass of HTMLDocument is not matched. A negative offset
    // also leaves the cursor unchanged.
    if (i >= 0 && document.getClass() == HTMLDocument.class) {
      AttributeSet attributeset = ((HTMLDocument) document).getCharacterElement(i).getAttributes();
      AttributeSet attributeset1 = (AttributeSet) attributeset.getAttribute(HTML.Tag.A);
      // hand cursor while over a link, default cursor elsewhere
      if (attributeset1 == null)
        editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      else
        editor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
  }

  JEditorPane editor;

  public LinkCursorListener(JEditorPane jeditorpane) {
    editor = jeditorpane;
  }
}
