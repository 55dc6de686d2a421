package userIF;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

/*****************************************
*  Custom cell editor for the ticker nodes
****************************************/

class TreeNodeCellEditor implements TreeCellEditor
{
   TextCellEditor textEditor = new TextCellEditor();
   /**
    * The text editor from the start, since the tree asks isCellEditable on every press, before
    * any getTreeCellEditorComponent call. Listener add and remove go to textEditor directly.
    */
   CellEditor activeEditor = textEditor;
   Font font = new Font("Helvetica", Font.PLAIN, 11);

   /********
   *  (Implemented "CellEditor" methods)
   ********/
   public boolean stopCellEditing()
   { return activeEditor.stopCellEditing(); }

   public boolean shouldSelectCell(EventObject e)
   { return activeEditor.shouldSelectCell(e); }

   public void removeCellEditorListener(CellEditorListener listen)
   { textEditor.removeCellEditorListener(listen); }
   
   public boolean isCellEditable(EventObject e)
   { return activeEditor.isCellEditable(e); }


   /********
   *   (Implemented "TreeCellEditor" methods)
   ********/
   
   public Component getTreeCellEditorComponent(JTree tree, Object value, 
                                       boolean isSelected, boolean expanded,
                                       boolean leaf, int row)
   {
      activeEditor = textEditor;
      // Editing starts from value.toString(), the node's displayed label.
      textEditor.setText(value.toString());
      // The text editor itself is returned as the editing component.
      return (Component)activeEditor;
   }


   public Object getCellEditorValue()
   { return activeEditor.getCellEditorValue(); }

   public void cancelCellEditing()
   { activeEditor.cancelCellEditing(); }   

   public void addCellEditorListener(CellEditorListener listen)
   { textEditor.addCellEditorListener(listen); }

   public TreeNodeCellEditor() {}
   
}//TreeNodeCellEditor
