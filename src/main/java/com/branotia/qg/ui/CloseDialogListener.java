/*
 * Disposes the owning preferences dialog when its action fires, leaving the field values unsaved,
 * as CancelListener does.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
	private final PreferencesDialog owner;
   
   CloseDialogListener( PreferencesDialog owner ) {
		this.owner = owner;
	}
   
   public void actionPerformed( final ActionEvent evt ) {
		PreferencesDialog.getDialog( owner ).dispose();
	}
   
}
