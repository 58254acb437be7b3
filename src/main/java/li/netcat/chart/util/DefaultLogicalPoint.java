/*
 * An immutable record that ties a drawn element back to its source: a part, plus either a
 * row/column cell of a chart model or a string key. The three public constructors all delegate to
 * one private constructor, which fills unused fields with null or -1.
 */
package li.netcat.chart.util;

import li.netcat.chart.ChartModel;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.Part;

public class DefaultLogicalPoint implements LogicalPoint
{
    private Part _part;
    private ChartModel _model;
    /**
     * Row and column stay -1 when the point is built by the part-only or key constructor.
     */
    private int _rowIndex;
    private int _columnIndex;
    private String _key;

    public DefaultLogicalPoint(Part part)
    {
        this(part, null, -1, -1, null);
    }

    public DefaultLogicalPoint(Part part, ChartModel model, int rowIndex, int columnIndex)
    {
        this(part, model, rowIndex, columnIndex, null);
    }

    public DefaultLogicalPoint(Part part, ChartModel model, String key)
    {
        this(part, model, -1, -1, key);
    }

    /**
     * Prints all five fields after the class name. For example, a part-only point ends in
     * ",null,row:-1,col:-1,key:null]".
     */
    public String toString()
    {
        return (new StringBuffer()).append(getClass().getName())
                                   .append("[")
                                   .append(_part)
                                   .append(",")
                                   .append(_model)
                                   .append(",row:")
                                   .append(_rowIndex)
                                   .append(",col:")
                                   .append(_columnIndex)
                                   .append(",key:")
                                   .append(_key)
                                   .append("]")
                                   .toString();
    }

    /**
     * This is the only place the fields are assigned. No argument is checked, so a null part,
     * model or key is stored as given.
     */
    private DefaultLogicalPoint(Part part, ChartModel model, int rowIndex, int columnIndex, String key)
    {
        _part = part;
        _model = model;
        _rowIndex = rowIndex;
        _columnIndex = columnIndex;
        _key = key;
    }

    public Part getPart()
    {
        return _part;
    }
    
    public ChartModel getChartModel()
    {
        return _model;
    }

    public int getRowIndex()
    {
        return _rowIndex;
    }

    public int getColumnIndex()
    {
        return _columnIndex;
    }
    
    public String getKey()
    {
        return _key;
    }
}
