/*
 * Saves the fields in the owning preferences dialog's content pane and then disposes the dialog,
 * doing what ContentPaneListener and CloseDialogListener do, in that order.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
	private final PreferencesDialog owner;
   
   SaveAndCloseListener( PreferencesDialog owner ) {
		this.owner = owner;
	}
   
   public void actionPerformed( final ActionEvent evt ) {
		PreferencesDialog.saveFieldsFrom( owner, PreferencesDialog.getDialog( owner ).getContentPane() );
		PreferencesDialog.getDialog( owner ).dispose();
	}
   
}
