package chart;

/**
 * Keeps the parameter sets of the indicators, looked up by indicator name.
 */
public class ChartModel {

	private ParamTable paramTable;
	private Event[] paramSets;

	public boolean storeParams(String indicatorName, Event data) {
		IndicatorParams entry = paramTable.find(indicatorName);
		if (entry != null && data != null) {
			entry.setValues(data);
			paramTable.put(entry);
			return true;
		}
		return false;
	}

	/**
	 * Fails if the name has no entry, unlike getFieldNames, which returns null.
	 */
	public Event loadParams(String indicatorName) {
		return paramTable.find(indicatorName).getValues();
	}

	public String[] getFieldNames(String indicatorName) {
		IndicatorParams entry = paramTable.find(indicatorName);
		if (entry != null) {
			return entry.getFieldNames();
		}
		return null;
	}

	public ParamTable getParamTable() {
		return paramTable;
	}

	/**
	 * Shares the other model's table rather than copying it, so a change made through either model
	 * shows in both.
	 */
	public ChartModel(ChartModel other) {
		paramTable = other.getParamTable();
	}

	public ChartModel() {
		paramTable = new ParamTable();
	}
}
