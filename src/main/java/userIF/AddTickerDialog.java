/*
 * Shows a frame that takes one or more ticker symbols and passes the trimmed text to the owning
 * tree panel's addTickers. Enter in the field, a click on OK, or Enter on the focused OK button
 * all lead to submit. Cancel, clicked or by Enter, leads to close. The constructor builds, sizes,
 * centres and shows the frame, so creating an instance is enough to display it.
 */
package userIF;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*******
*    provides user a dialog for adding ticker buttons to the tree.
********/

class AddTickerDialog extends JFrame implements KeyListener, ActionListener
{
   Font labelFont = new Font("Helvetica", Font.PLAIN, 11);
   boolean accepted = false;
   String entered;
   MyButton cancelButton, okButton;  //command buttons
   String symbol;
   JLabel tickerLabel;
   JTextField tickerField;
   TickerTreePanel owner; // referent to call the addTickers method
   TitledBorder fieldBorder;
   JPanel inputPanel;
   JPanel buttonPanel;

   /***************
   *    (Implemented "KeyListener" methods...)
   ***************/
   
   public void keyTyped(KeyEvent e) {}
   
   public void keyReleased(KeyEvent e) {}
   
   /**
    * The buttons carry this listener so that Enter on a focused button acts like a click; it
    * matches on the button label, so renaming a button breaks the match.
    */
   public void keyPressed(KeyEvent e)
   {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         Object source = e.getSource();
         // Key events from any other component, such as the text field, are ignored here.
         if(source instanceof JButton)
         {
            String label = ((JButton)source).getText();
  
            if(label.equals("Cancel"))
            { close(); } // cancel clicked
            else if(label.equals("OK"))
            { submit(); } // ok clicked  
         }
      }//if enter key is pressed
   }//keyPressed

   /**
    * Hides, then disposes the frame; nothing is passed to the owner.
    */
   public void close()
   {
      setVisible(false);
      dispose();
   }
   
   /***************
   *    (Implemented "ActionListener" methods...)
   ***************/   

   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      // Enter in a JTextField fires an action whose command is by default the typed text, so the
      // field is recognised by its source, not by command, and typing "Cancel" still submits.
      if(source instanceof JTextField)
      { submit(); } // treat return in field as "OK"
      else
      {
         String command = e.getActionCommand();

         if(command.equals("Cancel"))
         { close(); } // cancel clicked
         else if(command.equals("OK"))
         { submit(); } // ok clicked
      }
      
   }//actionPerformed

   public void submit()
   {
      // Surrounding spaces are trimmed; empty or all-space input leaves the frame open and calls
      // nothing.
      String infoline = tickerField.getText().trim();
      if(infoline.length() != 0)
      {
         // The frame is hidden before the owner adds the tickers, including any duplicate-ticker
         // dialog it opens, and is disposed only after that call returns.
         setVisible(false);
         owner.addTickers(infoline);
         dispose();
      } // ignore empty input
   }

   /***************
   *      (Constructor)
   ***************/
   
   public AddTickerDialog(TickerTreePanel own)
   {
      super("Add New Ticker");
      this.owner = own;
      getContentPane().setLayout(new BorderLayout());

      // create the label for the ticker symbol
      tickerLabel = new JLabel("Ticker Symbol:");  
      tickerLabel.setFont(labelFont);
      
      // create input field for the ticker symbol
      inputPanel = new JPanel();
      inputPanel.setLayout(new FlowLayout());
      inputPanel.add(tickerLabel);
      tickerField = new JTextField(20);
      // Makes Enter in the field reach actionPerformed and so submit.
      tickerField.addActionListener(this);
      inputPanel.add(tickerField);
      fieldBorder =
         new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                        "New Ticker", TitledBorder.CENTER, TitledBorder.TOP);
      inputPanel.setBorder(fieldBorder);
      
      // create the buttons
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());

      // cancel button
      cancelButton = new MyButton("Cancel");
      cancelButton.setFont(labelFont);
      cancelButton.setPreferredSize(new Dimension(40, 23));
      cancelButton.addActionListener(this);
      // The key listener lets Enter on this button route through keyPressed; MyButton separately
      // draws the pressed border.
      cancelButton.addKeyListener(this);
          
      //OK button
      okButton = new MyButton("OK");
      okButton.setFont(labelFont);
      okButton.setPreferredSize(new Dimension(40, 23));
      okButton.addActionListener(this);
      okButton.addKeyListener(this);

      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      getContentPane().add("North", inputPanel);
      getContentPane().add("South", buttonPanel);

      // pack must run first so the preferred size read next reflects the laid-out contents.
      pack();
      java.awt.Dimension d = super.getPreferredSize();

      // Width is at least 300 pixels and height is the packed height; e.g. a packed width of 250
      // becomes 300, while 320 stays 320.
      if (d.width > 300)
      { setSize(d.width, d.height); }
      else
      { setSize(300, d.height); }

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the frame; e.g. on a 1920-pixel-wide screen a 300-pixel frame gets x = (1920 -
      // 300) / 2 = 810.
      setLocation((screenSize.width - getSize().width) / 2,
                  (screenSize.height - getSize().height) / 2);
      // Makes the frame visible at the end of construction, so the caller needs no further call.
      show();
   }//AddTickerDialog
   
}// class AddTickerDialog
