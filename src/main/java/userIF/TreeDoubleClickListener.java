package userIF;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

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
         // The row under the pointer, or null on empty space, where a double click does nothing.
         TreePath path = temptree.getPathForLocation(e.getX(), e.getY());
         DefaultMutableTreeNode node = path == null ? null :
                              (DefaultMutableTreeNode) path.getLastPathComponent();

         // Only leaf nodes are loaded, and double clicks on inner nodes do nothing.
         if(node != null && node.isLeaf())
         { panel.starter.loadTicker(node.toString(), "U"); } //Add single ticker
      }
   }

   TreeDoubleClickListener(TickerTreePanel panel)
   {
      this.panel = panel;   
   }

}//TreeDoubleClickListener
