/*
 * Deletes the table rows selected in the portfolio window from the security behind the selected
 * tree node. Each row asks for confirmation unless the "confirm.stock.delete" property is "false",
 * and after each removal followTree rebuilds the tree node and the table.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.portfolio.Trade;
import com.branotia.qg.util.AppUtils;

class DeleteEntryAction extends AbstractAction 
{
	public void actionPerformed(ActionEvent e) 
	{
		int rows[] = PortfolioWindow.tableOf(owner).getSelectedRows();
		
		// Walking from the last selected index down means a removal never shifts a lower index
		// that is still waiting; e.g. rows {1, 3} remove row 3 and then row 1.
		for(int i=rows.length-1; i>=0;i--) 
		{
			TreePath path = PortfolioWindow.treeOf(owner).getSelectionPath();
			Object node = path.getLastPathComponent();
			// A trade leaf's entry is that of its type node, one level up.
			DataStore store = ((SymbolNode) (node instanceof Trade ? path.getParentPath().getLastPathComponent() : node)).security;
			// OK in the OK/Cancel dialog returns the same value as YES_OPTION, so OK confirms; the
			// dialog names the tree node and appears once for each row.
			if(rows[i] != -1 && 
					("false".equals(AppUtils.properties.getProperty("confirm.stock.delete")) || 
							JOptionPane.showConfirmDialog(owner.window,
							"Confirm deletion of "+node+"?", "Delete Entry",
							JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE) ==
							JOptionPane.YES_OPTION) )
			{
				// The row index reads the vector the table model shows, fetched again on each
				// pass.
				Object entry = DataTableModel.rowsOf(PortfolioWindow.tableModelOf(owner)).elementAt(rows[i]);
				if(entry instanceof PriceAlert)
					store.removeEntry(entry);
				else if(entry instanceof Trade)
					store.removeEntry(entry);
				
				else
				System.out.println("CutAction: huh? "+entry.getClass());
				// The tree and the table follow after each removal.
				PortfolioWindow.tableModelOf(owner).followTree();
			}
		}
	}

	
	public DeleteEntryAction(PortfolioWindow p){super("delete-entry"); owner = p;}
	private final PortfolioWindow owner;
}
