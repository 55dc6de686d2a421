/*
 * Renders search results in a list using the list's colours, font, enabled state and focus border.
 * An Icon value is shown as an icon, null as empty text, and any other value as the text of its
 * DataStore getValue(29).
 */
package com.branotia.qg.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

import com.branotia.qg.portfolio.DataStore;

class ListCellRenderer extends DefaultListCellRenderer {
  private final StockSearchWindow owner;

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    // Any value that is neither an Icon nor null must be a DataStore, or the cast throws
    // ClassCastException.
    if (value instanceof Icon) {
      setIcon((Icon)value);
    } else {
      setText((value == null) ? "" : String.valueOf(((DataStore)value).getValue(29)));
    }

    setEnabled(list.isEnabled());
    setFont(list.getFont());
    setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
        : noFocusBorder);

    // One label instance is returned for every cell, so each call must set colours, font and
    // border afresh.
    return this;
  }

  ListCellRenderer(StockSearchWindow owner) {
    this.owner = owner;
  }
}
