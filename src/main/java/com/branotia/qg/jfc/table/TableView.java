/*
 * A JTable that keeps a second column model, the row model, holding one TableColumn per data row;
 * each column's width serves as that row's height. getCellRect, getRowHeight and rowAtPoint read
 * positions from it, and GridTableUI, installed by updateUI, paints with them. tableChanged keeps
 * the row model in step with the data: structure changes rebuild it, inserts add entries, and
 * deletes remove entries and renumber model indexes. A VerticalTableHeader over the same model
 * becomes the scroll pane's row header, and setRowModel and setRowHeader keep the two linked.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableView extends JTable
{
	protected TableColumnModel rowModel; // we reuse it as row model
	protected VerticalTableHeader rowHeader;

	/**
	 * Refreshes the look of an editor that is itself a component, or of a DefaultCellEditor's
	 * component; any other value is ignored.
	 */
	private void updateSubComponentUI(Object value) 
	{
		if( value==null )
			return;

		Component component = null;
		if( value instanceof Component )
			component = (Component)value;

		if( value instanceof DefaultCellEditor )
			component = ((DefaultCellEditor)value).getComponent();

		if( component!=null && component instanceof JComponent )
			((JComponent)component).updateUI();
	}

	public void updateUI() 
	{
		// Per-column editors and the default editors by class are refreshed first. GridTableUI is
		// then installed whatever the look and feel would supply.
		TableColumnModel colModel = getColumnModel();
		for(int column=0; column<colModel.getColumnCount(); column++ ){
			TableColumn tableColumn = colModel.getColumn(column);
			TableCellEditor cellEditor = tableColumn.getCellEditor();

			updateSubComponentUI(cellEditor);
		}

		Enumeration enumeration = defaultEditorsByColumnClass.elements();
		while( enumeration.hasMoreElements() )
			updateSubComponentUI(enumeration.nextElement());


		// we use a special UI
		setUI(new GridTableUI());
		resizeAndRepaint();
		invalidate();
	}

	private void tableRowsDeleted(TableModelEvent event)
	{
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();
		if( firstRow<0 )
			firstRow = 0;
	
		// Later entries get their model index lowered by deletedCount. For example, deleting rows
		// 2..3 of 6 maps entries 4 and 5 to model indexes 2 and 3.
		int deletedCount = lastRow-firstRow+1;

		// The data model has already lost the rows, so adding deletedCount back gives the row
		// model's present size; for example, 4 remaining plus 2 deleted gives 6.
		int oldRowCount = getRowCount()+deletedCount;
		TableColumnModel colModel = getRowModel();
		for (int i = lastRow+1; i < oldRowCount; i++) {
			TableColumn aColumn = colModel.getColumn(i);
			aColumn.setModelIndex(i-deletedCount);
		}
		// each removal shifts the following columns down to firstRow
		for (int i = firstRow; i <= lastRow; i++) {
			TableColumn aColumn = colModel.getColumn(firstRow);
			colModel.removeColumn(aColumn);
		}
		Rectangle rect = new Rectangle(0, getCellRect(firstRow, 0, false).y,
									   getColumnModel().getTotalColumnWidth(), 
									   0);
		rect.height = getCellRect(oldRowCount, 0, false).y - rect.y;
		if (selectionModel != null) {
			if (lastRow < 0)
				lastRow = getRowCount()-1;
			selectionModel.removeIndexInterval(firstRow, lastRow);
		}
		revalidate();
	}

	private void tableRowsInserted(TableModelEvent event)
	{
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();

		if (firstRow < 0)
			firstRow = 0;

		int rowCount = getRowCount();

		int insertedCount = lastRow-firstRow+1;

		TableColumnModel colModel = getRowModel();
		for (int i = firstRow; i < firstRow + insertedCount; i++) {
			// Each new entry takes model index i and the default row height as its width, and is
			// appended to the end of the row model.
			TableColumn newColumn = new TableColumn(i, getRowHeight());
			colModel.addColumn(newColumn);
		}
		Rectangle rect = new Rectangle(0, getCellRect(firstRow, 0, false).y, 
									   getColumnModel().getTotalColumnWidth(), 
									   0);
		rect.height = getCellRect(rowCount, 0, false).y - rect.y;
		if (selectionModel != null) {
			if (lastRow < 0)
				lastRow = getRowCount()-1;
			// insertIndexInterval shifts later selected indexes down by the inserted count; for
			// example, inserting 2 rows at 3 moves a selected row 5 to 7.
			selectionModel.insertIndexInterval(firstRow, lastRow-firstRow+1, true);
		}
		revalidate();
	}

	public void tableChanged(TableModelEvent event) 
	{
		// A null event, or a first row of -1 (TableModelEvent.HEADER_ROW), means the structure
		// changed. Columns are recreated when auto-created, the whole row model is rebuilt, and
		// any header present is resized.
		if ((event == null) || (event.getFirstRow() == -1)) {
			clearSelection();

			if( getAutoCreateColumnsFromModel() )
				createDefaultColumnsFromModel();

			rebuildRowModel();
			resizeAndRepaint();
			if (tableHeader != null)
				tableHeader.resizeAndRepaint();

			if (rowHeader != null)
				rowHeader.resizeAndRepaint();
			return;
		}
                
		if( event.getType()==TableModelEvent.INSERT ) {
			tableRowsInserted(event);
			return;
		}
                
		if( event.getType()==TableModelEvent.DELETE ) {
			tableRowsDeleted(event);
			return;
		}
                
		int modelColumn = event.getColumn();
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();
                
		Rectangle dirtyRegion;
		if( firstRow==-1 ) {
			firstRow = 0;
			lastRow = Integer.MAX_VALUE;
		}
                
		// A column of -1 (TableModelEvent.ALL_COLUMNS) dirties the full width of the rows, and the
		// row header is repainted as well.
		if( modelColumn==-1 ) { // whole rows changed
			dirtyRegion = new Rectangle(0, 
										getCellRect(firstRow, 0, false).y, 
										getColumnModel().
										getTotalColumnWidth(), 0);
			if (rowHeader != null)
				rowHeader.repaint();
		}else {     // A cell or column of cells has changed.
			int viewColumn = convertColumnIndexToView(modelColumn);
                
			// viewColumn will be -1 if the column is no longer in the table
			dirtyRegion = getCellRect(firstRow, viewColumn, false);
		}
                
		// A bounded range is repainted on its own: rows 2 to 3 give a region from the top of row 2
		// down to the top of row 4. A last row of Integer.MAX_VALUE means all rows, so the whole
		// table is resized instead.
		if (lastRow != Integer.MAX_VALUE) {
			dirtyRegion.height = getCellRect(lastRow+1, 0, false).y - 
				dirtyRegion.y;
			repaint(0, dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, 
					dirtyRegion.height);
		}
		else {
			resizeAndRepaint();
		}
	}

	public void rebuildRowModel()
	{
		TableModel dataModel = getModel();
		if (dataModel != null) {
			TableColumnModel rowModel = getRowModel();
			// tableChanged can run before initializeLocalVars creates the row model, for example
			// when the JTable constructor sets the data model, so a null row model is skipped.
			if (rowModel == null)
				return;

			// The table stops listening while entries are swapped, so it gets no event for each
			// removal or addition, and listens again at the end.
			rowModel.removeColumnModelListener(this);

			// remove old columns
			while (rowModel.getColumnCount() > 0) {
				TableColumn column = rowModel.getColumn(0);
				rowModel.removeColumn(column);
			}

			// one column per model row
			for (int i = 0; i < dataModel.getRowCount(); i++) {
				TableColumn newColumn = new TableColumn(i, getRowHeight());
				rowModel.addColumn(newColumn);
			}

			rowModel.addColumnModelListener(this);
		}
	}

	public TableColumnModel getRowModel()
	{
		return rowModel;
	}

	public void setRowModel(TableColumnModel newRowModel)
	{
		// Follows JTable.setColumnModel: the table moves its listener from the old model to the
		// new one, points the row header at it, and fires a rowModel property change.
		if (newRowModel == null)
			throw new IllegalArgumentException("Cannot set a null ColumnModel");

		TableColumnModel oldRowModel = rowModel;
		if (newRowModel != oldRowModel) {
			if (oldRowModel != null)
				oldRowModel.removeColumnModelListener(this);
			rowModel = newRowModel;
			newRowModel.addColumnModelListener(this);

			if (rowHeader != null)
				rowHeader.setColumnModel(newRowModel);
			firePropertyChange("rowModel", oldRowModel, newRowModel);
			resizeAndRepaint();
		}
	}

	public JTableHeader getRowHeader()
	{
		return rowHeader;
	}

	public void setRowHeader(VerticalTableHeader header)
	{
		if (rowHeader != header) {
			// detach the old header from this table
			if( rowHeader!=null )
				rowHeader.setTable(null);

			rowHeader = header;
			// attach the new header to this table
			if( rowHeader!=null )
				rowHeader.setTable(this);
		}
	}

	protected TableColumnModel createRowModel()
	{
		return new RowColumnModel();
	}

	protected void configureEnclosingScrollPane()
	{
		Container jviewport = getParent();
		if (jviewport instanceof JViewport) {
			Container scrollPane = jviewport.getParent();
			if (scrollPane instanceof JScrollPane) {
				JScrollPane scrollpane = (JScrollPane)scrollPane;
				// Make certain we are the viewPorts view and not, 
				// for example, the rowHeaderView of the ScrollPane -
				// an implementor of fixed columns might do this.
				JViewport viewport = scrollpane.getViewport();
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				scrollpane.setColumnHeaderView(getTableHeader());
				scrollpane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
				scrollpane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

				// The row model is rebuilt to match the current data before the row header over it
				// becomes the scroll pane's row header view.
				rebuildRowModel();
				// now our rowHeader
				scrollpane.setRowHeaderView(getRowHeader());
			}
		}
	}

	protected void initializeLocalVars()
	{
		// The row model is set before JTable's own initialisation runs; the row header is created
		// last and given that same model.
		setRowModel(createRowModel());
		super.initializeLocalVars();
		setRowHeader(new VerticalTableHeader(rowModel));
	}

	protected JTableHeader createDefaultTableHeader()
	{ 
		return new PlainTableHeader(columnModel);
	}

	//
	// Convert row indices between the row model and the view.
	//
	public int convertRowModelIndexToView(int rowModelIndex)
	{
		// Negative indexes pass through unchanged. Otherwise this is a linear search by model
		// index, giving -1 when no entry has it.
		if (rowModelIndex < 0)
			return rowModelIndex;
		TableColumnModel rowModel = getRowModel();
		for (int i = 0; i < rowModel.getColumnCount(); i++) 
			if ((rowModel.getColumn(i)).getModelIndex() == rowModelIndex)
				return i;
		return -1;
	}

	public int convertRowViewIndexToModel(int rowViewIndex)
	{
		if (rowViewIndex < 0)
			return rowViewIndex;
		TableColumn aColumn = getRowModel().getColumn(rowViewIndex);
		return aColumn.getModelIndex();
	}

	//
	// override since row heights come from the row model.
	//

	public Rectangle getCellRect(int row, int column, boolean includeSpacing)
	{
		// Columns are walked summing width plus margin until the index reaches column, then rows
		// the same way, with the row model's widths as heights. With column widths 50 and 70 and
		// margin 1, column 1 gives x 51 and width 71; without spacing and with an intercell width
		// of 1, that becomes x 51 and width 70. An index past the end, or a negative one, never
		// matches, which leaves x or y at the total extent.
		Rectangle rect = new Rectangle();
		int index = 0;
		int margin = getColumnModel().getColumnMargin();
		Enumeration enumeration = getColumnModel().getColumns();
		while( enumeration.hasMoreElements() ) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			rect.width = aColumn.getWidth() + margin;
			if( index==column )
				break;
			rect.x += rect.width;
			index++;
		}

		index = 0;
		margin = getRowModel().getColumnMargin();
		// the row model's column widths are the row heights
		enumeration = getRowModel().getColumns();
		while( enumeration.hasMoreElements() ) {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			rect.height = aColumn.getWidth() + margin;
			if( index==row )
				break;
			rect.y += rect.height;
			index++;
		}

		if (!includeSpacing) {
			Dimension spacing = getIntercellSpacing();
			rect.setBounds(rect.x + spacing.width / 2, rect.y + spacing.height 
						   / 2, rect.width - spacing.width, 
						   rect.height - spacing.height);
		}
		
		return rect;
	}

	public int getRowHeight(int row)
	{
		// Rows beyond the row model fall back to the default row height, which lets callers ask
		// for row + 1 past the end.
		if (row >= getRowModel().getColumnCount())
			return getRowHeight();
		TableColumn aColumn = getRowModel().getColumn(row);
		return aColumn.getWidth();
	}

	public int rowAtPoint(Point point)
	{
		// Only the y coordinate matters. With the default RowColumnModel the argument is read as a
		// vertical position, so a point above or below all rows gives -1.
		return getRowModel().getColumnIndexAtX(point.y);
	}

	public TableView(TableModel dm, TableColumnModel cm)
	{
		super(dm, cm, null);
	}

	/**
	 * A null column model makes JTable create a default one and set autoCreateColumnsFromModel, so
	 * the columns follow the data model.
	 */
	public TableView(TableModel tm)
	{
		super(tm, null, null);
	}
}
