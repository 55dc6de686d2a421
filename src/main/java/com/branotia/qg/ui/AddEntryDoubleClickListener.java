package com.branotia.qg.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AddEntryDoubleClickListener extends MouseAdapter {


	public void mouseClicked(MouseEvent mouseevent) {
		// A double click sorts the current list by model column 29, the company name.
		if (mouseevent.getClickCount() >= 2) TableData.getCurrent().sortByColumn(29);
	}

	AddEntryDoubleClickListener(MarketWatchFrame listpanel) {
		panel = listpanel;
	}
	
	private final MarketWatchFrame panel;
}
