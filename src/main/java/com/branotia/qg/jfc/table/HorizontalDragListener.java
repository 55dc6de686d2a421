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
 * Mouse handler that resizes and reorders columns of a horizontal header through a BaseHeaderUI's
 * tableHeader.
 */
public class HorizontalDragListener implements MouseInputListener {

	/**
	 * The x of the last handled press or drag. mouseDragged measures its delta from this value.
	 */
	private int lastX;
	private final BaseHeaderUI headerUI;

	private boolean pressed;

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Determines which column will be resized (if any) by the event. If the
	 * cursor was within 3 pixels of a column trailing edge, that column is
	 * returned.
	 */
	private int resizeColumnAt(Point p) {
		int columnAt = 0;

		// 6 pixel wide rectangle centered around each column edge
		Rectangle r = new Rectangle(-3, 0, 6, headerUI.tableHeader.getSize().height);

		int margin = headerUI.tableHeader.getColumnModel().getColumnMargin();

		Enumeration columns = headerUI.tableHeader.getColumnModel().getColumns();

		while (columns.hasMoreElements()) {
			TableColumn column = (TableColumn) columns.nextElement();

			// Moves the band to the next column's trailing edge. For example, widths 50 and 40
			// with margin 1 put bands at x 48 to 53 and 89 to 94.
			r.x += column.getWidth() + margin;

			// Stop looping if we've past the point to be edited
			if (r.x > p.x)
				return -1;

			// Reached only while the band's left edge is at or left of p.x, so a hit means p is
			// inside the 6-pixel band.
			if (r.contains(p))
				return columnAt;

			columnAt++;
		}

		return -1;
	}

	/**
	 * Swap column when dragging it. Check to see if the left or right edge has
	 * been crossed and swap if it has. The swapping occurs halfway over the
	 * column to be swapped.
	 */
	private void dragColumn(MouseEvent e, int delta) {
		TableColumnModel model = headerUI.tableHeader.getColumnModel();
		// This is the last index. It stops a move right when the column is already rightmost.
		int lastColumnIndex = model.getColumnCount() - 1;
		TableColumn draggedColumn = headerUI.tableHeader.getDraggedColumn();
		int draggedDistance = headerUI.tableHeader.getDraggedDistance();
		draggedDistance += delta;

		int draggedColumnIndex = indexOfColumn(draggedColumn);

		// Moving left, unless already the leftmost column
		if (draggedDistance < 0 && draggedColumnIndex != 0) {
			TableColumn sideColumn = model.getColumn(draggedColumnIndex - 1);
			int width = sideColumn.getWidth() + model.getColumnMargin();
			int center = width / 2;

			// Swaps past half the neighbour's width. For example, width 40 with margin 1 gives
			// center 20, and a distance of -21 swaps and rebases to 20.
			if (-draggedDistance > center) {
				model.moveColumn(draggedColumnIndex, draggedColumnIndex - 1);

				draggedDistance += width;

				draggedColumnIndex--;
			}

			// Moving right, unless already the rightmost column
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

		Rectangle rect = headerUI.tableHeader.getHeaderRect(draggedColumnIndex);
		rect.x += headerUI.tableHeader.getDraggedDistance();

		Rectangle r = headerUI.tableHeader.getHeaderRect(draggedColumnIndex);

		// The column's new position
		r.x += draggedDistance;

		// The union covers both the old and new positions, so the previous image is erased.
		r = r.union(rect);
		headerUI.tableHeader.repaint(r.x, 0, r.width, r.height);

		if (headerUI.tableHeader.getUpdateTableInRealTime()) {
			Component ancestor = headerUI.tableHeader.getTable();

			if (ancestor != null) {
				// Expects the header's table to be a TableView. Any other JTable throws
				// ClassCastException here.
				ancestor.repaint(r.x, 0, r.width, ((TableView) ancestor).getRowModel().getTotalColumnWidth());
			}
		}

		// Set the new state
		headerUI.tableHeader.setDraggedColumn(model.getColumn(draggedColumnIndex));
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
		pressed = false;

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
		int x = e.getX();

		int delta = x - lastX;

		if (delta == 0) {
			return;
		}

		TableColumn resizingColumn = headerUI.tableHeader.getResizingColumn();

		TableColumn draggedColumn = headerUI.tableHeader.getDraggedColumn();

		if (resizingColumn != null) {

			// Resize a column
			int oldWidth = resizingColumn.getWidth();
			resizingColumn.setWidth(oldWidth + delta);

			int colIndex = indexOfColumn(resizingColumn);

			// Lets the table redistribute the change to other columns, which can alter this
			// column's width again. The width is therefore re-read after the call.
			headerUI.tableHeader.getTable().sizeColumnsToFit(colIndex);

			int newWidth = resizingColumn.getWidth();
			// Also reflects clamping by setWidth. For example, max 100, old width 95 and delta +10
			// give delta 5.
			delta = newWidth - oldWidth;

			lastX += delta; // Only advance by the size change actually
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
			// During a drag lastX tracks the pointer exactly, since the swap threshold works on
			// draggedDistance.
			lastX = x;
		} else {
			lastX = x;
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (resizeColumnAt(e.getPoint()) != -1) {
			// Predefined cursors are shared instances, so the identity check below skips redundant
			// setCursor calls.
			Cursor c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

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
		if (pressed) {
		}

		pressed = true;

		// Resets state so nothing from an earlier gesture carries into this one.
		headerUI.tableHeader.setDraggedColumn(null);
		headerUI.tableHeader.setResizingColumn(null);
		headerUI.tableHeader.setDraggedDistance(0);

		Point p = e.getPoint();
		lastX = p.x;

		// First find which header cell was hit
		TableColumnModel columnModel = headerUI.tableHeader.getColumnModel();
		// Returns -1 when the press is right of the last column, and then nothing starts.
		int index = columnModel.getColumnIndexAtX(p.x);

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

	public HorizontalDragListener(BaseHeaderUI headerUI) {
		this.headerUI = headerUI;
		pressed = false;
	}
}
