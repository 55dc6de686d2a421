/*
 * Pressing Enter in the ticker field takes its text, upper-cases it, and passes it to
 * Start.loadTicker with "U"; the two console lines mark the start and end of that call.
 */
package tBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import main.Start;

class TickerFieldListener
    implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    String newName = tickerField.getText().toUpperCase();
    System.out.println("textField listener ,text " + newName);

    start.loadTicker(newName, "U");
    System.out.println("in textFeildListener, done *********");
  }

  public TickerFieldListener(Start start, JTextField tickerField) {
    this.start = start;
    this.tickerField = tickerField;
  }

  Start start;
  JTextField tickerField;
}
