package li.netcat.chart;

/**
 * Default implementation of {@link ChartModel} that inherits the chart model
 * listener handling from {@link ChartModelSupport} and provides default texts
 * for cells, rows, columns and keys.
 * 
 * @see li.netcat.chart.ChartModel
 */
public abstract class AbstractChartModel extends ChartModelSupport
	implements ChartModel {

	/**
	 * The default implementation returns getValueAt(rowIndex, columnIndex)
	 * .toString() or null if getValueAt(rowIndex, columnIndex) returns null.
	 */
	public String getTextAt(int rowIndex, int columnIndex) {
		Object value = getValueAt(rowIndex, columnIndex);
		// A null cell yields null text rather than the string "null".
		return value == null ? null : value.toString();
	}

	/**
	 * The default implementation returns "Row " plus rowIndex.
	 */
	public String getTextForRow(int rowIndex) {
		// The index is used as given, so the first row reads "Row 0".
		return "Row "+rowIndex;
	}

	/**
	 * The default implementation returns "Column " plus columnIndex.
	 */
	public String getTextForColumn(int columnIndex) {
		return "Column "+columnIndex;
	}

	/**
	 * The default implementation returns null.
	 */
	public String getTextForKey(String key) {
		// Null means the key has no text of its own.
		return null;
	}
}
