package li.netcat.chart.data;

/**
 * Stacks the values of a chart model: each cell runs from its trail to its
 * lead.
 * 
 * @see li.netcat.chart.data.DefaultStackModel
 */
public interface StackModel extends ChartModelAdapter {

    public double getMinValue();

    public double getMaxValue();

    /**
     * @return true if leads and trails are fractions of their row
     */
    public boolean isRelative();

    public boolean isStacked();

    public int getRowCount();

    public int getColumnCount();

    /**
     * @return the end of a cell, NaN for a gap
     */
    public double getLead(int rowIndex, int columnIndex);

    /**
     * @return the start of a cell, NaN for a gap
     */
    public double getTrail(int rowIndex, int columnIndex);

    public void addStackModelListener(StackModelListener listener);

    public void removeStackModelListener(StackModelListener listener);
}
