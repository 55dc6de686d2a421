/*
 * Holds the top-level column groups of a header and finds, for any column, the chain of groups it
 * sits under, which GroupableHeaderUI reads to size and paint group cells. The constructor
 * installs that UI and switches reordering off for good.
 */
package com.branotia.qg.jfc.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends JTableHeader {

	protected Vector headerGroups = null;
	private static final String UI_CLASS_ID = "GroupableTableHeaderUI";

	/**
	 * Called on every paint; it copies the model's column margin into each top-level group as its
	 * gap, and does nothing while no group was added.
	 */
	public void applyColumnMargin() {
		if (headerGroups == null) {
			return;
		}

		int margin = getColumnModel().getColumnMargin();
		Enumeration enumeration = headerGroups.elements();

		while (enumeration.hasMoreElements()) {
			ColumnGroup cGroup = (ColumnGroup) enumeration.nextElement();

			cGroup.setGap(margin);
		}
	}

	/**
	 * Returns the path from the first top-level group holding the column, or null when there are
	 * no groups or none holds it.
	 */
	public Enumeration getColumnGroups(TableColumn col) {
		if (headerGroups == null) {
			return null;
		}

		Enumeration enumeration = headerGroups.elements();

		while (enumeration.hasMoreElements()) {
			ColumnGroup cGroup = (ColumnGroup) enumeration.nextElement();
			Vector groups = cGroup.findPath(col, new Vector());

			if (groups != null) {
				return groups.elements();
			}
		}

		return null;
	}

	public void addColumnGroup(ColumnGroup cGroup) {
		if (headerGroups == null) {
			headerGroups = new Vector();
		}

		headerGroups.addElement(cGroup);
	}

	// Reordering is never allowed on a grouped header
	public void setReorderingAllowed(boolean reorderingAllowed) {
		// The argument is ignored, so both the constructor call and any later call leave
		// reordering off.
		this.reorderingAllowed = false;
	}

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
		setUI(new GroupableHeaderUI());
		setReorderingAllowed(false);
	}
}
