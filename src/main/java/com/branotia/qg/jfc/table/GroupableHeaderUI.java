/*
 * Lays out and paints a table header where columns can sit under stacked group cells, and it works
 * only when the header is a GroupableTableHeader, because it casts the header to that type to read
 * the groups. The preferred width adds up the preferred widths of the columns and one column
 * margin per column. The height is the tallest column label plus the heights of all groups above
 * that column. paint first has the header push the column margin into its groups. It then walks
 * the columns left to right, drawing each column's groups top down and then the column cell below
 * them.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableHeaderUI extends BasicTableHeaderUI {

	/**
	 * Uses each column's preferred width rather than its current width, so resizing columns does
	 * not change this answer.
	 */
	public Dimension getPreferredSize(JComponent c) {
		Enumeration enumeration = header.getColumnModel().getColumns();
		long width = 0;

		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width = width + aColumn.getPreferredWidth();
		}

		return createHeaderSize(width);
	}

	/**
	 * The sum is kept in a long so many wide columns cannot overflow before the clamp. For
	 * example, three columns preferred at 75 with a margin of 1 give 225 + 3 = 228.
	 */
	private Dimension createHeaderSize(long width) {
		TableColumnModel columnModel = header.getColumnModel();
		// None of the callers include the intercell spacing, do it here.
		width += columnModel.getColumnMargin() * columnModel.getColumnCount();

		if (width > Integer.MAX_VALUE) {
			width = Integer.MAX_VALUE;
		}

		return new Dimension((int) width, getHeaderHeight());
	}

	/**
	 * For each column, takes the renderer component's preferred height (the header's default
	 * renderer when the column has none) plus the heights of all groups on that column's path,
	 * then keeps the largest. For example, a 20-pixel label under two 18-pixel groups needs 56.
	 */
	private int getHeaderHeight() {
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();

		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn aColumn = columnModel.getColumn(column);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();

			if (renderer == null) {
				renderer = header.getDefaultRenderer();
			}

			Component comp = renderer.getTableCellRendererComponent(header.getTable(), aColumn
					.getHeaderValue(), false, false, -1, column);

			int cellHeight = comp.getPreferredSize().height;
			// A null result means the column belongs to no group, so only its label counts.
			Enumeration enumeration = ((GroupableTableHeader) header).getColumnGroups(aColumn);

			if (enumeration != null) {
				for (; enumeration.hasMoreElements();) {
					ColumnGroup cGroup = (ColumnGroup) enumeration.nextElement();
					cellHeight += cGroup.computeSize(header.getTable()).height;
				}
			}

			height = Math.max(height, cellHeight);
		}

		return height;
	}

	/**
	 * Group cells are rendered with row and column both -1, since a group is tied to no single
	 * model column.
	 */
	private void paintGroup(Graphics g, Rectangle cellrect, ColumnGroup cellGroup) {
		TableCellRenderer renderer = cellGroup.getRenderer();
		Component component = renderer.getTableCellRendererComponent(header.getTable(), cellGroup
				.getLabel(), false, false, -1, -1);

		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellrect.x, cellrect.y,
				cellrect.width, cellrect.height, true);
	}

	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);

		TableCellRenderer renderer = aColumn.getHeaderRenderer();

		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}

		Component component = renderer.getTableCellRendererComponent(header.getTable(), aColumn
				.getHeaderValue(), false, false, -1, columnIndex);

		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
	}

	/**
	 * Paints the JTableHeader: the column groups above each column, then the
	 * column cells, positioned by each column's width.
	 */
	public void paint(Graphics g, JComponent c) {
		// Only column cells are checked against the clip; group cells are painted whatever the
		// clip.
		Rectangle clip = g.getClipBounds();

		if (header.getColumnModel() == null) {
			return;
		}

		((GroupableTableHeader) header).applyColumnMargin();

		// aRect.x tracks the left edge of the current column and grows by each column's width; no
		// margin is added here.
		int column = 0;
		Dimension size = header.getSize();
		Rectangle aRect = new Rectangle(0, 0, size.width, size.height);
		// Maps each group to the rectangle fixed at the first column it covers. Later columns of
		// the same group reuse it, so the group is drawn from that column's x with the width
		// computeSize returns. It is painted again for every member column, always at the same
		// place.
		Hashtable h = new Hashtable();
		Enumeration enumeration = header.getColumnModel().getColumns();

		for (; enumeration.hasMoreElements();) {
			// Height and y are reset for every column because the groups of the previous column
			// pushed them down.
			aRect.height = size.height;
			aRect.y = 0;

			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			Enumeration cGroups = ((GroupableTableHeader) header).getColumnGroups(aColumn);

			if (cGroups != null) {
				int groupHeight = 0;

				for (; cGroups.hasMoreElements();) {
					ColumnGroup cGroup = (ColumnGroup) cGroups.nextElement();
					Rectangle groupRect = (Rectangle) h.get(cGroup);

					if (groupRect == null) {
						groupRect = new Rectangle(aRect);

						Dimension groupSize = cGroup.computeSize(header.getTable());

						groupRect.width = groupSize.width;
						groupRect.height = groupSize.height;
						h.put(cGroup, groupRect);
					}

					paintGroup(g, groupRect, cGroup);
					groupHeight += groupRect.height;
					// Each group pushes the column cell down by its height. With a 60-pixel header
					// and two 18-pixel groups, the cell starts at y 36 and is 24 high.
					aRect.height = size.height - groupHeight;
					aRect.y = groupHeight;
				}
			}

			aRect.width = aColumn.getWidth();

			if (aRect.intersects(clip)) {
				paintCell(g, aRect, column);
			}

			aRect.x += aRect.width;
			column++;
		}
	}
}
