package chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gives the chart container the keyboard focus on a mouse press, so that its cursor handlers
 * receive the arrow keys.
 */
public class ChartMouseListener extends MouseAdapter
{
	private ChartContainer container;

	public void mousePressed(MouseEvent e)
	{
		// Without the focus, the container's key listeners get no arrow keys.
		container.requestFocusInWindow();
	}

	public ChartMouseListener(ChartContainer container)
	{
		this.container = container;
	}
}
