package li.netcat.chart;

/**
 * A chart object found at a position: the part, and the model cell or key it
 * shows.
 *
 * @see Chart#getLogicalPoint
 */
public interface LogicalPoint {

    /**
     * @return The part that shows the object.
     */
    public Part getPart();

    /**
     * @return The chart model of the object or null.
     */
    public ChartModel getChartModel();

    /**
     * @return The row index or -1 if the object belongs to no single row.
     */
    public int getRowIndex();

    /**
     * @return The column index or -1 if the object belongs to no single
     * column.
     */
    public int getColumnIndex();

    /**
     * @return The key of the object or null.
     */
    public String getKey();
}
