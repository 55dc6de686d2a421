/*
 * Edits a cell through a plain text field but reports the value of a FractionTextField as a Float,
 * or null when reading it throws NumberFormatException.
 */
package com.branotia.qg.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

	class NumericCellEditor
		extends DefaultCellEditor
	{
		private final AlertFrame owner;
		private final FractionTextField numericField;

		public Object getCellEditorValue() {
			try { return new Float(this.numericField.getValue()); }
			catch (NumberFormatException ex) { return null; }
		}

		NumericCellEditor(AlertFrame creator,FractionTextField ftf,
		 JTextField tf) {
			super(tf);
			this.owner=creator;
			this.numericField=ftf;
		}
	}
