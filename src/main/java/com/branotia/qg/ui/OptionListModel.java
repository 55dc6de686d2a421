/*
 * Lists ColumnNames.ROW_LABELS, leaving out its last label.
 */
package com.branotia.qg.ui;

import javax.swing.AbstractListModel;

import com.branotia.qg.util.ColumnNames;

final class OptionListModel
    extends AbstractListModel {
  
	public int getSize() {
    return ColumnNames.ROW_LABELS.length - 1; // last entry is not shown
  }

  public Object getElementAt(int index) {
    return ColumnNames.ROW_LABELS[index];
  }
}
