package li.netcat.chart.data;

/**
 * The entries of a legend, each with a text and the cell it stands for.
 * 
 * @see li.netcat.chart.data.ColumnLegendModel
 */
public interface LegendModel extends ChartModelAdapter {

    public int getEntryCount();

    public String getText(int entryIndex);

    /**
     * @return the row of an entry or -1
     */
    public int getRowIndex(int entryIndex);

    /**
     * @return the column of an entry or -1
     */
    public int getColumnIndex(int entryIndex);
}
