/*
 * Builds a window for writing a mail message, with From, To and Subject fields in a grid above a
 * scrolling body area. loadDefaults names the menu and toolbar entries and the actions they call,
 * and getActions supplies those actions, among them send, open and save, which work on this frame.
 * The constructor runs initWindow and only then shows the window. The fields are package-visible,
 * so that those actions can read and fill them.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.TextAction;

import com.branotia.qg.util.AppUtils;

/**
 * Window for composing and sending e-mail.
 */
public class MailFrame extends BaseWindow implements MouseListener, Observer, ActionListener, WindowListener {
   JTextField subjectField;
   JTextField toField;
   JTextField fromField;
   /**
    * Created at declaration so it exists whenever getActions reads its text actions; the other
    * fields are set in initWindow.
    */
   JTextArea bodyArea = new JTextArea();
   
   /**
    * The toolbar string lists action names separated by spaces, and each menu name finds its
    * Label, Image, Tooltip, Action and Accelerator entries under keys that begin with that name,
    * e.g. "send" gives "sendAction" with the value "send-message".
    */
   protected Object[][] loadDefaults() {
      return new Object[][] {
            { "toolbar",         "- send - open save - cut copy paste" },
            { "menubar",         new String[] { "file", "edit", "help" } },
            { "fileMenu",        new String[] { "send", "open", "save", "-", "+toolbar", "+status", "-", "exit" } },
            { "fileLabel",       "Mail" },
            { "fileMnemonic",    "m" },
            { "openLabel",       "Open" },
            { "openImage",       "/images/open.gif" },
            { "openTooltip",     "open a previously saved message" },
            { "openAction",      "open-file" },
            { "saveLabel",       "Save" },
            { "saveImage",       "/images/save.gif" },
            { "saveTooltip",     "save message text for later use" },
            { "saveAction",      "save-file" },
            { "sendLabel",       "Send" },
            { "sendImage",       "/images/envelopeout.gif" },
            { "sendTooltip",     "send mail now" },
            { "sendAction",      "send-message" },
            { "toolbarLabel",    "Toolbar" },
            { "toolbarAction",   "toolbar-toggle" },
            { "toolbarAccelerator", "T" },
            { "statusLabel",     "Status Bar" },
            { "statusAction",    "status-toggle" },
            { "statusAccelerator", "S" },
            { "exitLabel",       "Exit" },
            { "exitMnemonic",    "x" },
            { "exitAccelerator", "Q" },
            { "editMenu",        new String[] { "cut", "copy", "paste" } },
            { "editLabel",       "Edit" },
            { "editMnemonic",    "e" },
            { "editAction",      "close" },
            { "cutLabel",        "Cut" },
            { "cutImage",        "/images/cut.gif" },
            { "cutTooltip",      "Move selection to clipboard" },
            { "cutAction",       "cut-to-clipboard" },
            { "cutAccelerator",  "X" },
            { "copyLabel",       "Copy" },
            { "copyImage",       "/images/copy.gif" },
            { "copyTooltip",     "Copy selection to clipboard" },
            { "copyAction",      "copy-to-clipboard" },
            { "copyAccelerator", "C" },
            { "pasteLabel",      "Paste" },
            { "pasteImage",      "/images/paste.gif" },
            { "pasteTooltip",    "Paste clipboard to selection" },
            { "pasteAction",     "paste-from-clipboard" },
            { "pasteAccelerator", "V" },
            { "helpMenu",        new String[] { "topics", "-", "about" } },
            { "helpLabel",       "Help" },
            { "topicsLabel",     "Topics" },
            { "topicsAction",    "view-help" },
            { "topicsObject",    "Feedback" },
            { "aboutLabel",      "About..." },
            { "aboutAction",     "about-message" },
      };
   }
   
   /**
    * Joins bodyArea's text actions with the base window's, then TextAction.augmentList adds the
    * send, open and save actions, each replacing any action already listed under the same name;
    * OpenFileAction's "open-file" matches "openAction" in loadDefaults.
    */
   public Action[] getActions() {
      Action [] textActions = TextAction.augmentList( 
            TreeUtils.concatActions( bodyArea.getActions(), super.getActions() ),
            new Action[] {
                  new SendMailAction( this ),
                  new OpenFileAction( this ),
                  new SaveMailAction( this )
            }
      );
      return textActions;
   }
   
   public void initWindow( int options ) {
      // Title, size and appName are set before the base window initializes.
      setWindowTitle( "QuoteGrabber Mail Agent" );
      defaultSize.setSize( 435, 455 );
      appName = "ml";
      super.initWindow( options );
      
      JPanel p1 = new JPanel( new GridBagLayout() );
      AppUtils.addGridBagComponent( p1, new JLabel( "From:" ), 
            0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5 );
      // The sender defaults to the "user.e-mail" property, or to placeholder text when that
      // property is unset.
      fromField = new JTextField( AppUtils.properties.getProperty( "user.e-mail", "YOUR E-MAIL HERE" ) );
      AppUtils.addGridBagComponent( p1, fromField, 
            1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.2, 0, 5, 5, 5, 5 );
      // Each row weights its label, field and empty filler label as 0, 0.2 and 0.1, so the field
      // takes two thirds of any extra width and the filler one third.
      AppUtils.addGridBagComponent( p1, new JLabel(),      2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0, 5, 5, 5, 5 );
      
      AppUtils.addGridBagComponent( p1, new JLabel( "To:" ), 
            0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5 );
      // The recipient and the subject start filled in for a bug report; the user can edit both
      // before sending.
      toField = new JTextField( "bugs@mail.example" );
      AppUtils.addGridBagComponent( p1, toField, 
            1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.2, 0, 5, 5, 5, 5 );
      AppUtils.addGridBagComponent( p1, new JLabel(),      2, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0, 5, 5, 5, 5 );
      
      AppUtils.addGridBagComponent( p1, new JLabel( "Subject:" ), 
            0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 5, 5, 5, 5 );
      subjectField = new JTextField( "QuoteGrabber bug report" );
      AppUtils.addGridBagComponent( p1, subjectField, 
            1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.2, 0, 5, 5, 5, 5 );
      AppUtils.addGridBagComponent( p1, new JLabel(),      2, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0, 5, 5, 5, 5 );
      
      // The grid sits at the top, and the scrolling body fills the remaining center space.
      centerPanel.add( p1, BorderLayout.NORTH );
      
      JScrollPane scroller = new JScrollPane( bodyArea );
      centerPanel.add( scroller, BorderLayout.CENTER );
   }
   
   /**
    * The window is shown only after initWindow has added all the fields.
    */
   public MailFrame()  {
      super();
      initWindow( 13 );
      window.setVisible( true );
   }
}
