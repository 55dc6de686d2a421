/*
 * Renders Quote cells in a JTable, choosing the alignment, text, colour and arrow icon from the
 * model column and the value. The Var_% and Var. columns are coloured by the sign of their own
 * value, while Last takes its colour and an up or down arrow from the Var. cell of the same row.
 * The colour chosen goes through the overridden setters, so it is remembered and then used unless
 * the cell is selected or is a focused editable cell. Per-column formats and the choice between
 * text and number come from the Persistable given to the constructor.
 */
package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.branotia.quote.data.Quote;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Persistable;

/**
 *  This custom table cell renderer is used to draw both the Quote values and the arrows showing if it has changed.
 */
public class CellRenderer
    extends DefaultTableCellRenderer {
  private Persistable columnFormat;
  /**
   * Colours last set through the overridden setters below; when they are null, the table's own
   * colours are used for unselected cells.
   */
  private Color customBackground, customForeground;

  public void setBackground(Color c) {
    super.setBackground(c);
    customBackground = c;
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    customForeground = c;
  }

  /**
   * Matches view column names and returns 0 when none matches, so if there is no Var. column, Last
   * reads the first view column.
   */
  public int columnIndexOf(JTable table, String name) {
    int col = table.getColumnCount();
    for (int i = 0; i < col; i++) {
      if (table.getColumnName(i).equals(name)) {
        return i;
      }
    }
    return 0;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean selected, boolean focused, int row, int col0) {
    // The model index keeps formats and names tied to the data when columns are reordered; the
    // view index col0 is still used for isCellEditable.
    int col = table.convertColumnIndexToModel(col0);
    columnFormat.prepareColumn(col);
    columnFormat.refreshColumn(col);
    boolean showText = columnFormat.isTextColumn(col);
    Quote valueQ = (Quote) value;
    String columnName = table.getModel().getColumnName(col);
    // Only a value equal to Float.MIN_VALUE is centred; every other value, and null, is
    // right-aligned.
    setHorizontalAlignment( (valueQ == null || valueQ.getValue() != Float.MIN_VALUE) ?
        SwingConstants.RIGHT : SwingConstants.CENTER);
    // colours and up/down arrows depending on the variation
    if (valueQ == null) {
      setForeground(Color.black);
      setIcon(null);
    }
    else if (
        columnName.equals("Var_%") || columnName.equals("Var.")) {
      if (valueQ.getValue() > 0) {
        setForeground(ColumnNames.UP_COLOR);
      }
      else if (valueQ.getValue() < 0) {
        setForeground(ColumnNames.DOWN_COLOR);
      }
      else {
        setForeground(Color.black);
      }
      setIcon(null);
    }
    else if (columnName.equals("Last")) {
      int col1 = columnIndexOf(table, "Var.");
      if (table.getValueAt(row, col1) != null) {
        Quote var = (Quote) table.getValueAt(row, col1);
        if (var.getValue() > 0) {
          setForeground(ColumnNames.UP_COLOR);
          setIcon(TreeUtils.arrowUpIcon);
        }
        else if (var.getValue() < 0) {
          setForeground(ColumnNames.DOWN_COLOR);
          setIcon(TreeUtils.arrowDownIcon);
        }
        else {
          setForeground(Color.black);
          setIcon(null);
        }
      }
      else {
        setForeground(Color.black);
        setIcon(null);
      }
    }
    else {
      setForeground(Color.black);
      setIcon(null);
    }
    // A null value gives empty text, a text column shows the quote's text, and any other column
    // shows the value formatted with the column's format.
    setText( ( (valueQ == null || !showText)) ?
            (value == null) ? "" :
            valueQ.formatValue(columnFormat.getFormat()) : valueQ.getText());
    if (selected) {
      // super is called so that the selection colour does not overwrite customForeground, which
      // the next unselected cell needs.
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    }
    else {
      super.setForeground( (customForeground != null) ? customForeground : table.getForeground());
      super.setBackground( (customBackground != null) ? customBackground : table.getBackground());
    }
    setFont(table.getFont());
    if (focused) {
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      if (table.isCellEditable(row, col0)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    }
    else {
      setBorder(noFocusBorder);
    }
    return this;
  }

  /**
   * The text is placed before the icon, with a 2-pixel gap between them.
   */
  public CellRenderer(Persistable format) {
    columnFormat = format;
    setHorizontalTextPosition(SwingConstants.LEADING);
    setIconTextGap(2);
  }
}
