/*
 * Builds the application menu bar from parallel arrays of labels, mnemonics and accelerator codes,
 * one set per menu. View items are backed by ChartNavAction objects appended to a caller-supplied
 * list, so that shared list grows by one action per view item. File, Data and Help items instead
 * get a new Event listener built on the application. Each label array must be no longer than its
 * mnemonic and accelerator arrays, and no longer than itemCapacity.
 */
package main;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import tBar.ChartNavAction;

public class MainMenuBar extends JMenuBar {
  // main panel
  private Start app;


  // main menu panel
  JMenu                chartMenu;
  JMenu                dataMenu;
  JMenu                toolMenu;
  JMenu                helpMenu;
  JMenu                indicatorMenu;
  JMenu                viewMenu;
  JMenu                fileMenu;
  
  // help
  char[]               helpAccelerators;
  char[]               helpMnemonics;
  String[]             helpLabels;
  
  // chart operation
  int[]                 chartKeyCodes;
  char[]                chartMnemonics;
  String[]              chartLabels;
  char[]                placeholderMnemonics; // place holder
  
  // daily quote menu
  char[]                 dailyQuoteMnemonics;
  String[]               dailyQuoteLabels;
 
  
  // config menu
  char[]               configMnemonics;
  char[]               configAccelerators;
  String[]             configLabels;
  
  // navigation
  int[]               viewKeyCodes;
  char[]              viewMnemonics;
  String[]            viewLabels;
      
  // file
  char[]              fileAccelerators;
  char[]              fileMnemonics;
  String[]            fileLabels;
    
  /**
   * Length of each item array the two builders return; more than 10 labels throws
   * ArrayIndexOutOfBoundsException, and slots past the label count stay null.
   */
  final int itemCapacity = 10;
  
  JMenu createMenu(String label, char mnemonic) {
      JMenu menu = new JMenu(label);
      menu.setBackground(Color.lightGray);
      menu.setFont(new Font("SansSerif",Font.PLAIN,12));
      menu.setMnemonic( mnemonic);      
      return menu;
  }
  
  /**
   * Appends one new ChartNavAction per label to tbaList and adds it to the menu, which creates the
   * item. Because new actions start at the list's previous size, action tbaStartingIndex + i
   * belongs to item i. A key code of 0 means no accelerator; any other code is bound with Ctrl, so
   * VK_LEFT becomes Ctrl+Left.
   */
  JMenuItem[] addMenuItems(JMenu menu, String labels[],char[] mnemonics, int[] keyCodes, ArrayList tbaList) {
      JMenuItem[] mi = new JMenuItem[itemCapacity];
      int tbaStartingIndex = tbaList.size();
      for (int i = 0; i < labels.length; i++) {         
          tbaList.add( new ChartNavAction(app));           
          mi[i] = menu.add( (ChartNavAction)tbaList.get(tbaStartingIndex+i));
          mi[i].setText( labels[i]);
          // The char overload of setMnemonic turns a lower-case letter to upper case, so 'e' for
          // Refresh acts as E.
          mi[i].setMnemonic( mnemonics[i]);
          mi[i].setFont(new java.awt.Font("SansSerif",Font.PLAIN,12));
          if (keyCodes[i] != 0) 
            mi[i].setAccelerator( KeyStroke.getKeyStroke( keyCodes[i], java.awt.Event.CTRL_MASK, false));  
      }
      return mi;
  }
    
  /**
   * Creates items without adding them to a menu, walking labels from last to first, and gives
   * every item the same listener. Any accelerator other than '0' is widened to an int key code
   * with Ctrl, so 'X' (88) equals VK_X and gives Ctrl+X; upper-case letters and digits map
   * straight onto key codes.
   */
  JMenuItem[] createListenerItems(String[] labels, char[] mnemonics, char[] accelerators, ActionListener al) {
      JMenuItem[] mi = new JMenuItem[itemCapacity];
      for (int i=labels.length; i > 0; i-- ) {
          mi[i-1] = new JMenuItem(labels[i-1], mnemonics[i-1]);          
          mi[i-1].setFont(new java.awt.Font("SansSerif",Font.PLAIN,12));     
          if (accelerators[i-1] != '0') 
            mi[i-1].setAccelerator( KeyStroke.getKeyStroke(accelerators[i-1], java.awt.Event.CTRL_MASK, false));  
          mi[i-1].addActionListener(al);
      }
      return mi;
  }

  public MainMenuBar(Start app, ArrayList tbaList) {
        // File menu
        fileLabels = new String[] { "Exit"};    
        fileMnemonics = new char[] {'x'};
        fileAccelerators = new char[] {'X'};
        // view
        viewLabels = new String[] {"Go Left", "Go Right", "Zoom In", "Zoom Out", "Refresh"};
        viewMnemonics = new char[] { 'L', 'R', 'I', 'O', 'e'};
        viewKeyCodes = new int[] {java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.VK_R};
        // Config
        configLabels = new String[] { "Quote Config", "Parameter" };
        configAccelerators = new char[] {'Q', 'P'};
        configMnemonics = new char[] { 'Q', 'P' };
        // add daily quote
        dailyQuoteLabels = new String[] {"Add Daily Quote"};
        dailyQuoteMnemonics = new char[] {'d'};
        // placeholder mnemonics
        placeholderMnemonics = new char[] { '0' }; 
        // Chart panel
        chartLabels = new String[] { "Hide tabbed window", "Show tabbed window"};
        chartMnemonics = new char[] { 'H', 'S' };    
        chartKeyCodes = new int[] {0, 0};
        // Help menu
        helpLabels = new String[] { "About"};
        helpMnemonics = new char[] {'b'};
        helpAccelerators = new char[] {'H'};
        
        
        this.app = app;
        
        setBackground(Color.lightGray);
        setFont(new Font("SansSerif",Font.PLAIN,12));
                        
        // file menu
        fileMenu = createMenu("File", 'F');
        JMenuItem[] fileItems = createListenerItems(fileLabels, fileMnemonics, fileAccelerators, new Event(app));
        // With one label this loop adds only the Exit item.
        for (int i=fileLabels.length; i > 0; i-- ) {
           fileMenu.add( fileItems[i-1]);
        }      
        this.add( fileMenu);
        
        // view menu
        viewMenu = createMenu("View", 'V');
        JMenuItem[] viewItems = addMenuItems(viewMenu, viewLabels, viewMnemonics, viewKeyCodes, tbaList); 
        for (int i=viewLabels.length; i > 0; i-- ) {
           viewMenu.add( viewItems[i-1]);
        }                           
        this.add( viewMenu);
        
        // data menu: an accelerator of '0' means none
        dataMenu = createMenu("Data", 'D');
        // Only element 0 exists because dailyQuoteLabels has one entry; placeholderMnemonics fills
        // the accelerator slot.
        dataMenu.add( createListenerItems(dailyQuoteLabels, dailyQuoteMnemonics, placeholderMnemonics, new Event(app))[0]);
        this.add( dataMenu);
        
        // help menu
        helpMenu = createMenu("Help", 'H');
        // 'H' widens to VK_H, so About answers Ctrl+H.
        JMenuItem[] helpItems = createListenerItems(helpLabels, helpMnemonics, helpAccelerators, new Event(this.app));
        for (int i=helpLabels.length; i > 0; i-- ) {
           helpMenu.add( helpItems[i-1]);
        }     
        this.add( helpMenu);
       
  }
  
}
