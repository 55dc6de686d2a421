/*
 * Table cell editor that types into the given text field but reads its value from the separate
 * integer field, returning an Integer, or null if reading throws NumberFormatException.
 */
package com.branotia.qg.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class IntegerCellEditor extends DefaultCellEditor {
  private final IntegerField model;

  public Object getCellEditorValue() {
    try {
      return new Integer(model.getValue());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  IntegerCellEditor(IntegerField model, final JTextField field) {
    super(field);
    this.model = model;
  } // end IntegerCellEditor()
} // end IntegerCellEditor
