package li.netcat.chart;

/**
 * The data shown by a chart: a table of values with texts for cells, rows,
 * columns and keys.
 *
 * @see li.netcat.chart.AbstractChartModel
 */
public interface ChartModel {

    /**
     * @return The number of rows.
     */
    public int getRowCount();

    /**
     * @return The number of columns.
     */
    public int getColumnCount();

    /**
     * Returns the value of a cell, usually a Number. Other values are gaps.
     */
    public Object getValueAt(int rowIndex, int columnIndex);

    /**
     * Returns the text of a cell or null.
     */
    public String getTextAt(int rowIndex, int columnIndex);

    /**
     * Returns the text of a row or null.
     */
    public String getTextForRow(int rowIndex);

    /**
     * Returns the text of a column or null.
     */
    public String getTextForColumn(int columnIndex);

    /**
     * Returns the text for a key or null.
     */
    public String getTextForKey(String key);

    /**
     * Adds a listener that is notified when the model changes.
     */
    public void addChartModelListener(ChartModelListener listener);

    /**
     * Removes a previously added listener.
     */
    public void removeChartModelListener(ChartModelListener listener);
}
