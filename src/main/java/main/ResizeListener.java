package main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
	Listens for component events, i.e. frame resize events. The resizing of the frame
	moves the divider of the split pane.
*/
class ResizeListener extends ComponentAdapter
{
	private final Start owner;

	//---------------------------------------------------------
	/** Invoked when the component's size changes.
	@param e Component (frame) event.
	*///---------------------------------------------------------
	public void componentResized(ComponentEvent e)
	{
		// Keeps the chart at frame width less the 155 pixel side panel, matching initGui. A
		// divider moved by hand is reset on the next resize.
		int dl = owner.getWidth() - 155;
		owner.splitPane.setDividerLocation(dl);
	}

	//-----------------------------------------------------------------
	/** Constructor for a resize listener.
	@param owner Owner.
	*///-----------------------------------------------------------------
	ResizeListener(Start owner)
	{
		this.owner = owner;
	}
}
