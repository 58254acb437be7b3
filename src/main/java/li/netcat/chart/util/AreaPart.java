package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

/** Default implementation for an area chart.  This part always is a {@link 
 * CartesianGraphPart CartesianGraphPart} and supports vertical and horizontal
 * ariented areas.
 *
 */
public class AreaPart extends CartesianGraphPart 
{
    /** Creates a new AreaPart assiciated to the given chart model. It uses 
     * STACK_TYPE_NOT_STACKED and a horizontal orientation.
     * 
     * @param model the chart model supported by this part
     */
    public AreaPart(ChartModel model) {
        this(model, STACK_TYPE_NOT_STACKED, HORIZONTAL);
    }
    /** Creates a new AreaPart assiciated to the given chart model.
     * 
     * @param model the chart model supported by this part
     * @param stackType the stack type passed to the stack model 
     *        see {@link StackModel StackModel}
     * @param orientation direction of the area chart (HORIZONTAL or VERTICAL)
     */
    public AreaPart(ChartModel model, int stackType, int orientation) {
        super(stackType, STACK_STRATEGY_APPEND, false, orientation);
        
        setChartModel(model);
    }
    
    
    // implement part
    /** {@inheritDoc} */
    public Layout getLayout(Graphics g) {
        StackModel stackModel = getStackModel();
        
        int rows = stackModel.getRowCount();
        int cols = stackModel.getColumnCount();
        
        // Returns no layout at all for an empty model, rather than an empty one.
        if (rows <= 0 || cols <= 0) {
            return null;
        }
        
        // create layout using cartesian system
        DefaultLayout layout = new DefaultLayout();
        
        GraphLook graphLook = getGraphLook();
        
        // collect value positions
        ArrayList valueLocations = new ArrayList();
        
        Object perspective = getPerspective();
        
        // Each column is one series with one pen. Its rows are chained into filled polygons.
        for (int col = 0; col < cols; ++col) {
            Pen areaPen = graphLook.getAreaChartPen(col);
            
            for (int row = 0; row < rows; ++row) {
                ValueLocation valueLocation = getValueLocation(row, col);
                
                // A value with a NaN lead or trail ends the current run. A series with gaps is
                // therefore split into separate areas, and no area spans a gap.
                if (valueLocation == null) {
                    // null start's a new area
                    addArea(valueLocations, layout, areaPen, perspective, col);
                    
                    valueLocations.clear();

                    continue;
                }
                
                valueLocations.add(valueLocation);
            }
            
            // add an area for last lead data position line
            addArea(valueLocations, layout, areaPen, perspective, col);
            
            // Cleared so the next column never reuses this column's locations.
            valueLocations.clear();
        }
        
        return layout;
    }
    
    /**
     * Builds one polygon for a run. It goes forward through all lead points, then backward through
     * all trail points. For three locations the order is L0, L1, L2, T2, T1, T0.
     */
    private void addArea(ArrayList valueLocations, DefaultLayout layout,
                         Pen areaPen, Object perspective, int columnIndex) 
    {
        int rows = valueLocations.size();
        
        // An empty run adds nothing. This happens with a missing first value or two missing values
        // in a row.
        if (rows == 0) {
            return;
        }        

        // create path
        GeneralPath path = new GeneralPath();
        
        ValueLocation valueLocation = (ValueLocation)valueLocations.get(0);
        
        float x = valueLocation.getLeadX();
        float y = valueLocation.getLeadY();
        
        path.moveTo(x, y);
        
        for (int row = 1; row < rows; ++row) {
            valueLocation = (ValueLocation)valueLocations.get(row);
            
            x = valueLocation.getLeadX();
            y = valueLocation.getLeadY();
            
            path.lineTo(x, y);
        }
        
        // Joins the last lead point to the last trail point, then walks back through the earlier
        // rows.
        x = valueLocation.getTrailX();
        y = valueLocation.getTrailY();
        
        path.lineTo(x, y);
        
        for (int row = rows - 2; row >= 0; --row) {
            valueLocation = (ValueLocation)valueLocations.get(row);
            
            x = valueLocation.getTrailX();
            y = valueLocation.getTrailY();
            
            path.lineTo(x, y);
        }
        
        path.closePath();

        // Row -1 is used because the area covers a whole run of rows, so only the column
        // identifies it.
        DefaultLogicalPoint point = new DefaultLogicalPoint(
                        this, getChartModel(), -1, columnIndex);
        
        layout.addArea(path, areaPen, perspective, point);
    }
}
