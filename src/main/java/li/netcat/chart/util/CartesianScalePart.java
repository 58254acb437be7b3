package li.netcat.chart.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import li.netcat.chart.data.ScaleModel;
import li.netcat.chart.util.tag.DefaultTagManager;
import li.netcat.chart.util.tag.LineTagConstraints;
import li.netcat.chart.util.tag.Tag;
import li.netcat.chart.util.tag.TagConstraints;

/**
 * Implementation for the normal tag generation for scale parts in conjunction with {@link CartesianGraphPart} and
 * {@link PolarGraphPart}.
 */
public class CartesianScalePart extends TagPart {

    ////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * The <b>top</b> of the background.
     */
    public static final int TOP = 1;

    /**
     * The <b>left</b> of the background.
     */
    public static final int LEFT = 2;

    /**
     * The <b>bottom</b> of the background.
     */
    public static final int BOTTOM = 3;

    /**
     * The <b>right</b> of the background.
     */
    public static final int RIGHT = 4;


    ////////////////////////////////////////////////////////////////////////////////////////////////

    private GraphPart _graphPart;

    private int _position = LEFT;
    private int _markInterval = 1;


    ////////////////////////////////////////////////////////////////////////////////////////////////

    public CartesianScalePart(PolarGraphPart polarGraphPart, int position) {
        this((GraphPart)polarGraphPart, position);
    }

    public CartesianScalePart(CartesianGraphPart cartesianGraphPart, int position) {
        this((GraphPart)cartesianGraphPart, position);
    }

    /**
     * Creates a scale description graph part.
     *
     * @param graphPart a {@link PolarGraphPart} or {@link CartesianGraphPart} part or null
     * @param position the initial position
     */
    private CartesianScalePart(GraphPart graphPart, int position) {
        // The graph part is set while _position is still LEFT, so the polar check there passes.
        // setPosition then rejects TOP or BOTTOM for a polar part with
        // UnsupportedOperationException.
        setGraphPart(graphPart);
        setPosition(position);
        setTagManager(new DefaultTagManager(DefaultTagManager.STYLE_TURN, DefaultTagManager.METHOD_REMOVE));

        // Top and right scales default to BACKGROUND, like the grid part's top and right borders.
        if(position == CartesianScalePart.TOP || position == CartesianScalePart.RIGHT) {
            setPerspective(BACKGROUND);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public GraphPart getGraphPart() {
        return _graphPart;
    }

    public void setGraphPart(GraphPart graphPart) {

        // Type and position checks run before the equality test. This keeps a polar part tied to
        // LEFT or RIGHT whichever of the two is changed. Null is allowed and makes getTags and
        // getTagConstraints return null.
        if(graphPart != null && !(graphPart instanceof CartesianGraphPart) &&
                !(graphPart instanceof PolarGraphPart)) {
            throw new IllegalArgumentException("Argument part must be null or of instance " +
                    "CartesianGraphPart or PolarGraphPart. Illegal value: " + graphPart);
        }
        if(graphPart instanceof PolarGraphPart && (_position != CartesianScalePart.LEFT &&
                _position != CartesianScalePart.RIGHT)) {
            throw new UnsupportedOperationException("PolarGraphPart is only supported in the " +
                    "context of LEFT or RIGHT position.");
        }

        if (graphPart == _graphPart) {
            return;
        }

        _graphPart = graphPart;
        invalidate();
    }

    public int getPosition() {
        return _position;
    }

    public void setPosition(int position) {

        if (position != TOP && position != LEFT && position != BOTTOM && position != RIGHT) {
            throw new IllegalArgumentException("Argument position must be " +
                    "TOP, LEFT, BOTTOM or RIGHT. Illegal value: " + position);
        }

        if(_graphPart instanceof PolarGraphPart && (position != CartesianScalePart.LEFT &&
                        position != CartesianScalePart.RIGHT)) {
            throw new UnsupportedOperationException("PolarGraphPart is only supported in the " +
                    "context of LEFT or RIGHT position.");
        }

        if (position == _position) {
            return;
        }

        _position = position;
        invalidate();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Returns the interval. The interval specifies which marks shall be omitted. A value of 1 means
     * that all marks shall be taken.
     *
     * @return the interval
     */
    public int getMarkInterval() {
        return _markInterval;
    }

    /**
     * Sets the interval of successive tags to reduce the number of tags.<br>
     * It can be used to reduce the number of tag texts.
     *
     * @param markInterval the interval number
     * @throws IllegalArgumentException if the mark interval is less than 1
     */
    public void setMarkInterval(int markInterval) {

        if (_markInterval == markInterval) {
            return;
        }

        // The early return comes first. A value below 1 is rejected because the tag loop in
        // getTags steps by it and would not advance.
        if (markInterval < 1) {
            throw new IllegalArgumentException("Argument interval must be >= 1, illegal value " + markInterval);
        }

        _markInterval = markInterval;
        invalidate();
    }
    
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Getting layout.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the constraints that place the tags along the selected side of the graph part.
     *
     * @param g {@inheritDoc}
     * @return {@inheritDoc}
     */
    public TagConstraints getTagConstraints(Graphics g) {

        if(_graphPart == null) return null;

        float addition = getAdditionalLineLength();

        // A polar part is always LEFT or RIGHT here, so the else branch means RIGHT. Tags sit
        // beside the axis at y = 0, offset by addition.
        if(_graphPart instanceof PolarGraphPart) {
            if(_position == CartesianScalePart.LEFT) {
                return new LineTagConstraints(-addition, 0, _position);
            } else {
                return new LineTagConstraints(addition, 0, _position);
            }
        }

        CartesianGraphPart cartesianGraphPart = (CartesianGraphPart)_graphPart;

        float x = 0, y = 0;

        // Same offsets as in CartesianInscribePart; top is negative because y grows upwards.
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

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates one tag for each non-empty mark text of the scale model.
     *
     * @param g {@inheritDoc}
     * @return {@inheritDoc}
     */
    public Tag[] getTags(Graphics g) {

        if(_graphPart == null) return null;

        ArrayList list = new ArrayList();
        FontMetrics fm = g.getFontMetrics(getTextLook().getFont());

        float x = 0, y = 0;
        ScaleModel scaleModel;

        // For a polar part x and y start at 0, so both LEFT and RIGHT tags run along x = 0 at the
        // radial positions.
        if(_graphPart instanceof PolarGraphPart) {

            PolarGraphPart part = (PolarGraphPart)_graphPart;
            scaleModel = part.getRadialScaleModel();

        } else {

            CartesianGraphPart part = (CartesianGraphPart)_graphPart;

            // Top and bottom tags follow the horizontal scale with y fixed, -height on top and 0
            // at the bottom. Left and right tags follow the vertical scale with x fixed at 0 or
            // the width.
            scaleModel = _position == TOP || _position == BOTTOM ? part.getHorizontalScaleModel() :
                    part.getVerticalScaleModel();
            if (_position == TOP) {
                y = -part.getHeight();
            } else if(_position == RIGHT) {
                x = part.getWidth();
            }
        }

        int textCount = scaleModel.getMarkCount();

        // Mark 0 is always taken, then every _markInterval-th mark: 10 marks with interval 3 give
        // 0, 3, 6 and 9. Null or empty texts are skipped without shifting later marks, and no
        // marks gives an empty array.
        for(int i = 0; i < textCount; i += _markInterval) {

            String text = scaleModel.getText(i);
            if(text != null && text.length() > 0) {

                DeviceString ds = new DeviceString(text, fm);
                if (_position == TOP || _position == BOTTOM) {
                    x = scaleModel.getPosition(i);
                } else {
                    // Negated since y grows upwards.
                    y = -scaleModel.getPosition(i);
                }
                list.add(this.createTag(ds, x, y));
            }
        }

        return (Tag[])list.toArray(new Tag[list.size()]);
    }
}
