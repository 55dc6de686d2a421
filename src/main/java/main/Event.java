package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import userIF.MessageDialog;

/**
 * Listener of the File and Help menu items, matched on the item text.
 */
public class Event implements ActionListener
{
	private final Start app;

	/**
	 * "Exit" closes the window as its close box does: CloseListener saves, then the frame's close
	 * operation ends program A when it runs alone, or only hides it inside program B. "About" shows
	 * the window title in a message dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals("Exit"))
		{
			app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
		}
		else if (command.equals("About"))
		{
			MessageDialog about = new MessageDialog(app, "About", app.getTitle(), true);
			app.centerDialog(about);
			about.setVisible(true);
		}
	}

	public Event(Start app)
	{
		this.app = app;
	}
}
