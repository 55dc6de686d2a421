/*
 * Opens the symbol lookup window, or brings the existing one to the front when it is showing. A
 * missing or hidden window is replaced by a new StockSearchWindow registered on the owner frame.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SymbolLookupAction extends AbstractAction 
{
	public void actionPerformed(ActionEvent e) 
	{
		if ((MarketWatchFrame.getLookupWindow(owner) != null) && MarketWatchFrame.getLookupWindow(owner).window.isShowing())
		{
			if (MarketWatchFrame.getLookupWindow(owner).window.isShowing()) {
				MarketWatchFrame.getLookupWindow(owner).bringToFront();
			}
		}
		else {
			MarketWatchFrame.setLookupWindow(owner, new StockSearchWindow());
		}
	}
	
	public SymbolLookupAction(MarketWatchFrame o) {super("symbol-lookup"); this.owner = o;}
	
	private final MarketWatchFrame owner;
	

}
