/*
 * Action listener that ignores every event it receives.
 */
package userIF;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/****************************************
*  Action listener that does nothing.
****************************************/

final class NoOpActionListener implements ActionListener
{
   public void actionPerformed(ActionEvent e)
   { }   
}//NoOpActionListener
