/*
 * Reacts to a choice in an interval combo box: the leading number of the item text gives the group
 * size, and, if Start reports data loaded, QuoteAggregator groups the quotes into a replacement
 * set that Start shows and redraws. The choice is saved under "timeList" in the application
 * properties.
 */
package tBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

import main.Start;
import quote.QuoteAggregator;

class IntervalListener
    implements ActionListener {
        ChartToolBar toolBar;
        Start start;
        QuoteAggregator quotes;

        public void actionPerformed(ActionEvent e) {
            JComboBox comboBox = (JComboBox) e.getSource();
            String selectedItem = (String) comboBox.getSelectedItem();

            // figure out how many intervals we want in a group
            int selectedDays = 5;
            StringTokenizer st = new StringTokenizer(selectedItem);
            // Throws NumberFormatException if the item text does not begin with a whole number.
            selectedDays = Integer.parseInt(st.nextToken());

            // aggregate quote info into a seperate array list
            if (start.isLoaded()) {
              start.setQuote(quotes.aggregateQuotes(selectedDays));
              start.refreshChart();
            }
            Start.appProperties.setProperty("timeList",selectedItem);
        }

        public IntervalListener(Start start, ChartToolBar toolBar1) {
            toolBar = toolBar1;
            this.start = start;
            // Captured once here, so each later aggregation uses this same object from Start.
            quotes = start.getQuoteInfo();
        }

}
