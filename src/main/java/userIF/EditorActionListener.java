package userIF;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** ActionListener for the text cell editor, requests that the editing stops when notified. */
final class EditorActionListener implements ActionListener {
  /** The editor whose editing is stopped by this listener. */
  private final TextCellEditor editor;

  EditorActionListener(TextCellEditor editor) {
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e) {
    // Listeners hear of the stop only when the editor agrees to stop, and TextCellEditor always
    // does.
    if (editor.stopCellEditing()) { // stop editing
      editor.fireEditingStopped(); // notify that we're done
    }
  }
}
