/*
 * Holds a shape to be filled and outlined with a pen, together with the rectangle it covers once
 * its outline is drawn. The constructor works out that rectangle once from the pen's stroke.
 * getBounds copies the rectangle into the caller's rectangle, and ElementLayout uses it to grow
 * its own bounds. contains tests the shape interior for the logical-point lookup.
 */
package li.netcat.chart.util.elem;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.Pen;

public class AreaElement extends Element {
    private final Shape _area;
    private final Pen _pen;
    private final Rectangle2D.Float _bounds;

    public AreaElement(Shape area, Pen pen, Object perspective) {
        this(area, pen, perspective, null);
    }

    public AreaElement(Shape area, Pen pen, Object perspective, LogicalPoint point) {
        super(perspective, point);
        if (area == null || pen == null)
            throw new NullPointerException();



        // The covered rectangle has three cases: a BasicStroke pads the shape bounds by half its
        // line width on each side, another stroke takes the bounds of its stroked outline, and no
        // stroke keeps the shape bounds alone.
        Stroke stroke = pen.getStroke();
        if (stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) stroke;

            float strokeWidth = bs.getLineWidth();
            Rectangle2D boundsTmp = area.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());


            // Example: shape bounds (10, 10, 20, 20) with line width 4 give (8, 8, 24, 24).
            _bounds.x -= strokeWidth / 2;
            _bounds.y -= strokeWidth / 2;
            _bounds.width += strokeWidth;
            _bounds.height += strokeWidth;
        } else if (stroke != null) {
            Shape strokedArea = stroke.createStrokedShape(area);
            Rectangle2D boundsTmp = strokedArea.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());
        } else {
            Rectangle2D boundsTmp = area.getBounds2D();
            _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());
        }

        _area = area;
        _pen = pen;
    }

    public Shape getArea() {
        return _area;
    }

    public Pen getPen() {
        return _pen;
    }

    public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
        out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        return out;
    }

    /**
     * Only the shape interior counts, so a point on the outer half of a wide outline is a miss.
     */
    public boolean contains(Point p) {
        return _area.contains(p);
    }
}
