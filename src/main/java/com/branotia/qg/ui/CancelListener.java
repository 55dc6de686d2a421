/*
 * Closes the owning preferences dialog without saving its fields, by disposing the dialog that
 * PreferencesDialog.getDialog returns.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	private final PreferencesDialog owner;
   
   CancelListener( PreferencesDialog owner ) {
		this.owner = owner;
	}
   
   public void actionPerformed( final ActionEvent evt ) {
      PreferencesDialog.getDialog( owner ).dispose();
   }
   
}
