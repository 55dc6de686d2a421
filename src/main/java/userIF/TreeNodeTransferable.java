package userIF;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/*******************************************
*   Bridge for data transfer from one GUI to another.
*******************************************/

public class TreeNodeTransferable extends DefaultMutableTreeNode
                                  implements Transferable
{
   private DefaultMutableTreeNode node;
   static DataFlavor[] flavors;
   /**
    * These indices must follow the order of the flavors array built in the static block.
    */
   static final int NODE_INDEX = 0;
   static final int STRING_INDEX = 2;
   static final int USER_OBJECT_INDEX = 1;
   static final int PLAIN_TEXT_INDEX = 3;
   public static final DataFlavor nodeFlavor =
      new DataFlavor(DefaultMutableTreeNode.class,
            "Default Mutable Tree Node");
   public static final DataFlavor userObjectFlavor =
      new DataFlavor(Object.class,
            "User Object");
   
   /*********************
   *     Implemented java.awt.datatransfer.Transferable methods...
   *  to provide communication the communication portals for the data
   *  transfers
   * ***********************/
   static {
      // Static initializers run in textual order, so nodeFlavor and userObjectFlavor are already
      // set here.
      flavors = new DataFlavor[] { nodeFlavor, userObjectFlavor,
                                       DataFlavor.stringFlavor,
                                       DataFlavor.plainTextFlavor };
   }
   
   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      boolean answer = false;
      int count = flavors.length;
      for (int i = 0; i < count; i++)
      {
         if (flavor.equals(flavors[i]))
         {
            answer = true;
            break;
         }
      }
      return answer;
   }
   
   /**
    * Returns the shared static array itself, not a copy.
    */
   public DataFlavor[] getTransferDataFlavors() { return flavors; }
   
   /**
    *
    * @param flavor a DataFlavor encapsulating the characteristics of the
    *              desired representation.
    * @return the transfer data.
    * @exception UnsupportedFlavorException
    *            Thrown if the desired data flavor is not supported by this
    *            Transferable implementation.
    * @exception java.io.IOException
    **/
   public Object getTransferData(DataFlavor flavor)
            throws IOException, UnsupportedFlavorException
   {
      Object answer = null;
      // Data comes from the node passed to the constructor, not from this object's own tree-node
      // state. Both text flavors use the user object's text, or node.toString() when the user
      // object is null.
      if (flavor.equals(flavors[NODE_INDEX])) answer = node;
      else if (flavor.equals(flavors[USER_OBJECT_INDEX]))
                  answer=node.getUserObject();
      else if (flavor.equals(flavors[STRING_INDEX])) {
         Object obj = node.getUserObject();
         answer = (obj ==null) ? node.toString() : obj.toString();
      }
      else if (flavor.equals(flavors[PLAIN_TEXT_INDEX])) {
         Object obj = node.getUserObject();
         String str = (obj == null) ? node.toString() : obj.toString();
         // getBytes() encodes with the platform default charset.
         answer = new ByteArrayInputStream(str.getBytes());
      } else throw new UnsupportedFlavorException(flavor);
      return answer;
   }
   
   /**
    * @return the tree node
    */
   public DefaultMutableTreeNode getTreeNode() { return node; }
   
   /**
    * Constructor
    * @param node the encapsulated tree node
    */
   public TreeNodeTransferable(DefaultMutableTreeNode node) { this.node=node; }
   
}//TreeNodeTransferable
