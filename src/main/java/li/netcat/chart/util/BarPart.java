/*
 * Builds a bar chart in which each value of the stack model becomes a closed four-cornered path.
 * Its long sides run from the trail to the lead position of the value's location, and its width is
 * the bar width. getValueLocation takes the inherited location and, unless the model is stacked,
 * shifts it along the discreet axis so the bars of one row sit side by side. getLayout then widens
 * each location by half the bar width on either side. The bar width is cached and recomputed only
 * after invalidate.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

public class BarPart extends CartesianGraphPart 
{
    // instance vairailbes
    private float _relativeColumnGap = 0f;    
    /**
     * Gap per row as a fraction of the bar width; the default 1 leaves a gap as wide as one bar.
     */
    private float _relativeRowGap = 1f;
    
    // cached attributes
    private float _barWidth = 0f;
    private boolean _barWidthValid = false;
    
    
    public BarPart(ChartModel model) {
        this(model, STACK_TYPE_NOT_STACKED, HORIZONTAL);
    }
    
    public BarPart(ChartModel model, int stackType, int orientation) {
        super(stackType, STACK_STRATEGY_GROUP, true, orientation);
        
        setChartModel(model);
    }
    
    
    public float getRelativeColumnGap() {
        return _relativeColumnGap;
    }
    
    public void setRelativeColumnGap(float gap) {
        if (_relativeColumnGap == gap) {
            return;
        }
        
        _relativeColumnGap = gap;
        
        invalidate();
    }
    
    public float getRelativeRowGap() {
        return _relativeRowGap;
    }
    
    public void setRelativeRowGap(float gap) {
        if (_relativeRowGap == gap) {
            return;
        }
        
        _relativeRowGap = gap;
        
        invalidate();
    }
    

    // extending methods

    /** {@inheritDoc} */
    public ValueLocation getValueLocation(int rowIndex, int columnIndex) {
        ValueLocation out = super.getValueLocation(rowIndex, columnIndex);
        
        if (out == null) {
            return null;
        }
        
        // apply group shift if needed
        if (!getStackModel().isStacked()) {
            float shift = getGroupShift(columnIndex);
            
            if (getOrientation() == HORIZONTAL) {
                out.move(shift, 0f);
            }
            else {  // VERTICAL
                out.move(0f, shift);
            }
        }
        
        return out;
    }

    /** {@inheritDoc} */
    public Layout getLayout(Graphics g) {
        StackModel stackModel = getStackModel();
        
        int rows = stackModel.getRowCount();
        int cols = stackModel.getColumnCount();
        
        if (rows <= 0 || cols <= 0) {
            return null;
        }
        
        DefaultLayout layout = new DefaultLayout();
        
        GraphLook graphLook = getGraphLook();
        
        Quadrangle q = new Quadrangle();
        
        Object perspective = getPerspective();
        
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                ValueLocation valueLocation = getValueLocation(row, col);
                
                // Null locations, which come from a NaN lead or trail, are skipped and leave their
                // slot empty.
                if (valueLocation == null) {
                    continue;
                }
                
                // q is reused for every bar, because its corners are copied into a new GeneralPath
                // before the next iteration overwrites them.
                q = getQuadrangle(valueLocation, q);
                
                GeneralPath path = new GeneralPath();
            
                path.moveTo(q.x1, q.y1);
                path.lineTo(q.x2, q.y2);
                path.lineTo(q.x3, q.y3);
                path.lineTo(q.x4, q.y4);
                path.closePath();

                DefaultLogicalPoint point = new DefaultLogicalPoint(this, getChartModel(), row, col);
                               
                layout.addArea(path, graphLook.getAreaChartPen(row, col), 
                               perspective, point);
            }
        }

        return layout;
    }

    /** {@inheritDoc} */
    public void invalidate() {
        super.invalidate();
        
        // cached bar width has to be recomputed
        _barWidthValid = false;
    }
        
    
    // public methods
    public float getBarWidth() {
        if (!_barWidthValid) {
            StackModel stackModel = getStackModel();
            
            float rows = stackModel.getRowCount();
            float cols = stackModel.getColumnCount();
            
            float chartWidth = getDiscreetLength();
            
            if (stackModel.isStacked()) {
                // Stacked: one bar plus one row gap per row. For example, length 300 with 5 rows
                // and row gap 1 gives 300 / 10 = 30.
                _barWidth = chartWidth / (rows + rows * _relativeRowGap);
            }
            else {
                // Unstacked: each row holds cols bars, cols - 1 column gaps and one row gap. For
                // example, length 300 with 5 rows, 2 columns, row gap 1 and column gap 0 gives 300
                // / (10 + 5 + 0) = 20.
                _barWidth = (float)(chartWidth / (rows * cols
                                                  + rows * _relativeRowGap 
                                                  + rows * (cols - 1.0) * _relativeColumnGap));
            }
            
            _barWidthValid = true;
        }
        
        return _barWidth;
    }
    
    
    // private methods
    private float getGroupShift(int columnIndex) {
        // Offset from the row position in half pitches, symmetric around zero: with 2 columns it
        // is -1 and 1, with 3 columns -2, 0 and 2.
        int shiftCount = 2 * columnIndex + 1 - getStackModel().getColumnCount();
        
        // One pitch is a bar plus its column gap. With bar width 20 and gap 0, two columns move by
        // -10 and +10, so their centres are one bar width apart.
        return 0.5f * shiftCount * getBarWidth() * (1f + _relativeColumnGap);
    }

    /**
     * Fills out with the corners in path order: both lead corners, then the trail corners in
     * reverse, so the outline does not cross itself.
     */
    private Quadrangle getQuadrangle(ValueLocation valueLocation, Quadrangle out) {
        float delta = getBarWidth() / 2;
        
        float leadX = valueLocation.getLeadX();
        float leadY = valueLocation.getLeadY();
        float trailX = valueLocation.getTrailX();
        float trailY = valueLocation.getTrailY();

        // In HORIZONTAL orientation the discreet axis is x, so the bar is widened on x; otherwise
        // it is widened on y.
        if (getOrientation() == HORIZONTAL) {
            out.x1 = leadX - delta;
            out.x2 = leadX + delta;
            out.x3 = trailX + delta;
            out.x4 = trailX - delta;
            
            out.y2 = out.y1 = leadY;
            out.y3 = out.y4 = trailY;
        }
        else {  // VERTICAL
            out.y1 = leadY - delta;
            out.y2 = leadY + delta;
            out.y3 = trailY + delta;
            out.y4 = trailY - delta;
            
            out.x2 = out.x1 = leadX;
            out.x3 = out.x4 = trailX;
        }
        
        return out;
    }
    
    // inner classes
    private static class Quadrangle
    {
        public float x1;
        public float y1;
        public float x2;
        public float y2;
        public float x3;
        public float y3;
        public float x4;
        public float y4;

        public String toString() {
            return "Quadrangle [" + x1 + "," + y1 
                   + "|" + x2 + "," + y2 
                   + "|" + x3 + "," + y3 
                   + "|" + x4 + "," + y4 + "]";
        }
    }
}
