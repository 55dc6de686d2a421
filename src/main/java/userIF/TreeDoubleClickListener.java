package userIF;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/*******************************************
*   To provide different listeners to the Tree in "TickerTreePanel.java".  
*******************************************/

final class TreeDoubleClickListener extends MouseAdapter
{
   private final TickerTreePanel panel;

   //***********
   //   Implemented MouseAdapter methods... 
   //***********
   
   public void mouseClicked(MouseEvent e)
   {
      // Only double clicks act, and single clicks are left to the tree's normal selection.
      if(e.getClickCount() == 2)
      {
         JTree temptree = (JTree)e.getSource();
         // Relies on the double click having selected a row.
         DefaultMutableTreeNode node = 
                              (DefaultMutableTreeNode) temptree
                                       .getSelectionPath().getLastPathComponent();

         // Only leaf nodes are sent to addTickers, and double clicks on inner nodes do nothing.
         if(node.isLeaf())
         { panel.starter.loadTicker(node.toString(), "U"); } //Add single ticker
      }
   }

   TreeDoubleClickListener(TickerTreePanel panel)
   {
      this.panel = panel;;   
   }

}//TreeDoubleClickListener
