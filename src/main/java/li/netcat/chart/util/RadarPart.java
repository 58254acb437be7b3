/*
 * Builds the layout of a radar chart as one or more filled areas per column of the stack model.
 * getLayout walks each column's rows in order and collects the value locations that the polar base
 * class supplies. A row without a location ends the current run, and addArea turns each run into a
 * path that goes out along the lead points and back along the trail points.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

public class RadarPart extends PolarGraphPart {
    
    /**
     * Without a stack type the values are not stacked.
     */
    public RadarPart(ChartModel chartModel) {
        this(chartModel, STACK_TYPE_NOT_STACKED);
    }

    public RadarPart(ChartModel chartModel, int stackType) {
        super(stackType, STACK_STRATEGY_APPEND, true, NET);
        setChartModel(chartModel);
    }
    
    public Layout getLayout(Graphics graphics) {
        StackModel stackModel = getStackModel();
        int nrOfRows = stackModel.getRowCount();
        int nrOfColumns = stackModel.getColumnCount();
        
        if (nrOfRows > 0 && nrOfColumns > 0) {
            DefaultLayout layout = new DefaultLayout();
            GraphLook graphLook = getGraphLook();
            Object perspective = getPerspective();
    
            ArrayList valueLocations = new ArrayList();
            
            for (int colIndex = 0; colIndex < nrOfColumns; colIndex++) {
                Pen pen = graphLook.getAreaChartPen(colIndex);
                
                // A null location splits the column, so one column can yield several areas: with
                // five rows and row 3 missing, rows 0 to 2 and row 4 become two separate open
                // areas.
                for (int rowIndex = 0; rowIndex < nrOfRows; rowIndex++) {
                    ValueLocation valueLocation = getValueLocation(rowIndex, colIndex);
                    if (valueLocation == null) {
                        addArea(valueLocations, layout, pen, false, perspective, colIndex);
                        valueLocations.clear();
                    } else {
                        valueLocations.add(valueLocation);
                    }
                }
                // The last run is closed into a ring only when it covers every row and there are
                // at least two rows; a run after a gap, or a single row, stays open.
                addArea(valueLocations, layout, pen, nrOfRows > 1 && valueLocations.size() == nrOfRows, perspective, colIndex);
                valueLocations.clear();
            }
            return layout;
        }
        // With no rows or no columns there is nothing to draw and null is returned.
        return null;
    }

    /**
     * Empty runs are skipped. The path visits the lead points in row order, then the trail points
     * in reverse order, so an open run outlines the band between the two polylines.
     */
    private void addArea(ArrayList valueLocations, DefaultLayout layout, Pen pen, boolean close, Object perspective, int colIndex) {
        int nrOfRows = valueLocations.size();
        if (nrOfRows == 0) {
            return;
        }
        
        GeneralPath path = new GeneralPath();
        ValueLocation valueLocation = (ValueLocation)valueLocations.get(0);
        float x, y;
        x = valueLocation.getLeadX();
        y = valueLocation.getLeadY();
        path.moveTo(x, y);
        for (int rowIndex = 1; rowIndex < nrOfRows; rowIndex++) {
            valueLocation = (ValueLocation)valueLocations.get(rowIndex);
            x = valueLocation.getLeadX();
            y = valueLocation.getLeadY();
            path.lineTo(x, y);
        }
        x = valueLocation.getTrailX();
        y = valueLocation.getTrailY();
        // Closing here ends the lead polygon and starts a separate trail polygon traced in the
        // opposite order, so where it lies inside the lead polygon the default non-zero winding
        // rule leaves it unfilled.
        if (close) {
            path.closePath();
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        for (int rowIndex = nrOfRows - 2; rowIndex >= 0; rowIndex--) {
            valueLocation = (ValueLocation)valueLocations.get(rowIndex);
            x = valueLocation.getTrailX();
            y = valueLocation.getTrailY();
            path.lineTo(x, y);
        }
        path.closePath();

        // The row index -1 is passed because the area spans all rows of the column.
        DefaultLogicalPoint lp = new DefaultLogicalPoint(this, getChartModel(), -1, colIndex);
        layout.addArea(path, pen, perspective, lp);
    }
}
