/*
 * Removes the DataStore behind each selected row of the current table, asking once per entry
 * unless the confirm.stock.delete property is "false".
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

		class DeleteStockAction
			extends AbstractAction
		{
			private final MarketWatchFrame owner;

			public void actionPerformed(ActionEvent e) {
				TableData td = TableData.getCurrent();
				int sel[] = td.table.getSelectedRows();
				DataStore s;
				// The loop runs backward, so a row shift caused by a removal only touches rows
				// already handled.
				for (int i=sel.length-1;i>=0;i--) {
					if (sel[i]!=-1)
					if ((s=(DataStore)
					 td.getValueAt(sel[i],
					 -1))!=null)
					if ("false".equals(AppUtils.properties
					 .getProperty("confirm.stock.delete")) ||
					 JOptionPane.showConfirmDialog(owner.window,
					  "Confirm deletion of "+s+
					  "?","Delete Entry",JOptionPane.OK_CANCEL_OPTION,
					  JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION)
						td.removeEntry(s);
				}
			}

			public DeleteStockAction(MarketWatchFrame creator)
				{ super("delete-entry"); this.owner=creator; }
		}
