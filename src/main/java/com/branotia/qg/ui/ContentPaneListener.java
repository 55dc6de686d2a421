/*
 * Saves the fields in the owning preferences dialog's content pane, keeping the dialog open,
 * unlike SaveAndCloseListener, which also disposes it.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContentPaneListener implements ActionListener {
	private final PreferencesDialog owner;
   
   ContentPaneListener( PreferencesDialog owner ) {
		this.owner = owner;
	}
   
   public void actionPerformed( final ActionEvent evt ) {
		PreferencesDialog.saveFieldsFrom( owner, PreferencesDialog.getDialog( owner ).getContentPane() );
	}
   
}
