package main;

import quote.PriceBars;

/**
 * A view that quote.QuoteEntryDialog hands the changed quote history to.
 */
public interface Display
{
	/**
	 * Receives the whole history, not only the quote that was added.
	 */
	void setHistQuote(PriceBars quotes);
}
