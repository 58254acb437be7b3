/*
 * Lays out a line chart from the stack model. Each column is one series, drawn as a polyline
 * through the lead point of each row's value location, optionally with a symbol at each of those
 * points. Lines for all columns are added to the layout before any symbols, and both use the
 * column's line chart pen; symbols also use the column's symbol from the graph look.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

public class LinePart extends CartesianGraphPart {

    private boolean _paintLines = true;
    private boolean _paintSymbols = true;

    public LinePart(ChartModel model) {
        this(model, STACK_TYPE_NOT_STACKED, HORIZONTAL);
    }

    public LinePart(ChartModel model, int stackType, int orientation) {
        super(stackType, STACK_STRATEGY_APPEND, false, orientation);
        setChartModel(model);
    }

    /**
     * The flags are applied after the main constructor, and each invalidates only if it differs
     * from the default of true.
     */
    public LinePart(ChartModel model, int stackType, int orientation, boolean paintLines, boolean paintSymbols) {
        this(model, stackType, orientation);
        setPaintLines(paintLines);
        setPaintSymbols(paintSymbols);
    }

    public boolean getPaintLines() {
        return _paintLines;
    }

    public void setPaintLines(boolean paintLines) {
        if (_paintLines == paintLines) return;
        _paintLines = paintLines;
        invalidate();
    }

    public boolean getPaintSymbols() {
        return _paintSymbols;
    }

    public void setPaintSymbols(boolean paintSymbols) {
        if (_paintSymbols == paintSymbols) return;
        _paintSymbols = paintSymbols;
        invalidate();
    }

    public Layout getLayout(Graphics g) {
        StackModel stackModel = getStackModel();
        int rows = stackModel.getRowCount();
        int cols = stackModel.getColumnCount();

        // An empty stack model yields no layout rather than an empty one.
        if (rows <= 0 || cols <= 0) return null;

        DefaultLayout layout = new DefaultLayout();

        GraphLook graphLook = getGraphLook();
        Object perspective = getPerspective();

        if (_paintLines) {
            for (int col = 0; col < cols; col++) {
                GeneralPath generalPath = new GeneralPath();
                ValueLocation valueLocation = null;
                for (int row = 0; row < rows; row++) {
                    ValueLocation lastValue = valueLocation;
                    valueLocation = getValueLocation(row, col);

                    if (valueLocation != null) {
                        // A null value location breaks the line, and the next present point starts
                        // a new subpath. Example: rows 0 to 4 with row 2 missing give moveTo 0,
                        // lineTo 1, moveTo 3, lineTo 4.
                        if (lastValue == null) {
                            generalPath.moveTo(valueLocation.getLeadX(), valueLocation.getLeadY());
                        }
                        else {
                            generalPath.lineTo(valueLocation.getLeadX(), valueLocation.getLeadY());
                        }
                    }
                }
                // The path is added even when every row is missing, in which case it is empty.
                layout.addLines(generalPath, graphLook.getLineChartPen(col), perspective);
            }
        }

        if (_paintSymbols) {
            for (int col = 0; col < cols; col++) {
                Shape symbol = graphLook.getSymbol(col);
                Paint paint = graphLook.getLineChartPen(col).getOutlinePaint();

                for (int row = 0; row < rows; row++) {
                    ValueLocation valueLocation = getValueLocation(row, col);
                    if (valueLocation != null) {
                        // Each symbol gets a logical point naming this part, its chart model, and
                        // the row and column.
                        DefaultLogicalPoint lp = new DefaultLogicalPoint(this, getChartModel(), row, col);
                        layout.addSymbol(symbol, paint, valueLocation.getLeadX(), valueLocation.getLeadY(), perspective, lp);
                    }
                }
            }
        }

        return layout;
    }
}
