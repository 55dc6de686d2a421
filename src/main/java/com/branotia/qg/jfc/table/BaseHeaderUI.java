package com.branotia.qg.jfc.table;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

/*
 * Table header UI that keeps a reference to the header it is installed on.
 */
public class BaseHeaderUI extends BasicTableHeaderUI {

	/**
	 * Copied from header in installUI and null until the UI is installed.
	 */
	protected JTableHeader tableHeader;

	public void installUI(JComponent c) {
		super.installUI(c);
		this.tableHeader = header;
	}
}
