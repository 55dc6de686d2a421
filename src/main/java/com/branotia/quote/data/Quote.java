package com.branotia.quote.data;

import java.text.ParseException;
import java.util.Date;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Rankable;

/**
 * a simple somewhat typed quote wrapper that can understand various venders' remote
 * value formats.
 */
public class Quote
implements Rankable, ColumnNames {

	/** formatted display text of the value */
	private String displayText = "";


	/** text representation of the value */
	private String text;

	/** cache the raw value for persistence */
	public Object rawValue;

	/** comparison index in order to clear highlight in the next refresh */
	public int comparison;

	/** time of save */
	public long timestamp;

	/** numeric value and the value before the last update */
	private float value = Float.MIN_VALUE, previousValue = Float.MIN_VALUE;

	/** appends quote data to the stringbuffer */
	public void appendTo(StringBuffer sb, String propertyName) {
		// Writes the raw value, not the formatted text, so a reload goes back through setValue.
		sb.append(propertyName+"="+rawValue+'\n');
	}

	/** string text of the selected price index only */
	public String formatValue(int index) {
		int idx;

		// Float.MIN_VALUE marks a non-numeric value, which is returned whole. With index 2,
		// "1,234.5678" becomes "1,234.56".
		if (value != Float.MIN_VALUE && index != -1
				&& (idx = displayText.indexOf('.')) != -1
				&& idx + index < displayText.length()) {
			return displayText.substring(0, idx+index+1);
		}

		return displayText;
	}

	/** string text of the quote, display text could be further trimmed */
	public String toString() {
		return formatValue(2);
	}

	/** sets the value to the associated vendor's data and returns previous
        value */
	public Object setValue(Object newValue, long timestamp) {
		// Each feed sets its values in a thread of its own, and AppUtils' shared number formats are
		// not safe for use by several threads at once.
		synchronized (AppUtils.groupedFormat) {
			return storeValue(newValue, timestamp);
		}
	}

	private Object storeValue(Object newValue, long timestamp) {
		Object val = rawValue;

		this.timestamp = timestamp;
		rawValue = newValue;
        // The old value is saved before parsing so the comparison below can detect a rise or a
        // fall.
        previousValue = value;

		if (newValue instanceof Number) {
			value = ((Number)newValue).floatValue();

			if (newValue instanceof Float) {
				displayText = AppUtils.groupedFormat.format(value);
				text = AppUtils.formatFraction(value);
            } else if (newValue instanceof Integer) {
				displayText = text = AppUtils.formatInt((int)value);
			}
		} else if (newValue instanceof String &&
				((String)newValue).indexOf('/') != -1) {
			try {
				value = AppUtils.parseFraction((String)newValue);
				displayText = AppUtils.groupedFormat.format(value);
                rawValue = new Float(value);
				text = (String)newValue;
			} catch (Exception e) {
				value = Float.MIN_VALUE;
				displayText = text = newValue.toString();
			}
        } else if (newValue instanceof String
            && ((String)newValue).indexOf(',') != -1) {
			try {
				rawValue = AppUtils.integerFormat.parse((String)newValue);
				value = ((Number)rawValue).floatValue();
				displayText = text = ((String)newValue);
			} catch (ParseException e) {
				value = Float.MIN_VALUE;
				displayText = text = newValue.toString();
			}
        } else if (newValue instanceof String
            && ((String)newValue).indexOf('.') != -1) {
			try {
				rawValue = Float.valueOf((String)newValue);
				value = ((Number)rawValue).floatValue();
				displayText = AppUtils.groupedFormat.format(value);
				text = AppUtils.formatFraction(value);
			} catch (NumberFormatException e) {
				displayText = text = newValue.toString();
				value = Float.MIN_VALUE;
			}
		} else if (newValue instanceof String
        && ((String)newValue).length() > 0
        && Character.isDigit(((String)newValue).charAt(((String)newValue).length()
	                                          - 1))) {
			try {
				newValue = Integer.valueOf((String)newValue);
				value = ((Integer)newValue).intValue();
				displayText = text = AppUtils.integerFormat.format(value);
			} catch (NumberFormatException e) {
				displayText = text = newValue.toString();
				value = Float.MIN_VALUE;
			}
		} else if (newValue instanceof Date) {
			// A Date becomes a duration string and has no numeric value.
			rawValue = displayText
				= text = AppUtils.formatDuration(((Date)newValue).getTime());
			value = Float.MIN_VALUE;
        } else {
			displayText = text = newValue.toString();
			value = Float.MIN_VALUE;
		}

		// set the comparison index in order to clear highlight in the next
		// refresh
		if (value > previousValue) {
			comparison = 1;
		} else if (value < previousValue && value != Float.MIN_VALUE) {
			comparison = -1;
		} else {
			comparison = 0;
		}

		return val;
	}

	/** getter for previous numeric value if this could be represented in
		text */
	public float getPreviousValue() {
		return previousValue;
	}


	/** true when the value is older than 15 minutes at the given time */
	public boolean isExpired(long currentTime) {
		// 900000 ms is 15 minutes. A negative timestamp never expires.
		if (timestamp >= 0 && timestamp + 900000 < currentTime) {
			return true;
		}

		return false;
	}

	/** true when the value is older than 15 minutes now */
	public boolean isExpiredNow() {
		if (timestamp < 0) {
			return false;
		}

		return isExpired(System.currentTimeMillis());
	}

	/** exposes the string portion of this quote */
	public String getText() {
		return text;
	}

	/** exposes the numeric portion of this quote */
	public float getValue() {
		return value;
	}

	//////////////////////////////////////////////////////////////////
	//		Ranking and Sorting
	//////////////////////////////////////////////////////////////////

	/**
	 * compares with another quote, numerically when both values are
	 * numbers, else by display text.
	 */
	public int rank(Object refObj) {
		if (refObj == null) return 1;

		// Numbers are compared only when both sides are numeric; otherwise the display text is
		// compared. refObj must be a Quote.
		if (value != Float.MIN_VALUE) {
			float offValue;

			if ((offValue = ((Quote)refObj).getValue()) != Float.MIN_VALUE) {
				if (value < offValue) {
					return -1;
				} else if (value > offValue) {
					return 1;
				}

				return 0;
			}
		}

		return displayText.compareTo(refObj.toString());
	}

	/** minimal qutoe */
	public Quote(Object val, long timestamp) {
		setValue(val, timestamp);
	}

	/** empty quote */
	public Quote() {
	}
}
