/*
 * Legend whose item is a short horizontal line, a symbol at its centre, or both. Each is drawn
 * with the graph look's line chart pen and symbol for the entry's column, the same per-column pen
 * and symbol that LinePart uses. Item size follows this part's own line and symbol flags. Drawing
 * follows the graph part's flags when the graph part is a LinePart or RadarLinePart.
 */
package li.netcat.chart.util;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class LineLegendPart extends LegendPart {

    private float _lineLength = 20;
    private boolean _paintLine = true;
    private boolean _paintSymbol = true;

    /**
     * getLayout returns null while no graph part is set, so a null here produces no legend.
     */
    public LineLegendPart(GraphPart graphPart) {
        setGraphPart(graphPart);
    }

    public LineLegendPart(GraphPart graphPart, int orientation) {
        this(graphPart);
        setOrientation(orientation);
    }

    public float getLineLength() {
        return _lineLength;
    }

    public void setLineLength(float length) {
        if (_lineLength == length) return;
        _lineLength = length;
        invalidate();
    }

    public boolean getPaintLine() {
        return _paintLine;
    }

    public void setPaintLine(boolean paintLine) {
        if (_paintLine == paintLine) return;
        _paintLine = paintLine;
        invalidate();
    }

    public boolean getPaintSymbol() {
        return _paintSymbol;
    }

    public void setPaintSymbol(boolean paintSymbol) {
        if (_paintSymbol == paintSymbol) return;
        _paintSymbol = paintSymbol;
        invalidate();
    }

    protected float getItemWidth(GraphLook graphLook) {
        float width = 0;

        if (_paintLine) {
            width = Math.max(width, _lineLength);
        }
        if (_paintSymbol) {
            // The symbol is taken as 7 units wide. Example: a line of 20 with a symbol gives 20, a
            // symbol alone gives 7, and neither gives 0.
            width = Math.max(width, 7);
        }

        return width;
    }

    protected float getItemHeight(GraphLook graphLook) {
        float height = 0;

        if (_paintLine) {
            float lineWidth = 1;
            // When lines are on, the height reads the stroke of column 0's pen whatever the entry;
            // a stroke that is not a BasicStroke counts as width 1.
            Stroke stroke = graphLook.getLineChartPen(0).getStroke();
            if (stroke instanceof BasicStroke) {
                lineWidth = ((BasicStroke)stroke).getLineWidth();
            }
            height = Math.max(height, lineWidth);
        }
        if (_paintSymbol) {
            height = Math.max(height, 7);
        }

        return height;
    }

    protected void layoutItem(Graphics g, DefaultLayout layout, Rectangle2D.Float itemBounds, GraphLook graphLook, int rowIndex, int columnIndex) {

        // This is the vertical centre of the item bounds. The line spans the full width at this y,
        // and the symbol sits at the horizontal centre.
        float y = itemBounds.y + itemBounds.height / 2;
        Pen pen = graphLook.getLineChartPen(columnIndex);

        // Uses paintLine() rather than _paintLine, so a LinePart with lines off shows no line here
        // even when this part's own flag is on.
        if (paintLine()) {
            GeneralPath lines = new GeneralPath();
            lines.moveTo(itemBounds.x, y);
            lines.lineTo(itemBounds.x + itemBounds.width, y);

            layout.addLines(lines, pen, getPerspective());
        }

        if (paintSymbol()) {
            DefaultLogicalPoint lp = new DefaultLogicalPoint(this,
                                                             getGraphPart().getChartModel(),
                                                             rowIndex,
                                                             columnIndex);
            layout.addSymbol(graphLook.getSymbol(columnIndex), pen.getOutlinePaint(), itemBounds.x + itemBounds.width / 2, y, getPerspective(), lp);
        }
    }

    /*
     * Compensate for graph parts that may turn on/off the
     * visibility of lines and symbols.
     */
    private boolean paintLine() {
        // Other graph part types fall back to this part's own flags.
        GraphPart graphPart = getGraphPart();
        if (graphPart instanceof LinePart) {
            return ((LinePart)graphPart).getPaintLines();
        }
        if (graphPart instanceof RadarLinePart) {
            return ((RadarLinePart)graphPart).getPaintLines();
        }
        return _paintLine;
    }

    /*
     * Compensate for graph parts that may turn on/off the
     * visibility of lines and symbols.
     */
    private boolean paintSymbol() {
        GraphPart graphPart = getGraphPart();
        if (graphPart instanceof LinePart) {
            return ((LinePart)graphPart).getPaintSymbols();
        }
        if (graphPart instanceof RadarLinePart) {
            return ((RadarLinePart)graphPart).getPaintSymbols();
        }
        return _paintSymbol;
    }
}
