/*
 * Draws list cells as opaque labels styled like the table's header: foreground and font come from
 * the header, the background from the colour passed in, and the border from the look-and-feel. The
 * style is applied again for each cell and on updateUI, so it follows look-and-feel changes.
 */
package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import com.branotia.qg.portfolio.DataStore;

/**
 *  This renderer draws list cells in the style of the table's header.
 */
public class TableHeaderRenderer
    extends JLabel implements ListCellRenderer {

	JTable table;
  Color headerBackground;

  /**
   * JLabel's constructor already calls this before table is set, so at that point only the border
   * is applied.
   */
  public void updateUI() {
    super.updateUI();
    applyHeaderStyle(table);
  }

  private void applyHeaderStyle(JTable table) {
    // takes colours and font from the table's header
    if (table != null) {
      Component headComp = table.getTableHeader();
      if (headComp != null) {
        setForeground(headComp.getForeground());
        setBackground(headerBackground);
        setFont(headComp.getFont());
      }
    }
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  }

  public Component getListCellRendererComponent(JList list,
                                                Object value, int index, boolean selected,
                                                boolean focused) {
    applyHeaderStyle(table);
    // Null shows as empty text, a DataStore shows its name, and anything else shows its
    // toString().
    if (value == null) {
      setText("");
    }
    else if (value instanceof DataStore) {
      setText( ( (DataStore) value).getName());
    }
    else {
      setText(value.toString());
    }
    return this;
  }

  public TableHeaderRenderer(JTable table, Color headerBackground) {
    this.table = table;
    this.headerBackground = headerBackground;
    setOpaque(true);
    applyHeaderStyle(this.table);
  }
}
