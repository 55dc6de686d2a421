/*
 * Dialog that shows a single error message above an OK button and closes on an OK click or on
 * Enter while OK has focus. The constructor packs and centres it but does not show it. The caller
 * must make it visible, and the modal flag decides whether that call blocks.
 */
package userIF;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*****************************************
*  Dialog Box for Ticker Tree related Error's encountered.
****************************************/

public class MessageDialog extends JDialog implements KeyListener, ActionListener
{
   MyButton okButton;
   Font font = new Font("Helvetica", Font.PLAIN, 13);

   /**************
   *   "KeyListener" Implemented methods...
   **************/
   
   public void keyTyped(KeyEvent e) {}

   public void keyReleased(KeyEvent e) {}

   /**
    * Enter on the focused OK button closes the dialog; MyButton's own key listener only changes
    * its border.
    */
   public void keyPressed(KeyEvent e)
   {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         Object source = e.getSource();

         if(source instanceof JButton &&
                           ((JButton)source).getText().equals("OK"))
         { close(); }
      }   
   }
   
   public void close()
   {
      setVisible(false);
      dispose();
   }
   
   /**********
   *   "ActionListener" Implemented methods...
   **********/
   
   public void actionPerformed(ActionEvent e)
   {
      String command = e.getActionCommand();
      // OK is the only action source here, so any other command is ignored.
      if(command.equals("OK"))
      { close(); }
   }

   public MessageDialog(JFrame parent, String title, String errorMessage, boolean modal)
   {
      // The parent and the modal flag go straight to JDialog; a modal dialog blocks its caller
      // until close runs.
      super(parent, title, modal);

      JPanel pane = new JPanel();
      // The whole message is one JLabel, so a longer message makes the packed dialog wider.
      JComponent messageLabel = new JLabel(errorMessage);
      messageLabel.setFont(font);
      pane.add(messageLabel);
      pane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                  "Error Message", TitledBorder.CENTER, TitledBorder.TOP));
      // The string constraint places the message in the centre of the content pane's BorderLayout,
      // with the OK row added to the south.
      getContentPane().add("Center", pane);

      JPanel okPane = new JPanel();
      okButton = new MyButton("OK");
      okButton.setFont(font);
      okButton.setPreferredSize(new Dimension(40, 23));
      okButton.addActionListener(this);
      okButton.addKeyListener(this);

      okPane.add(okButton);
      getContentPane().add("South", okPane);

      // Packing first gives the real size that the centring arithmetic below uses.
      pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width - getSize().width) / 2,
                  (screenSize.height - getSize().height) / 2);
   }
   
}//MessageDialog
