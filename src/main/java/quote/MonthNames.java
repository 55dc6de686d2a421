/*
 * Maps lowercase three-letter month abbreviations to the numbers 1 to 12 through a static table
 * built once when the class loads. Both lookups throw NullPointerException for any other token,
 * capitalized ones such as "Jan" included, because the table returns null for them.
 */
package quote;

import java.util.Hashtable;

class MonthNames {

	private static Hashtable months = buildMonthTable();

	private static  Hashtable buildMonthTable() {
		Hashtable months = new Hashtable(12);
		months.put("jan", new Integer(1));
		months.put("feb", new Integer(2));
		months.put("mar", new Integer(3));
		months.put("apr", new Integer(4));
		months.put("may", new Integer(5));
		months.put("jun", new Integer(6));
		months.put("jul", new Integer(7));
		months.put("aug", new Integer(8));
		months.put("sep", new Integer(9));
		months.put("oct", new Integer(10));
		months.put("nov", new Integer(11));
		months.put("dec", new Integer(12));

		return months;
	}

	static public String monthToNumberString(String aToken) {
		return (((Integer) months.get(aToken)).toString());
	}

	static public int monthToInt(String aToken) {
		return ((Integer) months.get(aToken)).intValue();
	}

	public MonthNames() {}
}
