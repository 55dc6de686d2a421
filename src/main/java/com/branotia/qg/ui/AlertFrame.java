/*
 * Shows the price alerts of the current table entry in a table with grouped headers, above a log
 * of alert events, with a combo box that picks whose alerts are shown. show() keeps at most one
 * showing frame in a static field, and package helpers such as RemoveEntryAction reach its private
 * parts through the static accessors. The constructor creates every component before initWindow
 * lays them out, restores column widths and the divider position from "av." properties and wires
 * the listeners; windowClosed writes those two settings back. A vetoable listener is registered
 * once, when the class loads, to watch application property changes.
 */
package com.branotia.qg.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import com.branotia.qg.jfc.table.ColumnGroup;
import com.branotia.qg.jfc.table.GroupableTableHeader;
import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.portfolio.PriceAlert;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Persistable;
import com.branotia.qg.util.ValueTypes;

public class AlertFrame extends BaseWindow implements Persistable, MouseListener, ActionListener, WindowListener {
   /**
    * Frame built by the last show() call that needed a new one; it stays set after its window
    * closes, so show() checks isShowing as well as null.
    */
   private static AlertFrame instance;
   /**
    * True only when both mail properties exist as the class loads; afterwards each Configure
    * dialog overwrites it, so cancelling the dialog sets it false even when both properties are
    * already present.
    */
   static boolean alertsEnabled =
      AppUtils.properties.containsKey( "alert.e-mail" ) &&
         AppUtils.properties.containsKey( "mail.relay" );
   
   private final TableData state;
   private final DataStore[] alerts;
   /**
    * Field initializers run before the constructor body, so this is already set when initWindow
    * selects it in the combo box.
    */
   private DataStore selectedAlert = TableData.getCurrentEntry();
   private final JTable table;
   private final JSplitPane splitPane;
   private final JList logList;
   private final JLabel logLabel;
   private final JComboBox alertCombo;
   private final AbstractAction removeAction;
   
   static {
      AppUtils.vetoableSupport.addVetoableChangeListener( new AlertPropertyVetoListener() );
   }
   
   /**
    * These static accessors let other classes in the package read and set the private fields of a
    * given frame.
    */
   static JComboBox getAlertCombo( AlertFrame frame ) {
      return frame.alertCombo;
   }
   
   static DataStore[] getAlerts( AlertFrame frame ) {
      return frame.alerts;
   }
   
   /**
    * Returns its argument, so a caller can store and use the new selection in one expression.
    */
   static DataStore setSelectedAlert( AlertFrame frame, DataStore alert ) {
      frame.selectedAlert = alert;
      return alert;
   }
   
   static JList getLogList( AlertFrame frame ) {
      return frame.logList;
   }
   
   static AlertFrame getInstance() {
      return instance;
   }
   
   static DataStore getSelectedAlert( AlertFrame frame ) {
      return frame.selectedAlert;
   }
   
   static JTable getTable( AlertFrame frame ) {
      return frame.table;
   }
   
   /**
    * Menu settings for the base window as key and value pairs; each name in a menu list, such as
    * "delete", finds its label, image, tooltip and action under keys that begin with that name,
    * and "remove-entry" matches the name the constructor gives RemoveEntryAction.
    */
   protected Object[][] loadDefaults() {
      return new Object[][] {
            { "menubar",         new String[] { "file" } },
            { "fileMenu",        new String[] { "configure", "delete", "-", "+toolbar", "-", "close" } },
            { "fileLabel",       "Alerts" },
            { "fileMnemonic",    "f" },
            { "deleteLabel",     "Delete Alert" },
            { "deleteImage",     "/images/deleterow.gif" },
            { "deleteTooltip",   "remove an alert" },
            { "deleteAction",    "remove-entry" },
            { "saveLabel",       "Save" },
            { "saveImage",       "/images/save.gif" },
            { "saveTooltip",     "Save to a file" },
            { "configureLabel",  "Configure" },
            { "configureAction", "configure-alert-mail" },
            { "configureTooltip", "Save to a file" },
            { "toolbarLabel",    "Toolbar" },
            { "toolbarAction",   "toolbar-toggle" },
            { "toolbarAccelerator", "T" },
            { "statusLabel",     "Status Bar" },
            { "statusAction",    "status-toggle" },
            { "statusAccelerator", "S" },
            { "closeLabel",      "Close" },
            { "closeMnemonic",   "c" },
            { "closeAccelerator","D" },
            { "closeAction",     "exit" },
            { "exitLabel",       "Exit" },
            { "exitMnemonic",    "x" },
            { "exitAccelerator", "Q" },
            { "editMenu",        new String[] { "cut", "copy", "paste" } },
            { "editLabel",       "Edit" },
            { "editMnemonic",    "e" },
            { "editAction",      "close" },
            { "helpMenu",        new String[] { "topics", "-", "about" } },
            { "helpLabel",       "Help" },
            { "topicsLabel",     "Topics" },
            { "aboutLabel",      "About..." },
            { "aboutAction",     "about-message" },
      };
   }
   
   /**
    * A new frame is built when none exists or the last one is no longer showing; otherwise the
    * showing frame is only brought to the front.
    */
   public static final void show() {
      if ( instance == null || ! instance.window.isShowing() ) {
         instance = new AlertFrame();
      } else {
         if ( instance.window.isShowing() ) { ( (JFrame) instance.window ).toFront(); }
      }
   }
   
   /**
    * Each final component is created before initWindow, because initWindow and configureColumns
    * use them; the frame becomes visible only after layout.
    */
   private AlertFrame() {
      super();
      state = TableData.getCurrent();
      // The array is read once, so the combo box lists only the entries present when the frame
      // opens.
      alerts = state.getEntryArray();
      table = new JTable( new AlertTableModel( this ) );
      splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
      logList = new JList();
      logLabel = new JLabel( "Alert Event Log" );
      alertCombo = new JComboBox( alerts );
      removeAction = new RemoveEntryAction( this, "remove-entry" );
      initWindow( 9 );
      window.setVisible( true );
   }
   
   public int getFormat() {
      return 2;
   }
   
   /**
    * Only indices 1, 2, 4 and 5 qualify, and only while the current table allows it.
    */
   public boolean isTextColumn( int type ) {
      if ( TableData.getCurrent().isTextColumn( -1 ) ) {
         // Java uses only the low five bits of an int shift count, so a type of 33 tests the same
         // bit as 1.
         return ( 0x36 & 1 << type ) != 0;
      }
      return false;
   }
   
   public boolean prepareColumn( int column ) {
      return false;
   }
   
   public boolean refreshColumn( int column ) {
      return false;
   }
   
   /**
    * Adds the delete action to the base window's actions under "remove-entry", the name
    * deleteAction gives in loadDefaults.
    */
   public Action[] getActions() {
      return TreeUtils.concatActions( actions, new Action[] { removeAction } );
   }
   
   /**
    * The table needs at least eleven columns: column 0 keeps a header of its own, 1 to 3 form Low
    * Limits, 4 to 7 High Limits and 8 to 10 Actions.
    */
   private void configureColumns() {
      TableColumnModel cmodel = table.getColumnModel();
      if ( AppUtils.properties.containsKey( appName + ".columns" ) ) {
         // Stored widths are colon-separated, as windowClosed writes them, e.g. "80:60:60"; the
         // string must hold at least one value per alert label, or the loop below reads past the
         // array.
         int [] widths = AppUtils.parseIntArray(
               AppUtils.properties.getProperty( appName + ".columns" ), ':' );
         for ( int i = 0; i < PriceAlert.alertLabels.length; i++ ) {
            cmodel.getColumn( i ).setPreferredWidth( widths[i] );
         }
      }
      cmodel.getColumn( 0 ).setHeaderRenderer( new ColoredTableCellRenderer( table, Color.white, ColumnNames.mainTitle ) );
      
      ColumnGroup highGroup = new ColumnGroup( "High Limits" );
      highGroup.setRenderer( new ColoredTableCellRenderer( table, Color.white, ColumnNames.limitTitle ) );
      ColumnGroup lowGroup = new ColumnGroup( "Low Limits" );
      lowGroup.setRenderer( new ColoredTableCellRenderer( table, Color.white, ColumnNames.limitTitle ) );
      lowGroup.addChild( cmodel.getColumn( 1 ) );
      lowGroup.addChild( cmodel.getColumn( 2 ) );
      lowGroup.addChild( cmodel.getColumn( 3 ) );
      
      highGroup.addChild( cmodel.getColumn( 4 ) );
      highGroup.addChild( cmodel.getColumn( 5 ) );
      highGroup.addChild( cmodel.getColumn( 6 ) );
      highGroup.addChild( cmodel.getColumn( 7 ) );
      
      ColumnGroup actGroup = new ColumnGroup( "Actions" );
      actGroup.setRenderer( new ColoredTableCellRenderer( table, Color.white, ColumnNames.mainTitle ) );
      actGroup.addChild( cmodel.getColumn( 8 ) );
      actGroup.addChild( cmodel.getColumn( 9 ) );
      actGroup.addChild( cmodel.getColumn( 10 ) );
      
      // The header is built only after every group is filled, and it replaces the table's default
      // header; the groups hold the same TableColumn objects as the model.
      GroupableTableHeader header = new GroupableTableHeader( cmodel );
      header.addColumnGroup( lowGroup );
      header.addColumnGroup( highGroup );
      header.addColumnGroup( actGroup );
      table.setTableHeader( header );
   }
   
   /**
    * The address field falls back to "user.e-mail" when no alert address is set. On OK both texts
    * are stored, even if empty, and true is returned; Cancel or closing the dialog returns false
    * and leaves the properties unchanged.
    */
   static boolean configureAlertMail() {
      JTextComponent alertMail = new JTextField( AppUtils.properties.getProperty( "alert.e-mail",
            AppUtils.properties.getProperty( "user.e-mail" ) ) );
      JTextComponent serverHost = new JTextField( AppUtils.properties.getProperty( "mail.relay" ) );
      int result = JOptionPane.showOptionDialog( null,
            new Object[] {
                  "Alert E-mail address:", alertMail,
                  "Outgoing mail server:", serverHost
            },
            "Alert E-Mail Configuration", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null );
      if ( result == JOptionPane.OK_OPTION ) {
         AppUtils.properties.put( "alert.e-mail", alertMail.getText() );
         AppUtils.properties.put( "mail.relay", serverHost.getText() );
         return true;
      }
      return false;
   }
   
   /**
    * Handles the configure and clear-log commands and alert combo selections; the rest, Close
    * among them, goes to the base window.
    */
   public void actionPerformed( ActionEvent evt ) {
      if ( evt.getActionCommand().equals( "configure-alert-mail" ) ) {
         alertsEnabled = configureAlertMail();
      } else if ( evt.getActionCommand().equals( "clear-log" ) ) {
         // The shared log is emptied in place and handed to the list again, so the list shows the
         // empty log.
         PriceAlert.log.setSize( 0 );
         logList.setListData( PriceAlert.log );
      } else if ( evt.getSource() == alertCombo ) {
         ( (AlertTableModel) table.getModel() ).applySelection();
      } else {
         super.actionPerformed( evt );
      }
   }
   
   /**
    * Joins the column widths with colons, and setLength drops the trailing one: widths 80 and 60
    * give "80:60:", then "80:60". The divider location is saved under "av.divider", and initWindow
    * reads both back the next time a frame opens.
    */
   public void windowClosed( WindowEvent evt ) {
      TableColumnModel cmodel = table.getColumnModel();
      StringBuffer sb = new StringBuffer();
      for ( int i = 0; i < PriceAlert.alertLabels.length; i++ ) {
         sb.append( cmodel.getColumn( i ).getWidth() ).append( ':' );
      }
      sb.setLength( sb.length() - 1 );
      AppUtils.properties.put( appName + ".columns", sb.toString() );
      AppUtils.properties.put( appName + ".divider", Integer.toString( splitPane.getDividerLocation() ) );
      super.windowClosed( evt );
   }
   
   protected void initWindow( int options ) {
      // Size and appName are set before the base window initializes; appName also forms the
      // "av.columns" and "av.divider" keys used here and in windowClosed.
      super.defaultSize.setSize( 600, 300 );
      appName = "av";
      super.initWindow( options );
      
      // The listener is added before the selection is set, so selecting the stored alert here can
      // already reach actionPerformed and applySelection.
      alertCombo.addActionListener( this );
      alertCombo.setPreferredSize( new Dimension( 150, 20 ) );
      alertCombo.setMaximumSize( new Dimension( 150, 20 ) );
      alertCombo.setSelectedIndex( AppUtils.indexOfElement( alerts, selectedAlert ) );
      super.toolBar.add( alertCombo );
      super.toolBar.setFloatable( false );
      super.toolBar.addSeparator();
      // toolBar.add returns the button made for the action; its text is cleared and its margins
      // set to zero so that only the delete icon shows.
      AbstractButton btn = super.toolBar.add( removeAction );
      btn.setRolloverEnabled( true );
      btn.setIcon( TreeUtils.deleteIcon );
      btn.setText( null );
      btn.setMargin( new Insets( 0, 0, 0, 0 ) );
      
      JPanel logPanel = new JPanel( new BorderLayout() );
      JScrollPane logPane = new JScrollPane( logList );
      logPanel.add( logPane, BorderLayout.CENTER );
      // Although named south, this panel sits at NORTH, so the Clear button and the label appear
      // above the log.
      JPanel logSouth = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 2 ) );
      logPanel.add( logSouth, BorderLayout.NORTH );
      AbstractButton clearBtn = new JButton( "Clear" );
      clearBtn.setActionCommand( "clear-log" );
      clearBtn.addActionListener( this );
      logSouth.add( clearBtn );
      logSouth.add( logLabel );
      // The list shows the shared PriceAlert.log itself, which the Clear button empties.
      logList.setListData( PriceAlert.log );
      
      splitPane.setTopComponent( new JScrollPane( table ) );
      splitPane.setBottomComponent( logPanel );
      // The divider defaults to 150; a stored value that is not an integer makes parseInt throw.
      splitPane.setDividerLocation(
            Integer.parseInt(
                  AppUtils.properties.getProperty( appName + ".divider", "150" ) ) );
      
      // Column setup runs on the table built in the constructor; the renderer and editor below
      // apply to every column whose class is ValueTypes.valueClass.
      configureColumns();
      table.setCellSelectionEnabled( true );
      table.setDefaultRenderer( ValueTypes.valueClass, new CellRenderer( this ) );
      centerPanel.add( splitPane, BorderLayout.CENTER );
      FractionTextField fractionField = new FractionTextField();
      table.setDefaultEditor( ValueTypes.valueClass, new NumericCellEditor( this, fractionField, fractionField ) );
   }
   
}
