/*
 * Wraps a nested layout as one element. Its bounds are copied from the layout once, in the
 * constructor, so later changes to the layout do not reach them. It carries no logical point and
 * never reports a hit.
 */
package li.netcat.chart.util.elem;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.Layout;

public class LayoutElement extends Element {
    private Layout _layout;
    private Rectangle2D.Float _bounds;

    public LayoutElement(Layout layout, Object perspective) {
        super(perspective);
        Rectangle tmp = layout.getBounds();
        _bounds = new Rectangle2D.Float(tmp.x, tmp.y, tmp.width, tmp.height);
        _layout = layout;
    }

    public Layout getLayout() {
        return _layout;
    }

    public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
        out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        return out;
    }

    public boolean contains(Point p) {
        return false;
    }
}
