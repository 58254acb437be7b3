/*
 * The base for parts that draw a chart model as graphs, wiring one ChartModel to four helper
 * models: legend, discreet (row) scale, numeric scale and stacking. Each helper setter detaches
 * the old helper from the chart model and attaches the new one. Every change ends in invalidate().
 * Stack changes reach updateScale through ScaleUpdater, which copies the stack's minimum, maximum
 * and relative flag into the numeric scale's range. Subclasses supply getValueLocation to place
 * single values.
 */
package li.netcat.chart.util;

import li.netcat.chart.AbstractChartModel;
import li.netcat.chart.ChartModel;
import li.netcat.chart.ChartModelEvent;
import li.netcat.chart.ChartModelListener;
import li.netcat.chart.data.ColumnLegendModel;
import li.netcat.chart.data.DefaultScaleModel;
import li.netcat.chart.data.DefaultStackModel;
import li.netcat.chart.data.LegendModel;
import li.netcat.chart.data.NumericScaleModel;
import li.netcat.chart.data.RowScaleModel;
import li.netcat.chart.data.ScaleModel;
import li.netcat.chart.data.StackModel;
import li.netcat.chart.data.StackModelEvent;
import li.netcat.chart.data.StackModelListener;

public abstract class GraphPart extends AbstractPart
{
    public static final int STACK_TYPE_NOT_STACKED = 0x0000;
    public static final int STACK_TYPE_STACKED = 0x0001;
    public static final int STACK_TYPE_STACKED_PERCENT = 0x0002;

    public static final int STACK_STRATEGY_APPEND = 0x000A;
    public static final int STACK_STRATEGY_GROUP = 0x000B;

    /**
     * Used whenever no model is set, so _chartModel is never null and the listener calls need no
     * null checks. It has no rows or columns and ignores listeners.
     */
    private static final ChartModel EMPTY_MODEL = new EmptyChartModel();

    private GraphLook _graphLook = GraphLook.getDefault();

    private ModelListener _chartModelListener = new ModelListener();
    private ScaleUpdater _updater = new ScaleUpdater();

    private boolean _valid = false;

    private ChartModel _chartModel = EMPTY_MODEL;
    private StackModel _stackModel;
    private NumericScaleModel _numericScaleModel;
    private ScaleModel _discreetScaleModel;
    private LegendModel _legendModel;
    
    /**
     * The order matters. Each helper receives the initial EMPTY_MODEL. setStackModel runs after
     * setNumericScaleModel, so its updateScale finds both models non-null and sets the first
     * range.
     */
    public GraphPart(int stackType, int stackStrategy, boolean centered)
    {
        setLegendModel(new ColumnLegendModel());
        setDiscreetScaleModel(new RowScaleModel(centered));
        setNumericScaleModel(new DefaultScaleModel());
        setStackModel(new DefaultStackModel(stackType, stackStrategy));

        setPerspective(PERSPECTIVE);
    }

    public GraphLook getGraphLook()
    {
        return _graphLook;
    }
    
    public void setGraphLook(GraphLook graphLook)
    {
        if (graphLook == null)
            throw new NullPointerException();

        _graphLook = graphLook;
        
        invalidate();
    }
    
    public ChartModel getChartModel()
    {
        return _chartModel;
    }
    
    /**
     * Null maps to EMPTY_MODEL, so passing null detaches the current model. Passing the same
     * instance returns early without touching the helpers. The listener moves from the old model
     * to the new one before the helpers are updated.
     */
    public void setChartModel(ChartModel chartModel)
    {
        if (chartModel == null)
            chartModel = EMPTY_MODEL;

        if (chartModel == _chartModel)
            return;
        
        _chartModel.removeChartModelListener(_chartModelListener);

        _chartModel = chartModel;

        _chartModel.addChartModelListener(_chartModelListener);

        _legendModel.setChartModel(_chartModel);
        _discreetScaleModel.setChartModel(_chartModel);
        _numericScaleModel.setChartModel(_chartModel);
        _stackModel.setChartModel(_chartModel);

        invalidate();
    }

    public StackModel getStackModel()
    {
        return _stackModel;
    }

    /**
     * Detaches the old stack model's listener and chart model before attaching the new one. The
     * range is then recomputed at once instead of waiting for a stack event.
     */
    public void setStackModel(StackModel stackModel)
    {
        if (stackModel == null)
            throw new NullPointerException();

        if (_stackModel != null)
        {
            _stackModel.removeStackModelListener(_updater);
            _stackModel.setChartModel(null);
        }
        
        _stackModel = stackModel;
        _stackModel.setChartModel(_chartModel);
        
        _stackModel.addStackModelListener(_updater);

        updateScale();
    }
    
    public LegendModel getLegendModel()
    {
        return _legendModel;
    }

    public void setLegendModel(LegendModel legendModel)
    {
        if (legendModel == null)
            throw new NullPointerException();

        if (_legendModel != null)
            _legendModel.setChartModel(null);
            
        _legendModel = legendModel;
        _legendModel.setChartModel(_chartModel);

        invalidate();
    }

    public ScaleModel getDiscreetScaleModel()
    {
        return _discreetScaleModel;
    }

    public void setDiscreetScaleModel(ScaleModel discreetScaleModel)
    {
        if (discreetScaleModel == null)
            throw new NullPointerException();

        // Scale length survives replacement: the new scale takes the old one's length, or 100 when
        // none exists, as on first construction.
        float length = 100.0F;

        if (_discreetScaleModel != null)
        {
            length = _discreetScaleModel.getLength();
            _discreetScaleModel.setChartModel(null);
        }
        
        _discreetScaleModel = discreetScaleModel;
        _discreetScaleModel.setChartModel(_chartModel);
        _discreetScaleModel.setLength(length);

        invalidate();
    }

    public NumericScaleModel getNumericScaleModel()
    {
        return _numericScaleModel;
    }

    public void setNumericScaleModel(NumericScaleModel numericScaleModel)
    {
        if (numericScaleModel == null)
            throw new NullPointerException();

        // Carries the length over like the discreet scale, but ends in updateScale, so the new
        // scale also takes the stack's current range.
        float length = 100.0F;

        if (_numericScaleModel != null)
        {
            length = _numericScaleModel.getLength();
            _numericScaleModel.setChartModel(null);
        }
        
        _numericScaleModel = numericScaleModel;
        _numericScaleModel.setChartModel(_chartModel);
        _numericScaleModel.setLength(length);

        updateScale();
    }

    public abstract ValueLocation getValueLocation(int rowIndex, int columnIndex);
    
    protected float getDiscreetLength()
    {
        return _discreetScaleModel.getLength();
    }

    /**
     * An equal length returns early and skips invalidate. The floats are compared exactly.
     */
    protected void setDiscreetLength(float length)
    {
        if (_discreetScaleModel.getLength() == length)
            return;

        _discreetScaleModel.setLength(length);

        invalidate();
    }

    protected float getNumericLength()
    {
        return _numericScaleModel.getLength();
    }

    protected void setNumericLength(float length)
    {
        if (_numericScaleModel.getLength() == length)
            return;

        _numericScaleModel.setLength(length);

        invalidate();
    }

    /**
     * The null checks cover the constructor, where the numeric scale is set before any stack model
     * exists. Example: a stack with minimum -5, maximum 20 and not relative gives the numeric
     * scale the range (-5, 20, false).
     */
    private void updateScale()
    {    
        if (_numericScaleModel != null && _stackModel != null)
            _numericScaleModel.setRange(_stackModel.getMinValue(),
                                        _stackModel.getMaxValue(),
                                        _stackModel.isRelative());
        
        invalidate();
    }

    private final class ModelListener implements ChartModelListener
    {
        public void onChartModelChange(ChartModelEvent event)
        {
            invalidate();
        }
    }

    /**
     * Reports zero rows and columns, throws on any cell access, and discards listener
     * registrations, so attaching to it keeps no references.
     */
    private static final class EmptyChartModel extends AbstractChartModel
    {
        public int getRowCount()
        {
            return 0;
        }

        public int getColumnCount()
        {
            return 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            throw new IndexOutOfBoundsException();
        }

        public void addChartModelListener(ChartModelListener listener)
        {
        }

        public void removeChartModelListener(ChartModelListener listener)
        {
        }
    }

    private class ScaleUpdater implements StackModelListener
    {
        public void onStackModelChange(StackModelEvent e)
        {
            updateScale();
        }
    }
}
