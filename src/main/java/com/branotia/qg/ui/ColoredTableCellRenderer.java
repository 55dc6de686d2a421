/*
 * Renders table cells, used here as column-header renderers, as plain text in fixed foreground and
 * background colors. It uses the table header's font and the look-and-feel header border, ignores
 * selection and focus, and returns the same component for every cell.
 */
package com.branotia.qg.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class ColoredTableCellRenderer extends DefaultTableCellRenderer
{

	Color background,foreground;
	JTable table;
	
	/**
	 * super.updateUI resets look-and-feel defaults, so the style is reapplied afterwards; when the
	 * JLabel constructor calls this before table is assigned, table is null and only the border
	 * gets set.
	 */
	public void updateUI() 
	{
		super.updateUI();
		applyTableStyle(table);
	}
	
	protected void applyTableStyle(JTable table) 
	{
		// Colors and font apply only when there is a table with a header; the border is set in
		// every case.
		if (table != null) 
		{
			JTableHeader header = table.getTableHeader();
			if (header != null) 
			{
				setForeground(foreground);
				setBackground(background);
				setFont(header.getFont());
			} 
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		applyTableStyle(table);
		// A null value shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
	
	public ColoredTableCellRenderer(JTable t, Color f, Color b,
			int alignment, Dimension preferredSize) 
	{
			this.table = t;
			this.foreground = f;
			this.background = b;
			if (preferredSize != null) {
				setPreferredSize(preferredSize);
			}
			setHorizontalAlignment(alignment);
			applyTableStyle(this.table);
	}
	
	public ColoredTableCellRenderer(JTable t, Color f, Color b) {
		// Short form: centered text and no preferred size.
		this(t, f, b, SwingConstants.CENTER, null);
	}
}
