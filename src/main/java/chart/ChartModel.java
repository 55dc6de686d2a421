/*
 * Wraps an IndicatorRegistry: storeParams writes a DataWindow into an existing indicator entry and
 * saves it back, while loadParams and getFieldNames read an entry's values and names.
 */
package chart;

/**
 * Keeps the parameter sets of the indicators, looked up by indicator name.
 */
public class ChartModel {

	private IndicatorRegistry paramTable;
	private DataWindow[] paramSets;

	public boolean storeParams(String indicatorName, DataWindow data) {
		IndicatorInfo entry = paramTable.getIndicator(indicatorName);
		if (entry != null && data != null) {
			entry.setParams(data);
			paramTable.saveIndicator(entry);
			return true;
		}
		return false;
	}

	public DataWindow loadParams(String indicatorName) {
		return paramTable.getIndicator(indicatorName).getParams();
	}

	public String[] getFieldNames(String indicatorName) {
		IndicatorInfo entry = paramTable.getIndicator(indicatorName);
		if (entry != null) {
			return entry.getParamNames();
		}
		return null;
	}

	public IndicatorRegistry getParamTable() {
		return paramTable;
	}

	/**
	 * The copy holds the same registry object as other, so parameters stored through either model
	 * are seen by both.
	 */
	public ChartModel(ChartModel other) {
		paramTable = other.getParamTable();
	}

	public ChartModel() {
		paramTable = new IndicatorRegistry();
	}
}
