package main;

import quote.PriceBars;

/**
 * The frame that quote.QuoteEntryDialog adds a quote to: its quote history and the displays to
 * refresh.
 */
public interface Driver
{
	/**
	 * The series the dialog adds the new quote to.
	 */
	PriceBars getHistoryQuote();

	Display getDisplayP();

	Display getDisplayV();

	Display getDisplayI();
}
