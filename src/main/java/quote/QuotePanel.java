/*
 * A plain Swing panel whose setQuote accepts a bar and ignores it.
 */
package quote;

import javax.swing.JPanel;

public class QuotePanel extends JPanel {

	public QuotePanel() {
		super();
	}
	
	public void setQuote(Bar q) {
	}
}
