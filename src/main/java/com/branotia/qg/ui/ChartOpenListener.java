package com.branotia.qg.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import main.Start;

class ChartOpenListener extends MouseAdapter {

	public void mouseClicked(MouseEvent mouseevent) {
		if (mouseevent.getClickCount() >= 2) {

			// The key of the current entry, SYM[.sfx].mkt, not of the stored table.
			String s = TableData.getCurrentEntry().getKey();
			((AbstractButton) BaseWindow.components.get("show_techChart")).setSelected(true);
			Start startwindow = (Start) MarketWatchFrame.startWindow;
			if (startwindow.isVisible()) startwindow.toFront();
			else startwindow.setVisible(true);
			// symbol without its country extension
			startwindow.loadTicker(s.substring(0, s.lastIndexOf(".")), "na");
		}
	}

	ChartOpenListener(TableData table) {
		portfolio = table;
	}

	private final TableData portfolio;
}
