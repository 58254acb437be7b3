package li.netcat.chart.util;

import java.awt.Graphics;

import li.netcat.chart.util.tag.DefaultTagManager;
import li.netcat.chart.util.tag.LineTagConstraints;
import li.netcat.chart.util.tag.TagConstraints;

/**
 * Inscribes the tags of a {@link CartesianGraphPart} along one side of it.
 *
 * <pre>
 *        TOP
 *   +-------------+
 *   | o-       -o |
 * L | |         | | R
 * E | |         | | I
 * F | |         | | G
 * T | o-       -o | H
 *   +-------------+ T
 *      BOTTOM
 * </pre>
 */
public class CartesianInscribePart extends InscribePart {

    ////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * The <b>top</b> of the graph part.
     */
    public static final int TOP = 1;

    /**
     * The <b>left</b> of the graph part.
     */
    public static final int LEFT = 2;

    /**
     * The <b>bottom</b> of the graph part.
     */
    public static final int BOTTOM = 3;

    /**
     * The <b>right</b> of the graph part.
     */
    public static final int RIGHT= 4;


    ////////////////////////////////////////////////////////////////////////////////////////////////

    private int _position = RIGHT;


    ////////////////////////////////////////////////////////////////////////////////////////////////

    public CartesianInscribePart(CartesianGraphPart cartesianGraphPart) {
        // Goes through the overriding setGraphPart, which casts back to CartesianGraphPart.
        setGraphPart(cartesianGraphPart);
        setTagManager(new DefaultTagManager(DefaultTagManager.STYLE_DASH, DefaultTagManager.METHOD_MOVE));
        // Tags sit this far outside the chosen side; see getTagConstraints.
        setAdditionalLineLength(10.0f);

        if(cartesianGraphPart instanceof BarPart) {
            setTargetPosition(0.5f, 0, 0.5f, 0);
        }

        // The graph part must not be null here, since its orientation is read. HORIZONTAL puts
        // tags on the right, VERTICAL on top; the field is set directly without
        // invalidating.
        if(cartesianGraphPart.getOrientation() == CartesianGraphPart.HORIZONTAL) _position = RIGHT;
        else _position = TOP;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////

    public int getPosition() {
        return _position;
    }

    public void setPosition(int position) {

        // Checked before the equality test, so any value other than the four sides throws.
        if (position != TOP && position != LEFT && position != BOTTOM && position != RIGHT) {
            throw new IllegalArgumentException("Argument position must be " +
                    "TOP, LEFT, BOTTOM or RIGHT. Illegal value: " + position);
        }

        if (_position == position) {
            return;
        }
        
        _position = position;
        invalidate();
    }
    

    public CartesianGraphPart getCartesianGraphPart() {
        return (CartesianGraphPart)super.getGraphPart();
    }

    public void setCartesianGraphPart(CartesianGraphPart cartesianGraphPart) {
        super.setGraphPart(cartesianGraphPart);
    }

    /**
     * A GraphPart that is not a CartesianGraphPart fails the cast with ClassCastException; null
     * passes through.
     */
    public void setGraphPart(GraphPart graphPart) {
        this.setCartesianGraphPart((CartesianGraphPart)graphPart);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the constraints that place the tags along the selected side of the graph part.
     *
     * @param g the current graphics context source
     * @return the created {@link TagConstraints}
     */
    public TagConstraints getTagConstraints(Graphics g) {

        CartesianGraphPart cartesianGraphPart = getCartesianGraphPart();
        if(cartesianGraphPart == null) return null;

        float addition = getAdditionalLineLength();
        float x = 0, y = 0;

        // The tag line lies addition units outside the chosen side. Top is negative because y
        // grows upwards: height 200 and addition 10 give y = -210.
        if (_position == TOP) {
            y = -cartesianGraphPart.getHeight() - addition;
        } else if (_position == LEFT) {
            x = -addition;
        } else if (_position == BOTTOM) {
            y = addition;
        } else {
            x = cartesianGraphPart.getWidth() + addition;
        }

        return new LineTagConstraints(x, y, _position);
    }
}
