/*
 * Holds a line shape to be stroked with a pen, with the rectangle it covers computed once from the
 * stroke in the constructor. ElementLayout uses that rectangle for its bounds and draws only the
 * outline of the shape. contains is always false, so lines never answer a logical-point lookup.
 */
package li.netcat.chart.util.elem;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.Pen;

public class LinesElement extends Element {
    private final Shape _lines;
    private final Pen _pen;
    private final Rectangle2D.Float _bounds;

    public LinesElement(Shape lines, Pen pen, Object perspective) {
        this(lines, pen, perspective, null);
    }

    public LinesElement(Shape lines, Pen pen, Object perspective, LogicalPoint point) {
        super(perspective, point);
        if (lines == null || pen == null)
            throw new NullPointerException();

        // A BasicStroke widens the shape bounds by half its line width on each side, another
        // stroke takes the bounds of its stroked outline, and no stroke keeps the shape bounds.
        Stroke stroke = pen.getStroke();
        if (stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) stroke;

            float strokeWidth = bs.getLineWidth();
            Rectangle2D boundsTmp = lines.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());


            // Example: a horizontal line from (0, 5) to (10, 5) has bounds (0, 5, 10, 0); line
            // width 2 gives (-1, 4, 12, 2).
            _bounds.x -= strokeWidth / 2;
            _bounds.y -= strokeWidth / 2;
            _bounds.width += strokeWidth;
            _bounds.height += strokeWidth;
        } else if (stroke != null) {
            Shape strokedLine = stroke.createStrokedShape(lines);
            Rectangle2D boundsTmp = strokedLine.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());
        } else {
            Rectangle2D boundsTmp = lines.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());
        }

        _lines = lines;
        _pen = pen;
    }

    public Shape getLines() {
        return _lines;
    }

    public Pen getPen() {
        return _pen;
    }

    public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
        out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        return out;
    }

    public boolean contains(Point p) {
        return false;
    }
}
