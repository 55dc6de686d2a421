/*
 * Scrollable panel holding an editable ticker tree whose structure is read from a text file at
 * construction and can be written back to a file. saveTree writes each node's path in preorder,
 * then a "#," terminator; loadTree rebuilds the nodes from those path lines and stops at the
 * terminator. A context menu with Add, Remove and Edit, the Delete key and double clicks on leaves
 * drive changes. The add dialog calls addTickers back, inserting non-duplicate children under the
 * selected node. showPopup sets the selection that those menu actions then work on.
 */
package userIF;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import main.Start;

/*******************************************
*   Ticker Button Tree View Panel
*******************************************/

public class TickerTreePanel extends JPanel implements KeyListener, MousePopupHandler
{
   JMenuItem addItem;
   JMenuItem removeItem;
   JMenuItem editItem;
   JScrollPane scrollPane = new JScrollPane();      
   DragDropTree tree = new DragDropTree();
   Start starter;
   /**
    * Relative to the working directory; the constructor reads this file to build the initial
    * model.
    */
   String configPath = "config" + System.getProperty("file.separator") + "StockTreeInit.txt";
   
   public String getConfigPath()
   {
      return configPath;   
   }

   /**
    * A one-column grid lets the scroll pane fill the panel, and hiding the root shows its children
    * as the top level.
    */
   private void initLayout() throws Exception
   {
      this.setLayout(new GridLayout(0, 1));
      this.add(scrollPane);
      scrollPane.getViewport().add(tree, null);
      tree.setRootVisible(false);
   }

   /*******
   *   reads stock tree structure description from a given file.
   *******/
   public DefaultMutableTreeNode loadTree(String inputPathname)
   {
      // Kept if reading fails before the first line is parsed; otherwise replaced by the root
      // named on that line.
      DefaultMutableTreeNode node = new DefaultMutableTreeNode("Default");
      ArrayList nodeStack = new ArrayList(10);
      try
      {
         File inFile = new File(inputPathname);
         InputStreamReader fileReader = new FileReader(inFile);
         BufferedReader reader = new BufferedReader(fileReader);

         // read tree depth...
         String inLine = reader.readLine();	
         // The first line gives the root name as its first token, e.g. "[Default]"; "#" there
         // yields a root named "Default".
         StringTokenizer tokenizer = new StringTokenizer(inLine, "[],");
         String logicalName = tokenizer.nextToken();
         if(!"#".equals(logicalName) && logicalName != null)
         { node = new DefaultMutableTreeNode(logicalName); }
         else
         { node = new DefaultMutableTreeNode("Default"); } //root doesn't appear
         // nodeStack holds the path from the root to the most recently added node, indexed by
         // depth.
         nodeStack.add(node);

         // read tree nodes...
         int i = 0;
         inLine = reader.readLine();           
         // Reads path lines until one equal to "#," ignoring case; empty lines are skipped.
         while(!inLine.equalsIgnoreCase("#,"))
         {
            if(inLine.length() != 0)
            {
               tokenizer = new StringTokenizer(inLine, "[],");
               while( tokenizer.hasMoreTokens() )
               { 
                  logicalName = tokenizer.nextToken().trim();
                  DefaultMutableTreeNode tmpNode;
                  // The token at depth i is compared with the stack entry at that depth; beyond
                  // the stack a blank node forces a mismatch.
                  if(i < nodeStack.size())
                  { tmpNode = (DefaultMutableTreeNode)nodeStack.get(i); }
                  else
                  { tmpNode = new DefaultMutableTreeNode(""); }

                  // A mismatch creates a child of the depth i-1 entry, drops stack entries from i
                  // onward, and pushes the new node. E.g. after "[Default, Tech, IBM]", the line
                  // "[Default, Tech, MSFT]" reuses Default and Tech and adds MSFT under Tech in
                  // place of IBM.
                  if(!logicalName.equalsIgnoreCase(tmpNode.toString()))
                  {
                     tmpNode = new DefaultMutableTreeNode(logicalName);
                     DefaultMutableTreeNode tmp = 
                              (DefaultMutableTreeNode)nodeStack.get(i-1);
                     tmp.add(tmpNode);

                     // Each remove(i) shifts the later entries down, so repeating it stackSize - i
                     // times clears everything from depth i.
                     int stackSize = nodeStack.size();
                     for(int j = i ; j < stackSize ; ++j)
                     { nodeStack.remove(i); }

                     nodeStack.add(tmpNode);
                  }
                  
                  ++i;
               } // read nodes per line (while)
            } //check if inline has length 0
               
            // Each line is a full path from the root, so depth restarts at 0.
            i = 0;
            inLine = reader.readLine();
         } // read all lines in file (while)
         
         fileReader.close();
         
      } // read from file
      catch(IOException ex)
      {
         // A read failure ends the whole program rather than returning an empty tree.
         System.out.println("no such input file in initStockTree()");
         System.exit(0);
      }   

      return node;
   }

   /*******
   *    writes a stock tree structure into a given file.
   ********/
   public void saveTree(String pathname)
   {
      // Writes one line per node in preorder, e.g. "[Default, Tech, IBM]"; the root comes first,
      // so loadTree takes its name from the first line.
      try
      {
         File file = new File(pathname);
         FileWriter filewriter = new FileWriter(file);
         DefaultMutableTreeNode root =(DefaultMutableTreeNode)
                        (tree.getModel().getRoot());
         TreePath tp;

         for(Enumeration enumeration = root.preorderEnumeration();
                        enumeration.hasMoreElements();)
         {
            tp = new TreePath(((DefaultMutableTreeNode)
                           enumeration.nextElement()).getPath());
                           
            filewriter.write(tp.toString());
            filewriter.write("\n");
         }
         
         // The terminator that stops loadTree's line loop.
         filewriter.write("#,\n");
         filewriter.close();

      } //write new tree to file
      catch(IOException ex)
      {
         // A write failure is only printed; the method returns without rethrowing.
         System.out.println("can't write to file StockTreeInit.txt");
      }
   } //saveTree

   /*******
   *    deletes one or more ticker buttons from the tree. 
   ********/
   public void removeSelected()
   {
      // Selection paths from a multi-selection are handled one by one.
      TreePath[] paths = tree.getSelectionPaths();
      // With no row selected there are no paths, and nothing is removed.
      int elements = paths == null ? 0 : paths.length;

      for(int i = 0 ; i < elements ; ++i)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
         MutableTreeNode parentNode = (MutableTreeNode)node.getParent();
         // The root has no parent and is never removed.
         if(parentNode != null)
         {
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            // Removing through the model notifies the tree view; the node's whole subtree goes
            // with it.
            model.removeNodeFromParent(node);
         }
      }        
   }
   
   /***************
   *  FOR Implemented "KeyListener" METHODS...
   ***************/
       
   public void keyTyped(KeyEvent e) {}

   public void keyReleased(KeyEvent e) {}

   public void keyPressed(KeyEvent e)
   {
      // Delete removes the current selection, the same as the Remove menu item.
      if(e.getKeyCode() == KeyEvent.VK_DELETE)
      { removeSelected(); }
   }
      
   /****
   *    (Edits ticker nodes using the keyboard)
   ****/
   public void editSelected()
   {
      TreePath selected = tree.getSelectionPath();
      // Starts editing with the TreeNodeCellEditor installed by the constructor.
      tree.startEditingAtPath(selected);
   }

   
   /*********************
   *   (public api methods)
   *********************/
   
   /***
   *   "MousePopupHandler" Interface method...
   *   
   *   - pops up custom context menu to the Tree panel.
   ***/
   public void showPopup(TreePopupMenu popupmenu, MouseEvent e)
   {
      int x = e.getX();
      int y = e.getY();
      // Null when the click falls on empty space below or beside the rows.
      TreePath tp = tree.getPathForLocation(x, y);

      // Selecting the clicked row first makes Add, Remove and Edit act on it.
      if(tp != null)
      {
         tree.setSelectionPath(tp);
         popupmenu.show(e.getComponent(), e.getX(), e.getY());
      } //clicked on an item.
   
      else
      {
         DefaultMutableTreeNode root = (DefaultMutableTreeNode)
                        ((DefaultTreeModel)tree.getModel()).getRoot();
         // On empty space the hidden root is selected, so Add then creates top-level tickers and
         // Remove skips it.
         tp = new TreePath(root.getPath());
         tree.setSelectionPath(tp);
         popupmenu.show(e.getComponent(), e.getX(), e.getY());
      } //clicked on empty space.

   } //showPopup


   /*******
   *    creates a stock tree model from given content and structure file.
   ********/
   private TreeModel createTreeModel()
   {
      // The model is built from configPath.
      DefaultMutableTreeNode root = loadTree(configPath);
      return new DefaultTreeModel(root);
   }


   public void addTickers(String infoline)
   {
      // The parent is the node selected by showPopup or by the user.
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
                        tree.getSelectionPath().getLastPathComponent();
      if(parent != null)
      {
         //split the input on commas
         StringTokenizer tickers = new StringTokenizer(infoline, ",");

         // Commas separate symbols, each trimmed; e.g. "ibm, msft" adds two children.
         while(tickers.hasMoreTokens())
         {
            boolean duplicateTicker = false;
            String tickersymbol = tickers.nextToken().trim();
            DefaultMutableTreeNode current = new DefaultMutableTreeNode(tickersymbol);
            int countChildren = parent.getChildCount();

            //checking if a ticker button with in the same tree node already exist
            for(int i = 0 ; i < countChildren ; ++i)
            {
               // Case-insensitive and limited to the parent's direct children, including symbols
               // added earlier in this same call; e.g. an existing "IBM" rejects "ibm".
               if(tickersymbol.equalsIgnoreCase(parent.getChildAt(i).toString()))
               { duplicateTicker = true; }
            }

            if(!duplicateTicker)
            {
               parent.add(current);
               DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
               // reload reports a structure change from the root, so the parent is expanded again
               // and the new node scrolled into view.
               model.reload();
   
               tree.expandPath(new TreePath(parent.getPath()));
               tree.scrollPathToVisible(new TreePath(current.getPath()));
            }
            else
            {
               // Modal, with the panel's Start as owner, so each duplicate blocks until it is
               // closed before the next symbol is handled.
               MessageDialog dialog =
                     new MessageDialog(starter, "Error Message!", 
                           "Duplicate Ticker: " + tickersymbol, true);
               dialog.show();
            }
         } //add multiple tickers at one time
      } // selection not empty
   } //addTicker

   public TickerTreePanel(Start starter)
   {
      try
      {
         this.starter = starter;
         this.initLayout();
         this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
         // Reading the config file here means a missing file ends the program during construction.
         tree.setModel(createTreeModel());
         tree.addKeyListener(this);
         ((DefaultTreeCellRenderer)tree.getCellRenderer())
                                .setTextSelectionColor(Color.red);

         // use for editing selected node...
         tree.setCellEditor(new TreeNodeCellEditor());
         // Editing uses the TreeNodeCellEditor set just above.
         tree.setEditable(true);

         JPopupMenu popupMenu = tree.getPopupMenu();
         // Ties the tree's popup menu to the tree as its invoker.
         popupMenu.setInvoker(tree);
         // Hands this panel, as a MousePopupHandler, to the tree so that its popup requests reach
         // showPopup.
         tree.setPopupListener(this);

         // create menu handler
         TreeMenuListener treemenu = new TreeMenuListener(this);

         // create context menu
         addItem = new JMenuItem("Add");
         // All three items share one TreeMenuListener, which acts on the item text, so these
         // labels must stay "Add", "Edit" and "Remove".
         addItem.addActionListener(treemenu);

         editItem = new JMenuItem("Edit");
         editItem.addActionListener(treemenu);

         removeItem = new JMenuItem("Remove");
         removeItem.addActionListener(treemenu);

         popupMenu.add(addItem);
         popupMenu.add(removeItem);
         popupMenu.add(editItem);

         // A double click on a leaf loads that ticker through starter; inner nodes and empty space
         // are ignored.
         tree.addMouseListener(new TreeDoubleClickListener(this));         
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

}//TickerTreePanel
