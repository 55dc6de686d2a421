/*
 * Sends the mail frame's message through a MailWriter opened to the host in the mail.relay
 * property. It first checks that both addresses contain '@' and that the body is not blank. It
 * then writes the From, To, Subject and X-Mailer headers, a blank line and the body, updating the
 * status text at each stage. After a successful send it offers another message and closes the
 * window if the user declines.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.MailWriter;

			/** Action to send a message. */
		class SendMailAction
			extends AbstractAction
		{

				/** The associated mail frame. */
			private final MailFrame owner;

			public void actionPerformed(ActionEvent e) {
				String from = owner.fromField.getText();
				String to = owner.toField.getText();
				// Only the presence of '@' is tested, so "a@" passes, and a bad sender address
				// also gets this recipient message.
				if (to.equals("") || to.indexOf('@')==-1
					|| from.equals("") || from.indexOf('@')==-1) {
					JOptionPane.showMessageDialog(owner.window,
					 "Wrong recipient e-mail address format.","Format Error",
					 JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (owner.bodyArea.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(owner.window,
					 "Cannot send an empty message.","Empty Message",
					 JOptionPane.ERROR_MESSAGE);
					return;
				}
				MailWriter writer;
				PrintStream out;
				try {
					writer = new MailWriter(
					AppUtils.properties.getProperty("mail.relay", "mail.example"));
					owner.setStatusText("Server contacted...");
					writer.setSender(from);
					writer.addRecipient(to);
					out = writer.startData();
					owner.setStatusText("Sending message");
					out.println("From: "+from);
					out.println("To: "+to);
					out.println("Subject: "+owner.subjectField.getText());
					out.println("X-Mailer: "+TreeUtils.getVersion());
					// The empty line separates the headers from the body.
					out.println();
					out.println(owner.bodyArea.getText());
					writer.finish();
				}
				catch (Exception ex) {
					// Any failure while connecting or writing ends here, so "Message sent!" and
					// the follow-up dialog never appear.
					System.out.println(ex);
					owner.setStatusText("Error: the message couldn't be sent");
					return;
				}
				owner.setStatusText("Message sent!");
				if (JOptionPane.showConfirmDialog(owner.window,
				"Your message was sent.\nThank you for your feedback.\nSend another message?",
				"Send Successful",JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE)==JOptionPane.NO_OPTION)
					owner.disposeWindow();
			}

				/** Creates a new send-message action for the given mail frame. */
			public SendMailAction(MailFrame creator)
				{ super("send-message"); this.owner=creator; }
		}
