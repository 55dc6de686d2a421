/*
 * Toggle action for the technical chart window held in MarketWatchFrame.startWindow, which records
 * the button's state as "1" or "0" in "show_techChart".
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.BorderedToggleButton;

import main.Start;

class TechChartAction extends AbstractAction 
{
	public void actionPerformed(ActionEvent e) 
	{
		final BorderedToggleButton button = (BorderedToggleButton) e.getSource();
		if(button.isSelected()) 
		{
			// Selecting the button shows the window.
			MarketWatchFrame.startWindow.setVisible(true);
			AppUtils.properties.setProperty("show_techChart","1");
		}
		else 
		{
			((Start)MarketWatchFrame.startWindow).saveSettings();
			// On deselection, the window, cast to Start, saves its settings before the state is
			// recorded.
			AppUtils.properties.setProperty("show_techChart","0");
		}
		
	}
	public TechChartAction(MarketWatchFrame o) {super("show-techChart"); this.owner=o;}
	private final MarketWatchFrame owner;

}
