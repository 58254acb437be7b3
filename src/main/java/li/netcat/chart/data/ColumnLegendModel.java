package li.netcat.chart.data;

/**
 * A very simple legend model. The entries are taken from the columns of 
 * the underlying ChartModel. 
 * 
 * @see li.netcat.chart.data.LegendModel
 */
public class ColumnLegendModel extends AbstractChartModelAdapter
	implements LegendModel {

	/**
	 * This requires a chart model to be set, otherwise getChartModel() is null and this throws.
	 */
	public int getEntryCount() {
		return getChartModel().getColumnCount();
	}

	public String getText(int entryIndex) {
		return getChartModel().getTextForColumn(entryIndex);
	}

	public int getRowIndex(int entryIndex) {
		// -1 means an entry belongs to no row. Each entry stands for the column with the same
		// index.
		return -1;
	}

	public int getColumnIndex(int entryIndex) {
		return entryIndex;
	}

	public void invalidate() {
		// Nothing
	}

}
