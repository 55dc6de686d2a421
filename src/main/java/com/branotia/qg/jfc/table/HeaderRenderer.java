/*
 * Paints a group's header label as a centred cell that takes the table header's colours and font
 * and the look-and-feel header border, returning itself as the component.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class HeaderRenderer extends DefaultTableCellRenderer {
    private final ColumnGroup group;

    public Component getTableCellRendererComponent(JTable table, Object text, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table.getTableHeader();
        // With no header, the colours and font set by an earlier call are kept.
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        setText((text == null) ? "" : text.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    HeaderRenderer(ColumnGroup group) {
        this.group = group;
    }
}
