package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

			class AuthToggleListener
				implements ActionListener
			{

				private final PreferencesDialog owner;
				private final JCheckBox dependentCheckBox;
				private final JTextField passwordField;
				private final JLabel passwordLabel;
				private final JTextField userField;
				private final JCheckBox enableCheckBox;
				private final JLabel userLabel;

				/**
				 * The user and password fields follow the enable box, and turning authentication
				 * on clicks the dependent box off if it is on, so the two are never selected
				 * together.
				 */
				public void actionPerformed(ActionEvent e) {
					userLabel.setEnabled(enableCheckBox.isSelected());
					userField.setEnabled(enableCheckBox.isSelected());
					passwordLabel.setEnabled(enableCheckBox.isSelected());
					passwordField.setEnabled(enableCheckBox.isSelected());
					// doClick fires the dependent box's own listeners, as though the user had
					// clicked it.
					if (dependentCheckBox.isSelected() &&
					 enableCheckBox.isSelected()) dependentCheckBox.doClick();
				}

				/**
				 * The argument order is label, box, field, then password label, field, then the
				 * dependent box; getting it wrong wires the wrong controls silently.
				 */
				AuthToggleListener(PreferencesDialog creator,JLabel ulabel,
				 JCheckBox ubox,JTextField utf,JLabel plabel,JTextField ptf,
				 JCheckBox tbox) {
					this.owner=creator;
					this.userLabel=ulabel;
					this.enableCheckBox=ubox;
					this.userField=utf;
					this.passwordLabel=plabel;
					this.passwordField=ptf;
					this.dependentCheckBox=tbox;
				}
			}
