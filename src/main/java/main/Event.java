package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import quote.QuoteEntryDialog;
import userIF.MessageDialog;

/**
 * Listener of the File, Data and Help menu items, matched on the item text.
 */
public class Event implements ActionListener
{
	private final Start app;

	/**
	 * "Exit" closes the window as its close box does: CloseListener saves, then the frame's close
	 * operation ends program A when it runs alone, or only hides it inside program B. "About" shows
	 * the window title in a message dialog. "Add Daily Quote" opens the dialog that appends a bar
	 * to the current quotes.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Items are matched on their text, so renaming a menu item cuts it off from its action
		// here.
		if (command.equals("Exit"))
		{
			// A WINDOW_CLOSING event runs the same listeners as the close box. A plain dispose
			// would not, and the save would be skipped.
			app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
		}
		else if (command.equals("About"))
		{
			MessageDialog about = new MessageDialog(app, "About", app.getTitle(), true);
			// The dialog is centred on the frame before it is shown.
			app.centerDialog(about);
			about.setVisible(true);
		}
		else if (command.equals("Add Daily Quote"))
		{
			new QuoteEntryDialog(app, command, true).setVisible(true);
		}
	}

	public Event(Start app)
	{
		this.app = app;
	}
}
