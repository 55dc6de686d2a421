/*
 * Adds ticker symbols to the current table, taken either from the text field that fired the action
 * or from an input dialog. The text is split on spaces, tabs, commas and semicolons, and each
 * token becomes one new entry.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.branotia.qg.portfolio.DataStore;

class AddSymbolsAction extends AbstractAction {


	public AddSymbolsAction(MarketWatchFrame listpanel) {
		super("add-entry");
		panel = listpanel;
	}

	public void actionPerformed(ActionEvent actionevent) {
		
		JComponent jcomponent = (JComponent) actionevent.getSource();
		String s;
		if (jcomponent instanceof JTextField) {
			JTextField jtextfield = (JTextField) jcomponent;
			s = jtextfield.getText();
			// The field is cleared as soon as its text is read, so it is ready for the next input.
			jtextfield.setText(null);
		} else{
			s = JOptionPane.showInputDialog(panel.window, "Enter tickers symbols:", "New Stocks", JOptionPane.QUESTION_MESSAGE);
			if (s == null) return;
		}

		// For example, "IBM, BP.uk;SAP.de" gives three tokens. The current table is looked up
		// again for each one.
		for (StringTokenizer stringtokenizer = new StringTokenizer(s, " \t,;"); stringtokenizer.hasMoreTokens();) {
			TableData portfolio = TableData.getCurrent();
			try {
				portfolio.addEntry(new DataStore(stringtokenizer.nextToken()));
			} catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
				JOptionPane.showMessageDialog(panel.window, "Symbol country code not recognized.\n\nA country extension must be entered\nfor all symbols except US stocks: \n- .ca for Canada,\n- .de for Germany\n- .uk for UK, etc.",
						"Unsupported Country", JOptionPane.ERROR_MESSAGE);
			}
		}

	}
	private final MarketWatchFrame panel;
}
