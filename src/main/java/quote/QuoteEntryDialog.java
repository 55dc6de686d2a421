package quote;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import main.Display;
import main.Driver;

/**
 *	This class creates a dialog for manually entering data. It parses the fields when Ok is pressed.
 *  
 */
public class QuoteEntryDialog extends Dialog {

	Driver driver;
	TextField statusField;
	TextField volumeField;
	TextField lastField;
	TextField lowField;
	TextField highField;
	TextField openField;	
	TextField dateField;	
	Button cancelButton,okButton;

	/**
	 * Only the Ok and Cancel buttons act; Enter in a text field does nothing. Returning true marks
	 * the event as handled in every branch.
	 */
	public boolean action(Event evt, Object arg) {
		if( evt.target == okButton) {
			String date = dateField.getText();
			String open = openField.getText();
			String high = highField.getText();
			String low = lowField.getText();
			String last = lastField.getText();
			String volume = volumeField.getText();
					
			try {
				
				// The date is read by position: month from characters 0-1, day from 3-4, year from
				// 6 on. For example, "03/15/2004" gives month 3, day 15, year 4, the two-digit year
				// every other bar carries. The separators are not checked.
				int year = (Integer.valueOf(date.substring(6))).intValue() % 100;
				int month = (Integer.valueOf(date.substring(0,2))).intValue();
				int day = (Integer.valueOf(date.substring(3,5))).intValue();
				float dOpen = (Float.valueOf(open)).floatValue();
				float dHigh = (Float.valueOf(high)).floatValue();
				float dLow = (Float.valueOf(low)).floatValue();
				float dLast = (Float.valueOf(last)).floatValue();
				int lVolume = (Integer.valueOf(volume)).intValue();
				// The change is measured against the last stored quote, so the history is expected
				// to hold at least one.
				int size = driver.getHistoryQuote().getQuoteCount();
				Bar prevQuote = driver.getHistoryQuote().getQuote(size - 1);
	
				Bar newQuote = new Bar(year,month,day, dOpen, dHigh, dLow, dLast, lVolume);
				// For example, last 10.5 against a previous close of 10.0 gives a change of 0.5.
				float change = dLast - prevQuote.close;
				newQuote.setChange(change);				
				driver.getHistoryQuote().addQuote(newQuote);
	

				Display displayP = driver.getDisplayP();
				Display displayV = driver.getDisplayV();
				Display displayI = driver.getDisplayI();

				displayP.setHistQuote(driver.getHistoryQuote());
				displayV.setHistQuote(driver.getHistoryQuote());
				displayI.setHistQuote(driver.getHistoryQuote());

				((Component) displayP).repaint();
				((Component) displayV).repaint();
				((Component) displayI).repaint();
							  	
				hide();
			}catch(NumberFormatException | StringIndexOutOfBoundsException e) {
				// A field that is no number, or a date too short for its positions, keeps the dialog
				// open so the entries can be corrected.
				statusField.setText("Invalid data entries! retry.");
				return true;
			}
		
		} else if (evt.target == cancelButton) {
			hide();
		}
			
		return true;
	}
	
	public QuoteEntryDialog (Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		// The parent must be a Driver, otherwise the cast throws ClassCastException.
		driver = (Driver)parent;
		
		setLayout(new BorderLayout());
		
		Panel p = new Panel();
		// Zero rows with two columns lets the rows grow, keeping each label beside its field and
		// putting the two buttons on the last row.
		p.setLayout(new GridLayout(0,2));		

		p.add(new Label("Date",Label.RIGHT));
		p.add(dateField = new TextField(8));
		
		p.add(new Label("Open",Label.RIGHT));
		p.add(openField = new TextField(8));
		
		p.add(new Label("High",Label.RIGHT));
		p.add(highField = new TextField(8));			
		
		p.add(new Label("Low",Label.RIGHT));
		p.add(lowField = new TextField(8));
	
		p.add(new Label("Last",Label.RIGHT));
		p.add(lastField = new TextField(8));
				
		p.add(new Label("Volumn",Label.RIGHT));	
		p.add(volumeField = new TextField(8));
		
				
		okButton = new Button("Ok");
		p.add(okButton);
	
		cancelButton = new Button("Cancel");
		p.add(cancelButton);
									
		
		add("Center", p);
		
		statusField= new TextField(40);
		statusField.setEditable(false);
		statusField.setBackground(this.getBackground());
		
		add("South", statusField);
		pack();     
		
	}
}
