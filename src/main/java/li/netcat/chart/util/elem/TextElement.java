/*
 * Places a string with a look at an anchor point, with an alignment and a rotation angle. The
 * constructor turns the anchor into the baseline start point that painting needs. It also computes
 * the axis-aligned box around the rotated text, and both stay fixed afterwards. ElementLayout
 * draws from the base point, and the element never reports a hit.
 */
package li.netcat.chart.util.elem;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.DeviceString;
import li.netcat.chart.util.TextLook;

public class TextElement extends Element {


    /**
     * Alignment codes are shared by both directions, and CENTER serves for each; a code that a
     * direction does not test, such as LEFT or BASELINE, leaves the anchor unchanged in that
     * direction.
     */
    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int BOTTOM = 3;
    public static final int RIGHT = 4;
    public static final int CENTER = 0;
    public static final int BASELINE = 5;

    private final DeviceString _text;
    private final TextLook _textLook;
    private final Rectangle2D.Float _bounds;
    private final double _angle;
    private final float _baseX;
    private final float _baseY;


    public TextElement(DeviceString text, TextLook textLook, float x, float y, int hAlign, int vAlign, double angle, Object perspective) {
        this(text, textLook, x, y, hAlign, vAlign, angle, perspective, null);
    }

    public TextElement(DeviceString text, TextLook textLook, float x, float y, int hAlign, int vAlign, double angle, Object perspective, LogicalPoint point) {
        super(perspective, point);
        if (text == null || textLook == null)
            throw new NullPointerException();

        float ascent = text.ascent();
        float descent = text.descent();
        float width = text.width();
        float height = text.height();
        float baseX = x;
        float baseY = y;
        // Along the text the direction is (cos, -sin), and from top toward descent it is (sin,
        // cos), matching the painter's rotation by -angle.
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        // Horizontal alignment moves back along the text: CENTER by half the width, RIGHT by the
        // full width.
        if (hAlign == CENTER) {
            baseX -= (cosAngle * width / 2);
            baseY += (sinAngle * width / 2);
        } else if (hAlign == RIGHT) {
            baseX -= (cosAngle * width);
            baseY += (sinAngle * width);
        }
        // Vertical alignment moves from the anchor to the baseline: TOP down by the ascent, BOTTOM
        // up by the descent, CENTER by half of ascent minus descent.
        if (vAlign == TOP) {
            baseY += (cosAngle * ascent);
            baseX += (sinAngle * ascent);
        } else if (vAlign == CENTER) {
            baseY += (cosAngle * ((ascent - descent) / 2));
            baseX += (sinAngle * ((ascent - descent) / 2));
        } else if (vAlign == BOTTOM) {
            baseY -= (cosAngle * descent);
            baseX -= (sinAngle * descent);
        }

        // top-left corner of the rotated text box, then its axis-aligned bounds
        float tmpy = baseY - (cosAngle * ascent);
        float tmpx = baseX - (sinAngle * ascent);
        float absCosAngle = Math.abs(cosAngle);
        float absSinAngle = Math.abs(sinAngle);

        // The minima over the four corners give the box origin. Example at angle 0: anchor (10,
        // 20), width 40, ascent 8, height 10, hAlign CENTER and vAlign TOP give base point (-10,
        // 28) and box (-10, 20, 40, 10).
        float rx = Math.min(Math.min(tmpx, tmpx + (sinAngle * height)),
                Math.min(
                        tmpx + (cosAngle * width),
                        tmpx + (cosAngle * width) + (sinAngle * height)
                )
        );

        float ry = Math.min(Math.min(tmpy, tmpy + (cosAngle * height)),
                Math.min(
                        tmpy - (sinAngle * width),
                        tmpy - (sinAngle * width) + (cosAngle * height)
                )
        );

        // These are the width and height of the rotated rectangle's enclosing box; at 90 degrees
        // they swap.
        float rWidth = (width * absCosAngle) + (height * absSinAngle);
        float rHeight = (height * absCosAngle) + (width * absSinAngle);

        _bounds = new Rectangle2D.Float(rx, ry, rWidth, rHeight);
        _text = text;
        _textLook = textLook;
        _angle = angle;
        _baseX = baseX;
        _baseY = baseY;
    }

    public DeviceString getText() {
        return _text;
    }

    public TextLook getTextLook() {
        return _textLook;
    }

    public double getAngle() {
        return _angle;
    }

    public float getBaseX() {
        return _baseX;
    }

    public float getBaseY() {
        return _baseY;
    }

    public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
        out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        return out;
    }


    /**
     * Always false, so text never answers a logical-point lookup.
     */
    public boolean contains(Point p) {
        return false;
    }
}
