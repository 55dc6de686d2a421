/*
 * Plain JTableHeader that installs BaseHeaderUI, which keeps a reference to this header.
 */
package com.branotia.qg.jfc.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class PlainTableHeader extends JTableHeader {

	public PlainTableHeader(TableColumnModel model) {
		super(model);
		setUI(new BaseHeaderUI());
	}
}
