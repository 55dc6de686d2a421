/*
 * Moves the selected rows of the current table to the owner frame's clipboard. Each row's
 * DataStore is removed, with a confirmation unless confirm.stock.delete is "false", and whatever
 * removeEntry returns is appended.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

		class CutStockAction
			extends AbstractAction
		{
			private final MarketWatchFrame owner;

			public void actionPerformed(ActionEvent e) {
				TableData td = TableData.getCurrent();
				int sel[] = td.table.getSelectedRows();
				// The clipboard is emptied even when every deletion is then cancelled.
				MarketWatchFrame.getClipboard(owner).setSize(0);
				DataStore s;
				// Going from the last selection backward fills the clipboard in reverse row order.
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
					  JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION) {
						MarketWatchFrame.getClipboard(owner).addElement(td.removeEntry(s));
					}
				}
			}

			public CutStockAction(MarketWatchFrame creator)
				{ super("cut-to-clipboard"); this.owner=creator; }
		}
