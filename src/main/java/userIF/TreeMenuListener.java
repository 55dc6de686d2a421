package userIF;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************
*   To provide popup menu items for each action performed by the "Add", "Edit", or
*   "Remove" selection.
********************************************/
 
class TreeMenuListener implements ActionListener
{
   TickerTreePanel owner;

   public void actionPerformed(ActionEvent e)
   {
      String command = e.getActionCommand();

      // Commands match the JMenuItem labels in TickerTreePanel. Add opens a dialog that calls
      // addTickers later, while Remove and Edit act on the current selection at once.
      if(command.equals("Add"))
      { new AddTickerDialog(owner); }
      else if(command.equals("Remove"))
      { owner.removeSelected(); }
      else if(command.equals("Edit"))
      { owner.editSelected(); }

      return;
   } //actionPerformed

   public TreeMenuListener(TickerTreePanel owner)
   {
      this.owner = owner;
   }
   
}//TreeMenuListener
