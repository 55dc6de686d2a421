/*
 * Downloads daily quotes as comma-separated text and builds a PriceBars series from them.
 * fetchQuote checks that a file can be created and computes a window from 699 days before now to
 * 31 days after. It builds the query URL from the ticker and both dates and passes it to
 * readQuotes, which skips the first line and hands each later line to prependQuoteAlt. A failure
 * to fetch is shown in a dialog and yields a null series.
 */
package quote;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import main.Start;
import userIF.MessageDialog;

public class QuoteDownloader {
	private Start app;

	/**
	 * The month comes from Calendar.MONTH and is zero-based, so shifting to a date in March gives
	 * "2" as the month.
	 */
	public String[] shiftDate(Date date, int days) {
		GregorianCalendar dateCal = new GregorianCalendar();
		dateCal.setTime(date);
		// shift the date by the given number of days
		dateCal.add(GregorianCalendar.DAY_OF_MONTH, days);
		String[] stringDate = new String[3];

		stringDate[0] = Integer.toString(dateCal.get(GregorianCalendar.YEAR));
		// the month stays zero-based
		stringDate[1] = Integer.toString(dateCal.get(GregorianCalendar.MONTH));
		stringDate[2] = Integer.toString(dateCal.get(GregorianCalendar.DAY_OF_MONTH));

		return stringDate;
	}
	
	/**
	 * Expects "month/day/year", and the month goes to GregorianCalendar unchanged, where it is
	 * read as zero-based, so "3/15/2004" means April 15, 2004. The lenient arithmetic rolls over:
	 * "0/31/2004" shifted by 1 gives {"2004","1","1"}.
	 */
	public String[] shiftDateString(String dateStr, int days) {
		StringTokenizer st = new StringTokenizer(dateStr,"/") ;
		int month =Integer.valueOf(st.nextToken()).intValue();
		int day =Integer.valueOf(st.nextToken()).intValue();	
		int year =Integer.valueOf(st.nextToken()).intValue();				
		
		GregorianCalendar dateCal = new GregorianCalendar(year,month,day);
		// shift the date by the given number of days
		dateCal.add(GregorianCalendar.DAY_OF_MONTH, days);
		String[] stringDate = new String[3];

		stringDate[0] = Integer.toString(dateCal.get(GregorianCalendar.YEAR));
		// the month stays zero-based
		stringDate[1] = Integer.toString(dateCal.get(GregorianCalendar.MONTH));
		stringDate[2] = Integer.toString(dateCal.get(GregorianCalendar.DAY_OF_MONTH));

		return stringDate;
	}
	
	// reads Comma Separated Value lines from the given URL and adds them
	// to a new PriceBars series.

	public PriceBars readQuotes(String ticker, String header, String todayChartDir, String url) throws MalformedURLException, IOException {

		PriceBars quotes = new PriceBars(ticker, header);
		quotes.setMaxHigh(4e-17f);
		quotes.setMinLow(5.16108E10f);
		quotes.setMaxPrice(-5161080);
		quotes.setMinPrice(516108000);

		URL urlo = new URL(url);
		BufferedReader in = new BufferedReader(new InputStreamReader(urlo.openStream()));
		// burn the first line.
		String inputLine = in.readLine();

		// Each data line goes to prependQuoteAlt together with the chart directory; connection and
		// read exceptions pass on to the caller.
		while ((inputLine = in.readLine()) != null) {
			quotes.prependQuoteAlt(todayChartDir, inputLine);
		}
		return quotes;
	}

	public PriceBars fetchQuote(String ticker, String header, String todayChartDir) {
		
		PriceBars quotes = null;
	
		Date date = new Date(System.currentTimeMillis());
		
		File outFile = new File("out.txt");

		// Creates or truncates out.txt to check that the disk can be written; if that fails, a
		// dialog is shown and the download still goes ahead.
		try {
			new FileWriter(outFile);
		} catch (IOException ioe) {
			MessageDialog md = new MessageDialog(app, "Error Message!",
					"Can't write to disk", true);
			md.show();
		}
		String[] endDate = shiftDate(date, 31);
		String[] startDate = shiftDate(date, -699);

		String url = "http://chart.yahoo.com/table.csv?s=" + ticker + "&a="	+ startDate[1] + "&b=" + startDate[2] + "&c=" + startDate[0] + "&d=" + endDate[1]	+ "&e="
				+ endDate[2] + "&f=" + endDate[0] + "&g=d&q=q&y=0" + "&z=" + ticker + "&x=.csv";
		
		System.out.println(url);

		try {
			quotes = readQuotes(ticker, header, todayChartDir, url) ;
			System.out.println("Finish!!!");
		} catch (Exception e) {
			MessageDialog md = new MessageDialog(app, "Error Message!",	"Can't get quote, No network connection!", true);
			md.show();
		}
		return quotes;
	}

	public QuoteDownloader() {}
	
	/**
	 * app becomes the owner of the error dialogs that fetchQuote shows.
	 */
	public QuoteDownloader(Start a) {
		app = a;
	}
}
