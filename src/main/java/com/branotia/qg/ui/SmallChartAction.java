/*
 * Toggles MarketWatchFrame.chartFrame with a BorderedToggleButton: the button's selected state
 * sets the chart's visibility and is recorded as "1" or "0" in the "show_smallChart" property. The
 * event source must be that button type, or the cast fails.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.BorderedToggleButton;

class SmallChartAction extends AbstractAction 
{
	public void actionPerformed(ActionEvent e) 
	{
		final BorderedToggleButton button =(BorderedToggleButton) e.getSource();
		if(button.isSelected())
		{
			MarketWatchFrame.chartFrame.setVisible(true);
			AppUtils.properties.setProperty("show_smallChart","1");
		}
		else 
		{
			MarketWatchFrame.chartFrame.setVisible(false);
			AppUtils.properties.setProperty("show_smallChart","0");
		}
			
	}
	public SmallChartAction(MarketWatchFrame o) {super("show-smallChart"); this.owner = o;}
	private final MarketWatchFrame owner;
	

}
