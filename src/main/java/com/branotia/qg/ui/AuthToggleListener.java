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
				private final JCheckBox proxyCheckBox;
				private final JTextField portField;
				private final JLabel portLabel;
				private final JTextField hostField;
				private final JCheckBox enableCheckBox;
				private final JLabel hostLabel;

				/**
				 * The SOCKS host and port fields follow the enable box, and turning SOCKS on clicks
				 * the proxy box off if it is on, so the two are never selected together.
				 */
				public void actionPerformed(ActionEvent e) {
					hostLabel.setEnabled(enableCheckBox.isSelected());
					hostField.setEnabled(enableCheckBox.isSelected());
					portLabel.setEnabled(enableCheckBox.isSelected());
					portField.setEnabled(enableCheckBox.isSelected());
					// doClick fires the proxy box's own listeners, as though the user had
					// clicked it.
					if (proxyCheckBox.isSelected() &&
					 enableCheckBox.isSelected()) proxyCheckBox.doClick();
				}

				/**
				 * The argument order is host label, box, host field, then port label, port field,
				 * then the proxy box; getting it wrong wires the wrong controls silently.
				 */
				AuthToggleListener(PreferencesDialog creator,JLabel hlabel,
				 JCheckBox sbox,JTextField htf,JLabel plabel,JTextField ptf,
				 JCheckBox pbox) {
					this.owner=creator;
					this.hostLabel=hlabel;
					this.enableCheckBox=sbox;
					this.hostField=htf;
					this.portLabel=plabel;
					this.portField=ptf;
					this.proxyCheckBox=pbox;
				}
			}
