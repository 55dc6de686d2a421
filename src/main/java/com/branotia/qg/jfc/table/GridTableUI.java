/*
 * Paints a TableView, whose row heights come from its row model, and reports its size. paint
 * narrows the clip to the total column width and draws the grid. It then calls paintRow for each
 * row band that meets the clip. paintRow walks the columns left to right and hands each visible
 * cell to paintCell, which either places the active editor or stamps a renderer. Cells of a column
 * dragged in the column header, or of a row dragged in the row header, are blanked and redrawn
 * offset by the drag distance. The table must be a TableView, since paintRow casts it.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GridTableUI extends BasicTableUI
{

	// painting routines

	private int lastVisibleRow(Rectangle clip)
	{
		// Takes the row under the clip's last pixel line. When that point is below every row,
		// rowAtPoint gives -1 and the last row is used instead, so with no rows the result stays
		// -1.
		Point bottom = new Point(0, clip.y + clip.height - 1);
		int row = table.rowAtPoint(bottom);
		if (row == -1)
			row = table.getRowCount() - 1;
		return row;
	}


	/*
	 * Paints one cell inside its margins; the rectangle is restored afterwards.
	 */
	private void paintCell(Graphics graphics, Rectangle cellRect, int row,
                           int column)
	{
		// Margins are split around the cell. With a margin of 1, half is 0, so x stays put and the
		// width shrinks by 1, which keeps the cell off its right grid line.
		int spacingHeight = table.getRowMargin();
		int spacingWidth = table.getColumnModel().getColumnMargin();
		cellRect.setBounds(cellRect.x + spacingWidth/2,
                           cellRect.y + spacingHeight/2,
                           cellRect.width - spacingWidth,
                           cellRect.height - spacingHeight);

		// The edited cell gets no renderer stamp; the editor component is only given the inset
		// bounds and validated.
		if( table.isEditing() && table.getEditingRow()==row &&
			table.getEditingColumn()==column) {
			Component component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate();
		}else {
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			if (component.getParent() == null)
				rendererPane.add(component);
			rendererPane.paintComponent(graphics, component, table,
										cellRect.x, cellRect.y,
				                        cellRect.width, cellRect.height, true);
		}

		// Undoing the inset matters because paintRow reuses this rectangle and advances x by its
		// width, so an inset width would shift every later cell.
		cellRect.setBounds(cellRect.x - spacingWidth/2, 
                           cellRect.y - spacingHeight/2,
                           cellRect.width + spacingWidth,
                           cellRect.height + spacingHeight);
	}

	private void paintRow(Graphics graphics, int row)
	{
		Rectangle clip = graphics.getClipBounds();
		int draggedColumnIndex = -1;
		int column = 0;
		boolean cellPainted = false;
		Rectangle draggedCellRect = null;
		Dimension gap = table.getIntercellSpacing();
		JTableHeader header = table.getTableHeader();

		// The first flag is true when this row is being dragged in the row header, the second when
		// the row below it is. Because ?: binds more loosely than ||, the second flag is false on
		// the last row or when nothing is dragged.
		JTableHeader rowHeader = ((TableView)table).getRowHeader();
		TableColumn draggedColumn = rowHeader.getDraggedColumn();
		boolean drawingDraggedColumn = (draggedColumn == null) ? false :
			(draggedColumn == ((TableView)table).getRowModel().getColumn(row));

		boolean drawingLeadDraggedColumn = (draggedColumn == null) ||
			(row+1 >= table.getRowCount()) ? false :
			(draggedColumn == ((TableView)table).getRowModel().getColumn(row+1));

		int draggedDistance = rowHeader.getDraggedDistance();

		Rectangle boundRect = new Rectangle();
		boundRect.height = table.getRowHeight(row) + gap.height;
		boundRect.y = table.getCellRect(row, 0, false).y;

		Enumeration enumeration = table.getColumnModel().getColumns();
		while( enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();

			boundRect.width = aColumn.getWidth();
			if( boundRect.intersects(clip) ) {
				cellPainted = true;

				// Because && binds tighter than ||, this branch covers a column dragged in the
				// column header or any cell of a dragged row. The cell's usual place is first
				// filled with the parent's background.
				if( header!=null && aColumn==header.getDraggedColumn() ||
					drawingDraggedColumn) {
					graphics.setColor(table.getParent().getBackground());
					graphics.fillRect(boundRect.x, boundRect.y,
									  boundRect.width, boundRect.height);
					draggedCellRect = new Rectangle(boundRect);
					draggedColumnIndex = column;

					// A dragged row is painted here, shifted down by the drag distance. Resetting
					// draggedColumnIndex keeps the block after the loop from painting it again.
					if (drawingDraggedColumn) {
						draggedCellRect.y += rowHeader.getDraggedDistance();
						graphics.setColor(table.getBackground());
						graphics.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width,
                                          draggedCellRect.height);

						graphics.setColor(table.getGridColor());
						int x1 = draggedCellRect.x;
						int y1 = draggedCellRect.y;
						int x2 = draggedCellRect.x + draggedCellRect.width - 1;
						int y2 = draggedCellRect.y + draggedCellRect.height - 1;
						if (table.getShowVerticalLines())
							graphics.drawLine(x2, y1, x2, y2);
						if (table.getShowHorizontalLines())
							graphics.drawLine(x1, y2, x2, y2);
						paintCell(graphics, draggedCellRect, row, draggedColumnIndex);
						cellPainted = false;
						draggedColumnIndex = -1;
					}
				}else if( drawingLeadDraggedColumn && draggedDistance < 0 ) {
					// Must be drawing the column to the right of the dragged
					// column, so draw it up into the gap of the dragging
					// column.
					Rectangle oldClip = new Rectangle(clip);
					// The clip loses the drag distance at its bottom: a 20-pixel clip with a
					// distance of -5 keeps 15, so this row stops short of where the row below is
					// drawn moved up.
					Rectangle cellClip = boundRect.intersection(oldClip);
					cellClip.height += draggedDistance;
					graphics.setClip(cellClip); // Should probably clip to the
					                          // union of the two draw
					                          // rectangles.
					paintCell(graphics, boundRect, row, column);
					graphics.setClip(oldClip);
				}else {
					paintCell(graphics, boundRect, row, column);
				}

			} else if( cellPainted ) {
				// Columns run left to right, so once a cell has been painted, the first column
				// outside the clip means all later ones are outside too.
				break;
			}
			boundRect.x += boundRect.width;
			column++;
		}
		// Only the column-drag case reaches here, because the dragged-row case resets
		// draggedColumnIndex, so header is non-null. Drawing after the loop puts the shifted cell
		// on top of its neighbours.
		if( draggedColumnIndex!=-1 && draggedCellRect!=null) {
			draggedCellRect.x += header.getDraggedDistance();
			graphics.setColor(table.getBackground());
			graphics.fillRect(draggedCellRect.x, draggedCellRect.y, draggedCellRect.width, draggedCellRect.height);

			graphics.setColor(table.getGridColor());
			int x1 = draggedCellRect.x;
			int y1 = draggedCellRect.y;
			int x2 = draggedCellRect.x + draggedCellRect.width - 1;
			int y2 = draggedCellRect.y + draggedCellRect.height - 1;
			if (table.getShowVerticalLines())
				graphics.drawLine(x2, y1, x2, y2);
			if (table.getShowHorizontalLines())
				graphics.drawLine(x1, y2, x2, y2);
			paintCell(graphics, draggedCellRect, row, draggedColumnIndex);
		}
	}

	/**
	 * Draws a line at each column's right edge, at x = running width - 1. For example, widths 50
	 * and 70 give lines at 49 and 119. The loop runs one step past the last column so that
	 * column's edge is drawn too; the i < columnCount check keeps getColumn in range.
	 */
	private void paintVerticalGridLines( Graphics graphics )
	{
		Rectangle clip = graphics.getClipBounds();
		int x = 0;
		int columnCount = table.getColumnCount();
		Dimension space = table.getIntercellSpacing();
		for(int i = 0; i<=columnCount; i++ ) {
			// x > 0 skips the table's left edge; a line is drawn only when x - 1 lies within the
			// clip's horizontal span.
			if ( ( x > 0 ) &&
				 ( x - 1 >= clip.x ) &&
				 ( x - 1 <= clip.x + clip.width ) ) {
				graphics.drawLine( x - 1, clip.y, 
								   x - 1, 
								   clip.y + clip.height - 1);
			}

			if( i<columnCount )
				x +=table.getColumnModel().getColumn(i).getWidth();
			
		}
	}

	private void paintHorizontalGridLines( Graphics graphics )
	{
		Rectangle clip = graphics.getClipBounds();

		int rowMargin = table.getRowMargin();

		int firstRow = table.rowAtPoint(new Point(0, clip.y));
		int lastRow = lastVisibleRow(clip);

		// The first line sits one pixel above the top of the row after firstRow, and each step
		// adds the next row's height plus the row margin. getRowHeight past the last row returns
		// the default height, so i + 1 needs no range check.
		Rectangle rect = table.getCellRect(firstRow+1, 0, false);
		int y = rect.y - 1;

		for( int i = firstRow; i<=lastRow; i++ ) {
			if ((y >= clip.y) && 
				(y <= clip.y + clip.height)) 
			{
				graphics.drawLine(clip.x, y, 
								  clip.x + clip.width - 1, y);
			}
			int height = table.getRowHeight(i+1);
			y += height + rowMargin;
		}
	}

	private void paintGrid(Graphics graphics)
	{
		graphics.setColor(table.getGridColor());
		if (table.getShowHorizontalLines())
			paintHorizontalGridLines(graphics);
		if (table.getShowVerticalLines())
			paintVerticalGridLines(graphics);
	}

	public void paint( Graphics graphics, JComponent component )
	{
		Rectangle old = graphics.getClipBounds();

		Rectangle clip = new Rectangle(old);
		int width = table.getColumnModel().getTotalColumnWidth();
		// Nothing is painted to the right of the last column: a clip at x 0 and 500 wide, over
		// columns totalling 120, becomes 120 wide.
		clip.width = Math.min(clip.width, width);
		graphics.setClip(clip);

		// The grid goes down first; paintCell insets each cell by the margins, so the lines in the
		// gaps stay visible.
		paintGrid(graphics);

		int firstRow = table.rowAtPoint(new Point(0, clip.y));
		int lastRow = lastVisibleRow(clip);

		Rectangle rowRect = new Rectangle(0, 0, 
									  width, 
									  table.getRowHeight(firstRow) +
									  table.getRowMargin());

		rowRect.y = table.getCellRect(firstRow, 0, false).y;

		for (int i = firstRow; i <= lastRow; i++) {
			if (rowRect.intersects(clip))
				paintRow(graphics, i);
			rowRect.y += rowRect.height;
			rowRect.height = table.getRowHeight(i+1);
		}

		graphics.setClip(old);
	}
	

	// size
        
        public Dimension getMaximumSize( JComponent com )
	{
		// The sum is kept in a long because a TableColumn's default maximum width is
		// Integer.MAX_VALUE. Two such columns already give 4294967294, which createTableSize caps.
		long lim = 0;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			lim += aColumn.getMaxWidth();
		}

		return createTableSize(lim);
	}

	public Dimension getPreferredSize( JComponent com )
	{
		long lim = 0;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			lim += aColumn.getPreferredWidth();
		}

		return createTableSize(lim);
	}

	public Dimension getMinimumSize( JComponent com )
	{
		long lim = 0;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			lim += aColumn.getMinWidth();
		}

		return createTableSize(lim);
	}

	private Dimension createTableSize(long width)
	{
		// The height is the top of the row one past the last, which TableView.getCellRect reaches
		// by adding up every row's height plus margin.
		int height = table.getCellRect(table.getRowCount(), 0, false).y;
		// A column's width holds its margin already (paintCell insets the cell by it).
		long lim = Math.abs(width);
		if (lim > Integer.MAX_VALUE)
			lim = Integer.MAX_VALUE;
		return new Dimension((int)lim, height);
	}
}
