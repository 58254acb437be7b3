/*
 * Base for every drawable item of a layout: it keeps an opaque perspective object and an optional
 * logical point, which ElementLayout.getLogicalPoint returns when contains reports a hit.
 */
package li.netcat.chart.util.elem;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;


public abstract class Element {
    private final Object _perspective;
    private final LogicalPoint _logicalPoint;

    public Element(Object perspective) {
        this(perspective, null);
    }

    public Element(Object perspective, LogicalPoint point) {
        _perspective = perspective;
        _logicalPoint = point;
    }

    public Object getPerspective() {
        return _perspective;
    }

    public LogicalPoint getLogicalPoint() {
        return _logicalPoint;
    }

    /**
     * Fills the caller's rectangle and returns it, so callers can reuse one instance.
     */
    public abstract Rectangle2D.Float getBounds(Rectangle2D.Float out);

    public abstract boolean contains(Point p);
}
