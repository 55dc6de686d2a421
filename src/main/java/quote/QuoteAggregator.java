package quote;

import java.util.ArrayList;

import main.Start;

public class QuoteAggregator {

	ArrayList quotes;
	PriceBars series;
	Start app;
	
	/**
	 * Loads quotes into the list structure.
	 * Must be called before using the PriceBars list
	 * 
	 *
	 */
	public void loadQuotes() {
		  quotes = new ArrayList();
		  int count = 0;

		  series = app.getQuote();
		  //get the underlying data list, if one exists
		  if (series.getQuotes() != null) {
			  ArrayList qq = series.getQuotes();
			  count = qq.size();
			  for (int ii = 0; ii < count; ii++) {
				Object hh = qq.get(ii);
				quotes.add(hh);
			  }
			  System.out.println("copy quote data list");
		  } else { 
		  	//no underlying data
		  	 return;
		  }

	}
	
	/**
	 * @param numQuotesToAggr number of quotes combined into each bar
	 * @return the aggregated series
	 */
	public PriceBars aggregateQuotes(int numQuotesToAggr) {
   
		System.out.println("in getMinuteQuote");
		Bar qQuote = new Bar();

		PriceBars cqBars = new PriceBars(series.getTicker(), series.getHeader());
		cqBars.setMaxHigh(series.getMaxHigh());
		cqBars.setMinLow(series.getMinLow());
		cqBars.setMaxPrice(series.getMaxPrice());
		cqBars.setMinPrice(series.getMinPrice());

		int numQuotes = quotes.size();
		int tCount = 0;
		cqBars.ignoreRangeChange(tCount);

		String time = "";
		float open, last, high, low;
		int volume;
		open = last = 0f;
		
		while (tCount < numQuotes) {
		   volume = 0;
		   //set high and low for the group
		   high = 0f;
		   // The low starts high so the first bar replaces it. The high starts at 0, so this
		   // assumes positive prices.
		   low = 1000000000f;
		   for (int bb=0; bb< numQuotesToAggr; bb++) {
		   	  if ((tCount+bb) < numQuotes) {
			    qQuote = (Bar)quotes.get(tCount+bb);

			   	if (bb == (numQuotesToAggr-1) || tCount+bb == numQuotes-1) {
			   		//get time and last of the group's last quote, also of a short final group
			    	time = Integer.toString(qQuote.getTime());
			    	last = qQuote.getClose();
			    }
			    if (bb == 0) {
			   		open = qQuote.getOpen();
			    }
			   	// check if high or low updated
			   	float qHigh = qQuote.getHigh();
			   	if (high < qHigh) high = qHigh;
				float qLow = qQuote.getLow();
				if (low > qLow) low = qLow;
 				System.out.println("time"+qQuote.getTime()+" open "+open+" high "+high+" low "+low+" close "+last);
			   // get volume 
			   volume += qQuote.getVolume();
			   
		   	  }
		   	  else 
		   	  //if we not aggregate all the numQuotesToAggr quotes
		   	 	bb = numQuotesToAggr;
		   	  
		   } // end of aggregate numQuotesToAggr quotes
		   
		   // aggregateQuote:
		   // assign open, update high and low, add volume, and assign last
		   String openStr = String.valueOf(open);
		   String highStr = String.valueOf(high);
		   String lowStr = String.valueOf(low);
		   String lastStr = String.valueOf(last);
		   String volumeStr = String.valueOf(volume);
		   
		   // use time for the last quote
		   String year = String.valueOf(qQuote.getYear()); // date of the last quote in the group
		   String month = String.valueOf(qQuote.getMonth());
		   String day = String.valueOf(qQuote.getDay());
		   //create aggregateQuote
		   Bar aggrQuote = new Bar(year, month, day, time, openStr, highStr, lowStr, lastStr,volumeStr);   	   	
		   // go forward to the next group
		   tCount+=numQuotesToAggr;
		   // addQuote for aggregate TickData
		   cqBars.addQuote(aggrQuote);
		} // end for bigger than numQuotesToAggr bars

		return cqBars;

	}
	
	
	public QuoteAggregator(Start a) {
		super();
		app = a;
		quotes = new ArrayList();
	}

}
