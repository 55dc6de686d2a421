/*
 * Header whose column rectangles run downward, matching VerticalColumnHeaderUI, which updateUI
 * installs.
 */
package com.branotia.qg.jfc.table;

import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class VerticalTableHeader extends JTableHeader {

	/**
	 * y is the sum of width plus margin of all earlier columns, and the height is the column's own
	 * width plus margin. With widths 75 and 60 and a margin of 1, column 1 gets y 76 and height
	 * 61, and its width is the header width plus 10. An index out of range throws.
	 */
	public Rectangle getHeaderRect(int column) {
		TableColumnModel columnModel = getColumnModel();

		if (column < 0 || column >= columnModel.getColumnCount()) {
			throw new IllegalArgumentException("Column index out of range");
		}

		int height = 0;
		int columnCount = 0;
		int margin = getColumnModel().getColumnMargin();
		Enumeration enumeration = getColumnModel().getColumns();

		for (; enumeration.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();

			if (columnCount == column) {
				return new Rectangle(0, height, getSize().width + 10, aColumn.getWidth() + margin);
			}

			height += aColumn.getWidth() + margin;
			columnCount++;
		}

		return new Rectangle();
	}

	public void updateUI() {
		setUI(new VerticalColumnHeaderUI());
		resizeAndRepaint();
		invalidate();
	}

	public VerticalTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}
}
