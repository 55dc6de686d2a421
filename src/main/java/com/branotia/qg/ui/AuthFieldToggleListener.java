/*
 * Enables the user and password labels and fields on each action event when the check box is
 * selected, and disables them otherwise.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

			class AuthFieldToggleListener
				implements ActionListener
			{

				private final PreferencesDialog owner;
				private final JTextField passwordField;
				private final JLabel passwordLabel;
				private final JTextField userField;
				private final JCheckBox enableCheckBox;
				private final JLabel userLabel;

				public void actionPerformed(ActionEvent e) {
					userLabel.setEnabled(enableCheckBox.isSelected());
					userField.setEnabled(enableCheckBox.isSelected());
					passwordLabel.setEnabled(enableCheckBox.isSelected());
					passwordField.setEnabled(enableCheckBox.isSelected());
				}

				/**
				 * The arguments are, in order, the user label, check box, user field, password
				 * label and password field; swapping two of them silently wires the wrong
				 * controls.
				 */
				AuthFieldToggleListener(PreferencesDialog creator,JLabel ulabel,
				 JCheckBox ubox,JTextField utf,JLabel plabel,JTextField ptf) {
					this.owner=creator;
					this.userLabel=ulabel;
					this.enableCheckBox=ubox;
					this.userField=utf;
					this.passwordLabel=plabel;
					this.passwordField=ptf;
				}
			}
