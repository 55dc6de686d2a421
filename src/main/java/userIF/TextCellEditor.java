package userIF;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/** UI component which edits a tree cell value. */
class TextCellEditor extends JTextField implements CellEditor {
  /** List of event listeners. */
  ArrayList listeners = new ArrayList();

  /** Creates a new cell editor with default width. */
  public TextCellEditor() {
    // The default width is 5 columns.
    this("", 5);
  }

  /**
   * Creates a new cell editor with requested width.
   *
   * @param cols The requested columns.
   */
  public TextCellEditor(int cols) {
    this("", cols);
  }

  /**
   * Creates a new cell editor with default width and initial text.
   *
   * @param initialText The set of characters to appear initially.
   */
  public TextCellEditor(String initialText) {
    this(initialText, 5);
  }

  /**
   * Creates a new cell editor with requested width and initial text.
   *
   * @param initialText The set of characters to appear initially.
   * @param cols The requested columns.
   */
  public TextCellEditor(String initialText, int cols) {
    super(initialText, cols); // create text field as usual
    // Pressing Enter fires an action, which ends editing and notifies the listeners.
    this.addActionListener(new EditorActionListener(this)); // signal done when RETURN typed
  }

  /**
   * Start being able to edit user selections.
   *
   * @param e The event that sparked this response. A null event or an Alt-click starts editing.
   */
  public boolean isCellEditable(EventObject e) {
    // Only a null event or a mouse event with Alt held starts editing. Plain clicks and key
    // presses are left for selection.
    if ((e == null) || ((e instanceof MouseEvent) && ((MouseEvent) e).isAltDown())) return (true);
    return (false);
  }

  /**
   * Always lets the edited cell be selected.
   *
   * @param e The event that prompted the editor.
   */
  public boolean shouldSelectCell(EventObject e) {
    return (true);
  }

  /**
   * Finish editing.
   *
   * <p>Always allows editing to stop.
   */
  public boolean stopCellEditing() {
    return (true);
  }

  /** UI agnostic method for aborting editing of user selection, clears the text. */
  public void cancelCellEditing() {
    // Cancelling clears the text but notifies no listener.
    this.setText("");
  }

  /**
   * Return this editor's value as a string, same as text.
   *
   * @return This text ui's set of characters.
   */
  public Object getCellEditorValue() {
    return (this.getText());
  }

  /**
   * Receive event notification on responses by user to editing state changes.
   *
   * @param listener The object being added to the event notification system.
   */
  public void addCellEditorListener(CellEditorListener listener) {
    listeners.add(listener);
  }

  /**
   * Disables event notification to the given listener, when user changes their response on cell
   * editing.
   *
   * @param listener The object being removed from the event notification system.
   */
  public void removeCellEditorListener(CellEditorListener listener) {
    // The listener must be registered. Otherwise indexOf gives -1 and remove throws
    // IndexOutOfBoundsException.
    listeners.remove(listeners.indexOf(listener));
  }

  /**
   * Keeps the width at least MIN_WIDTH.
   *
   * @param rec The new dimensions to adhere to.
   */
  public void setBounds(Rectangle rec) {
    // This changes the caller's rectangle in place. For example, a width of 40 becomes 64.
    rec.width = Math.max(MIN_WIDTH, rec.width);
    super.setBounds(rec);
  }

  /**
   * Same minimum width rule as above, for separate coordinates.
   *
   * @param x Horizontal origin
   * @param y Vertical origin
   * @param w Width of render region
   * @param h Height of render region
   */
  public void setBounds(int x, int y, int w, int h) {
    // A requested width of 30 is raised to 64. Widths of 64 or more pass unchanged.
    super.setBounds(x, y, Math.max(MIN_WIDTH, w), h);
  }

  /**
   * Dispatch notification to every edit listener when user's selections have been confirmed.
   */
  protected void fireEditingStopped() {
    // No event is created when nobody listens.
    if (listeners.size() > 0) {
      ChangeEvent c = new ChangeEvent(this);
      // Listeners are called newest first, and all of them share one event.
      for (int i = listeners.size() - 1; i >= 0; i--) {
        ((CellEditorListener) listeners.get(i)).editingStopped(c);
      }
    }
  }

  // : Class Variables -------------------------------------------------------------------------
  private static final int MIN_WIDTH = 64; // as pixels
}
