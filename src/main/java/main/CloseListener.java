package main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
	A close listener that gets invoked when the user closes the application window.
*/
class CloseListener extends WindowAdapter
{
	private final Start owner;

	//-----------------------------------------------------------
	/** Called on window closing. Saves the application settings.
	@param e Window event.
	*///-----------------------------------------------------------
	public void windowClosing(WindowEvent e)
	{
		// Listeners run before JFrame's default close operation, so settings are written on every
		// close request.
		owner.saveSettings();
	}

	//---------------------------------------------
	/** Constructor for a close listener.
        @param owner Owner.
        *///---------------------------------------------
	CloseListener(Start owner)
	{
		this.owner = owner;
	}
}
