/*
 * Keeps a menu item in step with an internal frame: whenever the frame is activated, its item is
 * marked selected.
 */
package com.branotia.qg.ui;

import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class MenuSyncFrameListener extends InternalFrameAdapter 
{

	public void internalFrameActivated(InternalFrameEvent e) 
	{
		menuItem.setSelected(true);
	}
	
	MenuSyncFrameListener(JMenuItem m) {this.menuItem = m;}
	final private JMenuItem menuItem;
}
