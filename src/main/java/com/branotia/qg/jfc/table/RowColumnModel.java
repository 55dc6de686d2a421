/*
 * Reads column widths as row heights. getColumnIndexAtX takes a vertical position and walks bands
 * of width plus margin downward: widths 16 with margin 1 put y 20 in index 1, and a position past
 * every band gives -1.
 */
package com.branotia.qg.jfc.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class RowColumnModel extends DefaultTableColumnModel
{
	public int getColumnIndexAtX(int x)
	{
		int index = 0;
		Point point = new Point(1, x);
		Rectangle band = new Rectangle(0, 0, 3, 0);

		Enumeration enumeration = getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			band.height = aColumn.getWidth() + columnMargin;
			if (band.contains(point))
				return index;
			band.y += band.height;
			index++;
		}
		return -1;
	}
}
