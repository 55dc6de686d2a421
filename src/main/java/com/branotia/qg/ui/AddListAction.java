/*
 * Asks for a list name and opens a frame showing a new, empty table with that name; cancelling the
 * dialog opens nothing.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class AddListAction extends AbstractAction {


	public AddListAction(MarketWatchFrame listpanel) {
		super("add-list");
		panel = listpanel;
	}

	public void actionPerformed(ActionEvent actionevent) {
		String s = JOptionPane.showInputDialog(panel.window, "Enter new list name:", "New List", JOptionPane.QUESTION_MESSAGE);
		// Only Cancel returns null here; an empty name still creates a list.
		if (s == null) return;
		MarketWatchFrame.buildListFrame(panel, new TableData(s)).setVisible(true);
	}
	private final MarketWatchFrame panel;
}
