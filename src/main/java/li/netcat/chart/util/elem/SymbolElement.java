/*
 * Holds a filled marker shape, its paint and the position it is drawn at. The shape's coordinates
 * are taken relative to that position, because ElementLayout translates to (x, y) before filling
 * it. getBounds copies the bounds of the shape itself. contains tests the distance from the
 * position.
 */
package li.netcat.chart.util.elem;

import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;

public class SymbolElement extends Element {

    private final Shape _symbol;
    private final Paint _paint;
    private final Rectangle2D.Float _bounds;
    private final float _x;
    private final float _y;

    public SymbolElement(Shape symbol, Paint paint, float x, float y, Object perspective) {
        this(symbol, paint, x, y, perspective, null);
    }

    public SymbolElement(Shape symbol, Paint paint, float x, float y, Object perspective, LogicalPoint point) {
        super(perspective, point);
        if (symbol == null || paint == null)
            throw new NullPointerException();

        Rectangle2D boundsTmp = symbol.getBounds2D();
        _bounds = new Rectangle2D.Float((float) boundsTmp.getX(), (float) boundsTmp.getY(), (float) boundsTmp.getWidth(), (float) boundsTmp.getHeight());

        _symbol = symbol;
        _paint = paint;
        _x = x;
        _y = y;
    }

    public Shape getSymbol() {
        return _symbol;
    }

    public Paint getPaint() {
        return _paint;
    }

    public float getX() {
        return _x;
    }

    public float getY() {
        return _y;
    }

    public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
        out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        return out;
    }

    // hit when within a radius of 5 pixels of the symbol position
    public boolean contains(Point p) {
        // The position is truncated to int before the distance test: with _x = 10.7 and _y = 20, p
        // = (13, 24) gives dx 3 and dy 4, and 25 counts as a hit.
        int dx = p.x - (int) _x;
        int dy = p.y - (int) _y;
        return dx * dx + dy * dy <= 25;
    }
}
