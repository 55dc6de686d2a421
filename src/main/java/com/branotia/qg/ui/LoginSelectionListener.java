/*
 * When a provider is chosen in the preferences dialog, fills the login, password and save-checkbox
 * fields from that provider's stored properties. Each field also gets its property key as client
 * property "cf", so that key always follows the selected provider.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.branotia.qg.util.AppUtils;

class LoginSelectionListener implements ActionListener {

	private final PreferencesDialog loginPanel;
	private final JCheckBox savedCheckBox;
	private final JPasswordField passwordField;
	private final JTextField loginField;

	public void actionPerformed(ActionEvent actionevent) {
		
		int providerIdx = PreferencesDialog.getProviderBox(loginPanel).getSelectedIndex();
		// The provider name is read from row 0 of the providers array at the selected index.
		// Lower-cased, it is the key prefix: for example, "Abc" gives the keys abc.login,
		// abc.password and abc.save.
		String providerText = PreferencesDialog.getProviders(loginPanel)[0][providerIdx].toString();
		String s = providerText.toLowerCase();
		loginField.setText(AppUtils.properties.getProperty((new StringBuffer(String.valueOf(s))).append(".login").toString()));
		loginField.putClientProperty("cf", (new StringBuffer(String.valueOf(s))).append(".login").toString());
		passwordField.setText(AppUtils.properties.getProperty((new StringBuffer(String.valueOf(s))).append(".password").toString()));
		passwordField.putClientProperty("cf", (new StringBuffer(String.valueOf(s))).append(".password").toString());
		// With no stored save setting, the box defaults to checked.
		savedCheckBox.setSelected((Boolean.valueOf(AppUtils.properties.getProperty((new StringBuffer(String.valueOf(s))).append(".save").toString(), "true"))).booleanValue());
		savedCheckBox.putClientProperty("cf", (new StringBuffer(String.valueOf(s))).append(".save").toString());
	}
	LoginSelectionListener(PreferencesDialog preferencesdialog, JTextField jtextfield, JPasswordField jpasswordfield, JCheckBox jcheckbox) {
		loginPanel = preferencesdialog;
		loginField = jtextfield;
		passwordField = jpasswordfield;
		savedCheckBox = jcheckbox;
	}
}
