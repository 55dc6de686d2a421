/*
 * Holds one price bar: its date, a time of day, open, high, low, close and volume, the derived
 * high-low range, and change and adjustment values that are set after construction. The string
 * constructors parse text and round every price and the range to three decimals, while the numeric
 * constructor stores its values as given. Dates are compared field by field, and a bar can be
 * written out as tab-separated text or as a delimited line.
 */
package quote;

public class Bar {
	private int volume;
	private float range;
	private float adjustment;
	/**
	 * Package-private like close, so classes in this package read and write it directly; it stays
	 * zero until setChange is called.
	 */
	float change;
	private float open, high, low;
	float close;
	/**
	 * Defaults to 430 and is set only by the nine-string constructor; toCsv writes a fixed 0430
	 * whatever this field holds.
	 */
	private int time = 430;
	private int day, month, year;

	/**
	 * Returns the volume.
	 * @return int
	 */
	public int getVolume() {
		return volume;
	}

	public float getClose() {
		return close;
	}

	/**
	 * Sets the adjustment.
	 * @param adjustment The adjustment to set
	 */
	public void setAdjustment(float adjustment) {
		this.adjustment = adjustment;
	}

	/**
	 * Returns the adjustment.
	 * @return float
	 */
	public float getAdjustment() {
		return adjustment;
	}

	/**
	 * Sets the change.
	 * @param change The change to set
	 */
	public void setChange(float change) {
		this.change = change;
	}

	/**
	 * Returns the change.
	 * @return float
	 */
	public float getChange() {
		return change;
	}

	/**
	 * Returns the range.
	 * @return float
	 */
	public float getRange() {
		return range;
	}

	/**
	 * Returns the low.
	 * @return float
	 */
	public float getLow() {
		return low;
	}

	/**
	 * Returns the high.
	 * @return float
	 */
	public float getHigh() {
		return high;
	}

	/**
	 * Returns the open.
	 * @return float
	 */
	public float getOpen() {
		return open;
	}

	/**
	 * Returns the time.
	 * @return int
	 */
	public int getTime() {
		return time;
	}

	/**
	 * Returns the day.
	 * @return int
	 */
	public int getDay() {
		return day;
	}

	/**
	 * Returns the month.
	 * @return int
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Returns the year.
	 * @return int
	 */
	public int getYear() {
		return year;
	}

	/**
	 * Compares year, then month, then day and ignores time, so two bars on the same date are never
	 * before each other; for example, 2004/3/15 is before 2004/4/1 because the months decide.
	 */
	public boolean isBefore(Bar bar) {
		if (this.year < bar.year)
			return true;
		else if (this.year == bar.year && this.month < bar.month)
			return true;
		else if (this.year == bar.year && this.month == bar.month && this.day < bar.day)
			return true;

		return false;
	}

	public boolean isSameDay(Bar bar) {
		if (this.year == bar.year && this.month == bar.month && this.day == bar.day)
			return true;

		return false;
	}

	/**
	 * Pads only one-character tokens, so "7" becomes "07" while "2004" stays four characters.
	 */
	public String padTwoDigits(String aToken) {
		String formated = aToken;
		if (aToken.length() < 2)
			formated = "0" + aToken;

		return formated;
	}
	
	/**
	 * For year 4, month 3 and day 15 with ',', the line starts "040315,0430," and is followed by
	 * open, high, low, close and volume; a four-digit year gives an eight-digit date such as
	 * "20040315".
	 */
	public String toCsv(char c) {
		return padTwoDigits(String.valueOf(year)) + padTwoDigits(String.valueOf(month))
			  + padTwoDigits(String.valueOf(day)) + c + "0430" + c
			  + String.valueOf(open) + c + String.valueOf(high) + c
			  + String.valueOf(low) + c + String.valueOf(close) + c
			  + String.valueOf(volume);
	}

	public String toString() {
		return year  + "/" + month + "/" + day + "\t" + open + "\t" + high + "\t" + low + "\t"
				+ close + "\t" + volume;
	}
	
	/**
	 * Leaves time at its field default of 430 and leaves change and adjustment at zero.
	 */
	Bar() {
		year = 0;
		month = 0;
		day = 0;
		open = 0;
		high = 0;
		low = 0;
		range = 0;
		close = 0;
		volume = 0;
	}

	/**
	 * Stores the prices unrounded and derives range as high minus low.
	 */
	Bar(int year, int m, int d, float open, float high, float low, float close, int lVolume) {
		this.year = year;
		this.month = m;
		this.day = d;
		this.open = open;
		this.high = high;
		this.low = low;
		this.range = high - low;
		this.close = close;
		this.volume = lVolume;
	}

	Bar(String year, String month, String day, String time, String open, String high, String low, String close,
			String tdVolume) {
		// Integer.valueOf and Float.valueOf throw NumberFormatException on text that is not a
		// number, and the exception leaves the constructor.
		this.year = (Integer.valueOf(year)).intValue();
		this.month = (Integer.valueOf(month)).intValue();
		this.day = (Integer.valueOf(day)).intValue();
		this.time = (Integer.valueOf(time)).intValue();
		float roundedOpen = (Float.valueOf(open)).floatValue();
		// Scales by 1000, rounds to a whole number, then divides as a float: "12.34567" gives
		// 12345.67, which rounds to 12346 and is stored as 12.346.
		this.open = (float) Math.round(roundedOpen * 1000.0f) / 1000;
		float roundedHigh = (Float.valueOf(high)).floatValue();
		this.high = (float) Math.round(roundedHigh * 1000.0f) / 1000;
		float roundedLow = (Float.valueOf(low)).floatValue();
		this.low = (float) Math.round(roundedLow * 1000.0f) / 1000;
		float roundedClose = (Float.valueOf(close)).floatValue();
		this.close = (float) Math.round(roundedClose * 1000.0f) / 1000;
		this.volume = (Integer.valueOf(tdVolume)).intValue();
		float diff = this.high - this.low;
		// The range is rounded again because subtracting two rounded floats can leave digits past
		// the third decimal.
		this.range = ((float) Math.round(diff * 1000.0f)) / 1000;
	}

	/**
	 * Works like the constructor above but takes no time, so time keeps its default of 430.
	 */
	Bar(String year, String month, String day, String open, String high, String low, String close, String tdVolume) {
		this.year = (Integer.valueOf(year)).intValue();
		this.month = (Integer.valueOf(month)).intValue();
		this.day = (Integer.valueOf(day)).intValue();
		float roundedOpen = (Float.valueOf(open)).floatValue();
		this.open = (float) Math.round(roundedOpen * 1000.0f) / 1000;
		float roundedHigh = (Float.valueOf(high)).floatValue();
		this.high = (float) Math.round(roundedHigh * 1000.0f) / 1000;
		float roundedLow = (Float.valueOf(low)).floatValue();
		this.low = (float) Math.round(roundedLow * 1000.0f) / 1000;
		float roundedClose = (Float.valueOf(close)).floatValue();
		this.close = (float) Math.round(roundedClose * 1000.0f) / 1000;
		this.volume = (Integer.valueOf(tdVolume)).intValue();
		float diff = this.high - this.low;
		this.range = ((float) Math.round(diff * 1000.0f)) / 1000;
	}

}
