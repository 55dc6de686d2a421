package main;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Short month names for the time axis labels, January first.
 */
public class Months
{
	/**
	 * getShortMonths returns thirteen entries, the last one for 13-month calendars, and copyOf
	 * keeps the first twelve. Locale.ENGLISH keeps the labels the same under any default locale.
	 */
	public static final String[] names = Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12);
}
