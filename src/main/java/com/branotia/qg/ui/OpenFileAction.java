/*
 * Replaces the mail body of the owning MailFrame with the text of a file picked in an open dialog.
 * Cancelling leaves the body unchanged; an error while reading is printed and the body stays as it
 * was.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import com.branotia.qg.util.AppUtils;

class OpenFileAction extends AbstractAction {
   private final MailFrame owner;
   
   public OpenFileAction( MailFrame owner ) {
      super( "open-file" );
      this.owner = owner;
   }
   
   /** Open file dialog */
   public void actionPerformed( ActionEvent evt ) {
      JFileChooser chooser = new JFileChooser();
      if ( chooser.showOpenDialog( owner.window ) == JFileChooser.APPROVE_OPTION ) {
         File file = chooser.getSelectedFile();
         try {
            InputStream fis = new FileInputStream( file );
            String txt = new String( AppUtils.readStream( fis ) );
            owner.bodyArea.setText( txt );
         }
         catch ( Exception e ) {
            e.printStackTrace();
         }
      }
   }
}
