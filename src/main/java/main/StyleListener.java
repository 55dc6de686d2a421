package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;

/*
	Changes the style of the price chart to reflect the choice the user has made.
	(close, bar, candlestick).
*/
public class StyleListener implements ActionListener
{
	private Start owner;
	private ButtonGroup styleGroup;

	//-----------------------------------------------------
	/** Invoked when a chart style is selected.
	@param e Action event.
	*///-----------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// A button in the group must be selected, since getSelection returns null otherwise.
		String command = styleGroup.getSelection().getActionCommand();
		if (command.equals("bar"))
		{
			owner.setPriceChartType(Start.STYLE_BAR);
			owner.getChartPanel().getChart("price").repaint();
			// The stored number matches the style constant passed above, so the three branches
			// must stay in step.
			owner.appProperties.setProperty("pcStyle", "1");
		}
		else if (command.equals("close"))
		{
			owner.setPriceChartType(Start.STYLE_CLOSE);
			owner.getChartPanel().getChart("price").repaint();
			owner.appProperties.setProperty("pcStyle", "0");
		}
		else if (command.equals("candle"))
		{
			owner.setPriceChartType(Start.STYLE_CANDLE);
			owner.getChartPanel().getChart("price").repaint();
			owner.appProperties.setProperty("pcStyle", "2");
		}
	}

	//---------------------------------------------------------
	/** Constructor for a chart style listener.
		@param g Group of the style buttons.
		@param owner Owner.
	*///---------------------------------------------------------
	public StyleListener(ButtonGroup g, Start owner)
	{
		this.owner = owner;
		this.styleGroup = g;
	}
}
