/*
 * Table cell editor that types into the given text field but reads its value from the separate
 * fraction field, returning a Float, or null if reading throws NumberFormatException.
 */
package com.branotia.qg.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class FloatCellEditor extends DefaultCellEditor {
  private final FractionTextField model;

  public Object getCellEditorValue() {
    try {
      return new Float(model.getValue());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  FloatCellEditor(FractionTextField model, final JTextField field) {
    super(field);
    this.model = model;
  } // end FloatCellEditor()
} // end FloatCellEditor
