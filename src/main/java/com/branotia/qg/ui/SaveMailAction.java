package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

			/** Action to save a message to local disk. */
		class SaveMailAction
			extends AbstractAction
		{

				/** The associated mail frame. */
			private final MailFrame owner;

			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setSelectedFile(new File("QGmail.txt"));
				if (chooser.showSaveDialog(owner.window)==JFileChooser.APPROVE_OPTION) {
					try {
						// The FileWriter is passed straight to write and not closed here, and it
						// uses the platform default charset.
						owner.bodyArea.write(new FileWriter(chooser.getSelectedFile()));
					}
					catch (Exception ex) { ex.printStackTrace(); }
				}
			}

				/** Creates a new save-file action for the given mail frame. */
			public SaveMailAction(MailFrame creator)
				{ super("save-file"); this.owner=creator; }
		}
