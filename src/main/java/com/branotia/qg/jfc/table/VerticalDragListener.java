package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Mouse handler for a header whose columns are stacked top to bottom. Column widths run along y,
 * so resizing and reordering follow vertical motion.
 */
class VerticalDragListener implements MouseInputListener {

	/**
	 * The y of the last handled press or drag. mouseDragged measures its delta from this value.
	 */
	private int lastY;
	private final VerticalColumnHeaderUI headerUI;

	VerticalDragListener(VerticalColumnHeaderUI headerUI) {
		this.headerUI = headerUI;
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Determines which column will be resized (if any) by the event. If the
	 * cursor was within 3 pixels of a column trailing edge, that column is
	 * returned.
	 */
	private int resizeColumnAt(Point p) {
		int columnAt = 0;

		// 6 pixel high rectangle centered around each column edge
		Rectangle r = new Rectangle(0, -3, headerUI.tableHeader.getPreferredSize().width, 6);

		int margin = headerUI.tableHeader.getColumnModel().getColumnMargin();

		Enumeration columns = headerUI.tableHeader.getColumnModel().getColumns();

		while (columns.hasMoreElements()) {
			TableColumn column = (TableColumn) columns.nextElement();

			// Moves the band to the next column's trailing edge. For example, widths 50 and 40
			// with margin 1 put bands at y 48 to 53 and 89 to 94, around edges 51 and 92.
			r.y += column.getWidth() + margin;

			// Stop looping if we've past the point to be edited
			if (r.y > p.y)
				return -1;

			// Reached only while the band's top is at or above p.y, so a hit means p lies inside
			// the 6-pixel band.
			if (r.contains(p))
				return columnAt;

			columnAt++;
		}

		return -1;
	}

	/**
	 * Swap column when dragging it. Check to see if the previous or next edge
	 * has been crossed and swap if it has. The swapping occurs halfway over
	 * the column to be swapped.
	 */
	private void dragColumn(MouseEvent e, int delta) {
		TableColumnModel model = headerUI.tableHeader.getColumnModel();
		// This is the last index. It stops a move towards the next column when already at the end.
		int lastColumnIndex = model.getColumnCount() - 1;
		TableColumn draggedColumn = headerUI.tableHeader.getDraggedColumn();
		int draggedDistance = headerUI.tableHeader.getDraggedDistance();
		draggedDistance += delta;

		int draggedColumnIndex = indexOfColumn(draggedColumn);

		// Moving towards the previous column, unless already the first one
		if (draggedDistance < 0 && draggedColumnIndex != 0) {
			TableColumn sideColumn = model.getColumn(draggedColumnIndex - 1);
			int width = sideColumn.getWidth() + model.getColumnMargin();
			int center = width / 2;

			// Swaps once the drag passes half the neighbour's extent. For example, a neighbour of
			// width 40 with margin 1 gives width 41 and center 20, so a distance of -21 swaps.
			if (-draggedDistance > center) {
				model.moveColumn(draggedColumnIndex, draggedColumnIndex - 1);

				// The column's slot now starts width earlier, so the offset is rebased to keep it
				// under the pointer. In the example, -21 + 41 = 20.
				draggedDistance += width;

				draggedColumnIndex--;
			}

			// Moving towards the next column, unless already the last one
		} else if (draggedDistance > 0 && draggedColumnIndex != lastColumnIndex) {
			TableColumn sideColumn = model.getColumn(draggedColumnIndex + 1);
			int width = sideColumn.getWidth() + model.getColumnMargin();
			int center = width / 2;

			if (draggedDistance > center) {
				model.moveColumn(draggedColumnIndex, draggedColumnIndex + 1);
				draggedDistance -= width;

				draggedColumnIndex++;
			}
		}

		// rect is the last painted position and r the new one. Repainting their union erases the
		// old image and draws the new one.
		Rectangle rect = headerUI.tableHeader.getHeaderRect(draggedColumnIndex);
		rect.y += headerUI.tableHeader.getDraggedDistance();

		Rectangle r = headerUI.tableHeader.getHeaderRect(draggedColumnIndex);

		r.y += draggedDistance;

		r = r.union(rect);
		headerUI.tableHeader.repaint(0, r.y, r.width, r.height);

		if (headerUI.tableHeader.getUpdateTableInRealTime()) {
			Component ancestor = headerUI.tableHeader.getTable();

			if (ancestor != null) {
				ancestor.repaint(0, r.y, ancestor.getSize().width, r.height);
			}
		}

		// Set the new state
		headerUI.tableHeader.setDraggedColumn(model.getColumn(draggedColumnIndex));
		// Column and offset are stored together. Paint draws the dragged column at its slot
		// shifted by this distance.
		headerUI.tableHeader.setDraggedDistance(draggedDistance);

	}

	private int indexOfColumn(TableColumn aColumn) {
		TableColumnModel model = headerUI.tableHeader.getColumnModel();

		for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
			TableColumn column = model.getColumn(columnIndex);

			if (column == aColumn) {
				return columnIndex;
			}
		}

		return -1;
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		// Clearing both columns and the offset ends any gesture. The full repaint draws the
		// dragged cell back in its final slot.
		headerUI.tableHeader.setResizingColumn(null);
		headerUI.tableHeader.setDraggedColumn(null);
		headerUI.tableHeader.setDraggedDistance(0);

		headerUI.tableHeader.repaint();

		Component ancestor = headerUI.tableHeader.getTable();

		if (ancestor != null) {
			ancestor.repaint();
		}
	}

	public void mouseDragged(MouseEvent e) {
		int y = e.getY();

		int delta = y - lastY;

		// No vertical movement, so horizontal-only motion is ignored.
		if (delta == 0) {
			return;
		}

		TableColumn resizingColumn = headerUI.tableHeader.getResizingColumn();

		TableColumn draggedColumn = headerUI.tableHeader.getDraggedColumn();

		if (resizingColumn != null) {
			int oldWidth = resizingColumn.getWidth();
			resizingColumn.setWidth(oldWidth + delta);

			int newWidth = resizingColumn.getWidth();
			// setWidth clamps to the column's min and max. For example, max 100, old width 95 and
			// delta +10 give width 100 and delta 5.
			delta = newWidth - oldWidth;

			lastY += delta; // Only advance by the size change actually
							// applied (size limit)

			headerUI.tableHeader.revalidate();
			headerUI.tableHeader.repaint();

			if (headerUI.tableHeader.getUpdateTableInRealTime()) {

				JTable table = headerUI.tableHeader.getTable();

				table.revalidate();
				table.repaint();
			}
			// Drag a column
		} else if (draggedColumn != null) {
			dragColumn(e, delta);
			// During a drag lastY tracks the pointer exactly, since the swap threshold works on
			// draggedDistance.
			lastY = y;
		} else {
			lastY = y;
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (resizeColumnAt(e.getPoint()) != -1) {
			Cursor c = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

			// Predefined cursors are shared instances, so this identity check skips redundant
			// setCursor calls.
			if (headerUI.tableHeader.getCursor() != c) {
				headerUI.tableHeader.setCursor(c);
			}
		} else {
			Cursor c = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

			if (headerUI.tableHeader.getCursor() != c) {
				headerUI.tableHeader.setCursor(c);
			}
		}
	}

	public void mousePressed(MouseEvent e) {
		// Resets state so nothing from an earlier gesture carries into this one.
		headerUI.tableHeader.setDraggedColumn(null);
		headerUI.tableHeader.setResizingColumn(null);
		headerUI.tableHeader.setDraggedDistance(0);

		Point p = e.getPoint();
		lastY = p.y;

		// First find which header cell was hit
		TableColumnModel columnModel = headerUI.tableHeader.getColumnModel();
		// p.y is passed because column extents run vertically here. The call returns -1 past the
		// last column.
		int index = columnModel.getColumnIndexAtX(p.y);

		// The last 3 pixels + 3 pixels of next column are for resizing
		if (index != -1) {
			int resizingColumn = resizeColumnAt(p);

			// A press near an edge resizes in preference to reordering.
			if (headerUI.tableHeader.getResizingAllowed() && resizingColumn != -1) {
				TableColumn resizingColumn2 = columnModel.getColumn(resizingColumn);
				headerUI.tableHeader.setResizingColumn(resizingColumn2);
			} else if (headerUI.tableHeader.getReorderingAllowed()) {
				TableColumn hitColumn = columnModel.getColumn(index);
				headerUI.tableHeader.setDraggedColumn(hitColumn);
			}
		}
	}
}
