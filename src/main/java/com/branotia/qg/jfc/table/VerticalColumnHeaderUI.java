/*
 * Lays table columns out top to bottom, so each column's width plus the column margin becomes the
 * height of its row in the header. paint stacks the cells downward, fills the dragged column's
 * slot with the parent's background and paints that column last, shifted by the dragged distance.
 * The three size methods add up the minimum, current or maximum column widths into a height, while
 * the width is the widest header label plus 10. Every method reads tableHeader, which is set only
 * in installUI, so installUI must run before painting or sizing. Mouse input goes to
 * VerticalDragListener.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VerticalColumnHeaderUI extends BasicTableHeaderUI {

	protected JTableHeader tableHeader;

	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		TableColumn aColumn = tableHeader.getColumnModel().getColumn(columnIndex);

		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) renderer = tableHeader.getDefaultRenderer();

		Component component = renderer.getTableCellRendererComponent(tableHeader.getTable(), aColumn.getHeaderValue(),
				false, false, -1, columnIndex);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, tableHeader, cellRect.x, cellRect.y, cellRect.width, cellRect.height,
				true);
	}

	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();

		if (tableHeader.getColumnModel() == null) {
			return;
		}

		int column = 0;
		// Once any cell has met the clip, the first cell that misses it ends the loop, since every
		// later cell lies further down.
		int visibleSeen = 0;
		Dimension size = tableHeader.getSize();

		Rectangle aRect = new Rectangle(0, 0, size.width, size.height);

		Rectangle drawRect = null;
		int draggedColumnIndex = -1;

		Enumeration enumeration = tableHeader.getColumnModel().getColumns();

		for (; enumeration.hasMoreElements(); column++) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			int margin = tableHeader.getColumnModel().getColumnMargin();

			// A column 75 wide with a margin of 1 takes a 76-pixel row.
			aRect.height = aColumn.getWidth() + margin;

			if (aRect.intersects(clip)) {
				visibleSeen = 1;

				if (aColumn != tableHeader.getDraggedColumn()) {
					paintCell(g, aRect, column);
				} else {
					// This needs the header to have a parent, because its background fills the
					// slot the dragged column leaves.
					g.setColor(tableHeader.getParent().getBackground());
					g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
					drawRect = new Rectangle(aRect);
					draggedColumnIndex = column;
				}

			} else {
				if (visibleSeen != 0) {
					break;
				}
			}

			aRect.y += aRect.height;
		}

		// The dragged cell is painted after the loop so it lies on top of its neighbours. If its
		// own slot was outside the clip, drawRect stays null and it is not drawn.
		if (tableHeader.getDraggedColumn() != null && drawRect != null) {
			drawRect.y += tableHeader.getDraggedDistance();
			paintCell(g, drawRect, draggedColumnIndex);
		}
	}

	public Dimension getMaximumSize(JComponent c) {
		long height = 0;
		Enumeration enumeration = tableHeader.getColumnModel().getColumns();

		for (; enumeration.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			height += aColumn.getMaxWidth();
		}

		return createHeaderSize(height);
	}

	/**
	 * Sums current widths, while getMaximumSize and getMinimumSize sum the maximum and minimum
	 * widths.
	 */
	public Dimension getPreferredSize(JComponent c) {
		long height = 0;
		Enumeration enumeration = tableHeader.getColumnModel().getColumns();

		for (; enumeration.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			height += aColumn.getWidth();
		}

		return createHeaderSize(height);
	}

	public Dimension getMinimumSize(JComponent c) {
		long height = 0;
		Enumeration enumeration = tableHeader.getColumnModel().getColumns();

		for (; enumeration.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			height += aColumn.getMinWidth();
		}

		return createHeaderSize(height);
	}

	/**
	 * For three columns 75 wide with a margin of 1, the height is 225 + 3 = 228, held in a long
	 * and clamped to Integer.MAX_VALUE.
	 */
	private Dimension createHeaderSize(long height) {
		TableColumnModel columnModel = tableHeader.getColumnModel();
		// None of the callers include the intercell spacing, do it here.
		height += columnModel.getColumnMargin() * columnModel.getColumnCount();

		if (height > Integer.MAX_VALUE) {
			height = Integer.MAX_VALUE;
		}

		return new Dimension(getMaxHeaderWidth(), (int) height);
	}

	/**
	 * Asks each column's renderer (or the default one) for its preferred width and adds 10 to the
	 * largest, so a widest label of 40 gives 50.
	 */
	private int getMaxHeaderWidth() {
		int width = 0;
		TableColumnModel columnModel = tableHeader.getColumnModel();

		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn aColumn = columnModel.getColumn(column);

			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			if (renderer == null) renderer = tableHeader.getDefaultRenderer();

			Component comp = renderer.getTableCellRendererComponent(tableHeader.getTable(), aColumn.getHeaderValue(),
					false, false, -1, column);
			int cellWidth = comp.getPreferredSize().width;

			width = Math.max(width, cellWidth);
		}

		return width + 10;
	}

	/**
	 * Puts the vertical drag and resize handling in place of the basic horizontal listener.
	 */
	protected MouseInputListener createMouseInputListener() {
		return new VerticalDragListener(this);
	}

	public static ComponentUI createUI(JComponent h) {
		return new VerticalColumnHeaderUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		this.tableHeader = header;
	}
}
