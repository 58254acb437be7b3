/*
 * Builds the background layout of a cartesian graph part. The layout holds a fill area, optional
 * column bands, tick marks, grid lines and the four border lines, and each of these has its own
 * perspective. The setters only store configuration and call invalidate. getLayout reads the
 * attached graph part's horizontal and vertical scale models on each call and assembles a new
 * DefaultLayout from them. x runs from 0 to the horizontal scale length, and y is negated so that
 * 0 is the bottom edge and minus the vertical length is the top edge. Column lines and background
 * bands are collected by addVerticalLineAfter and setCartesianGridBackground and are only ever
 * added to.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import li.netcat.chart.Layout;
import li.netcat.chart.data.ScaleModel;

/**
 * This part generates the background that is based on the coordinate system. This includes the
 * borders and the grid lines.
 *
 * The y-axis is oriented from bottom to top.
 */
public class CartesianGridPart extends GridPart {

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The {@link CartesianGraphPart} part to which it is attached.
     */
    private CartesianGraphPart _cartesianGraphPart;

    /**
     * All four border flags default to true, and setPaintBorderFlags replaces them together.
     */
    private boolean _paintTopBorder = true;
    private boolean _paintLeftBorder = true;
    private boolean _paintBottomBorder = true;
    private boolean _paintRightBorder = true;

    /**
     * The perspective of the top border.
     */
    private Object _topBorderPerspective = BACKGROUND;

    /**
     * @see #_topBorderPerspective
     */
    private Object _leftBorderPerspective = PERSPECTIVE;

    /**
     * @see #_topBorderPerspective
     */
    private Object _bottomBorderPerspective = PERSPECTIVE;

    /**
     * @see #_topBorderPerspective
     */
    private Object _rightBorderPerspective = BACKGROUND;

    /**
     * By default only the top and bottom marks are on; left and right marks are off.
     */
    private boolean _paintTopMarks = true;
    private boolean _paintLeftMarks = false;
    private boolean _paintBottomMarks = true;
    private boolean _paintRightMarks = false;

    /**
     * The perspective of the top marks.
     */
    private Object _topMarkPerspective = BACKGROUND;

    /**
     * @see #_topMarkPerspective
     */
    private Object _leftMarkPerspective = PERSPECTIVE;

    /**
     * @see #_topMarkPerspective
     */
    private Object _bottomMarkPerspective = PERSPECTIVE;

    /**
     * @see #_topMarkPerspective
     */
    private Object _rightMarkPerspective = BACKGROUND;

    /**
     * By default horizontal grid lines are drawn and vertical ones are not; flipFlags swaps these
     * two values.
     */
    private boolean _paintHorizontalLines = true;
    private boolean _paintVerticalLines = false;

    /**
     * The perspective of the vertical grid lines.
     */
    private Object _verticalLinesPerspective = BACKGROUND;

    /**
     * The perspective of the horizontal grid lines.
     */
    private Object _horizontalLinesPerspective = BACKGROUND;

    /**
     * Specifies the interval of grid lines and tag marks along the x-axis.
     */
    private int _gridIntervalX = 1;

    /**
     * @see #_gridIntervalX
     */
    private int _gridIntervalY = 1;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Mark numbers of the x-axis, as Integer objects, at which a vertical line spanning the whole
     * height is drawn.
     */
    private Set verticalLinesSet = new HashSet();

    /**
     * This list consists of {@link Background} instances.
     */
    private List backGrounds = new ArrayList();

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public CartesianGridPart(CartesianGraphPart cartesianGraphPart) {

        // Going through the setter calls invalidate when a non-null part is given; a null argument
        // equals the initial field, so the setter returns early and getLayout later yields null.
        setCartesianGraphPart(cartesianGraphPart);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public CartesianGraphPart getCartesianGraphPart() {
        return _cartesianGraphPart;
    }

    public void setCartesianGraphPart(CartesianGraphPart cartesianGraphPart) {

        // Reference comparison: passing the part that is already attached skips invalidate.
        if (cartesianGraphPart == _cartesianGraphPart) {
            return;
        }

        _cartesianGraphPart = cartesianGraphPart;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Border flags and perspectives.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean getPaintTopBorder() {
        return _paintTopBorder;
    }

    public boolean getPaintLeftBorder() {
        return _paintLeftBorder;
    }

    public boolean getPaintBottomBorder() {
        return _paintBottomBorder;
    }

    public boolean getPaintRightBorder() {
        return _paintRightBorder;
    }

    /**
     * Unlike the single-value setters, this assigns all four flags and calls invalidate even when
     * nothing changed.
     */
    public void setPaintBorderFlags(boolean top, boolean left, boolean bottom, boolean right) {

        _paintTopBorder = top;
        _paintLeftBorder = left;
        _paintBottomBorder = bottom;
        _paintRightBorder = right;

        invalidate();
    }

    public Object getTopBorderPerspective() {
        return _topBorderPerspective;
    }

    public void setTopBorderPerspective(Object topBorderPerspective) {

        // Perspectives are compared by reference, so only a different object counts as a change
        // and triggers invalidate.
        if (_topBorderPerspective == topBorderPerspective) {
            return;
        }

        _topBorderPerspective = topBorderPerspective;
        invalidate();
    }

    public Object getLeftBorderPerspective() {
        return _leftBorderPerspective;
    }

    public void setLeftBorderPerspective(Object leftBorderPerspective) {

        if (_leftBorderPerspective == leftBorderPerspective) {
            return;
        }

        _leftBorderPerspective = leftBorderPerspective;
        invalidate();
    }

    public Object getBottomBorderPerspective() {
        return _bottomBorderPerspective;
    }

    public void setBottomBorderPerspective(Object bottomBorderPerspective) {

        if (_bottomBorderPerspective == bottomBorderPerspective) {
            return;
        }

        _bottomBorderPerspective = bottomBorderPerspective;
        invalidate();
    }

    public Object getRightBorderPerspective() {
        return _rightBorderPerspective;
    }

    public void setRightBorderPerspective(Object rightBorderPerspective) {

        if (_rightBorderPerspective == rightBorderPerspective) {
            return;
        }

        _rightBorderPerspective = rightBorderPerspective;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Marks.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean getPaintTopMarks() {
        return _paintTopMarks;
    }

    public boolean getPaintLeftMarks() {
        return _paintLeftMarks;
    }

    public boolean getPaintBottomMarks() {
        return _paintBottomMarks;
    }

    public boolean getPaintRightMarks() {
        return _paintRightMarks;
    }

    /**
     * Like setPaintBorderFlags, this always calls invalidate whether or not any value differs.
     */
    public void setPaintMarksFlags(boolean top, boolean left, boolean bottom, boolean right) {

        _paintTopMarks = top;
        _paintLeftMarks = left;
        _paintBottomMarks = bottom;
        _paintRightMarks = right;

        invalidate();
    }

    public Object getTopMarkPerspective() {
        return _topMarkPerspective;
    }

    public void setTopMarkPerspective(Object topMarkPerspective) {

        if (_topMarkPerspective == topMarkPerspective) {
            return;
        }

        _topMarkPerspective = topMarkPerspective;
        invalidate();
    }

    public Object getLeftMarkPerspective() {
        return _leftMarkPerspective;
    }

    public void setLeftMarkPerspective(Object leftMarkPerspective) {

        if (_leftMarkPerspective == leftMarkPerspective) {
            return;
        }

        _leftMarkPerspective = leftMarkPerspective;
        invalidate();
    }

    public Object getBottomMarkPerspective() {
        return _bottomMarkPerspective;
    }

    public void setBottomMarkPerspective(Object bottomMarkPerspective) {

        if (_bottomMarkPerspective == bottomMarkPerspective) {
            return;
        }

        _bottomMarkPerspective = bottomMarkPerspective;
        invalidate();
    }

    public Object getRightMarkPerspective() {
        return _rightMarkPerspective;
    }

    public void setRightMarkPerspective(Object rightMarkPerspective) {

        if (_rightMarkPerspective == rightMarkPerspective) {
            return;
        }

        _rightMarkPerspective = rightMarkPerspective;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Grid lines.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean getPaintHorizontalLines() {
        return _paintHorizontalLines;
    }

    public void setPaintHorizontalLines(boolean paintHorizontalLines) {

        if (_paintHorizontalLines == paintHorizontalLines) {
            return;
        }

        _paintHorizontalLines = paintHorizontalLines;
        invalidate();
    }

    public Object getHorizontalLinesPerspective() {
        return _horizontalLinesPerspective;
    }

    public void setHorizontalLinesPerspective(Object horizontalLinesPerspective) {

        if (_horizontalLinesPerspective == horizontalLinesPerspective) {
            return;
        }

        _horizontalLinesPerspective = horizontalLinesPerspective;
        invalidate();
    }

    public boolean getPaintVerticalLines() {
        return _paintVerticalLines;
    }

    public void setPaintVerticalLines(boolean paintVerticalLines) {

        if (_paintVerticalLines == paintVerticalLines) {
            return;
        }

        _paintVerticalLines = paintVerticalLines;
        invalidate();
    }

    public Object getVerticalLinesPerspective() {
        return _verticalLinesPerspective;
    }

    public void setVerticalLinesPerspective(Object verticalLinesPerspective) {

        if (_verticalLinesPerspective == verticalLinesPerspective) {
            return;
        }

        _verticalLinesPerspective = verticalLinesPerspective;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Convenience method to interchange border, mark and line flags.
     */
    public void flipFlags() {

        // Swaps top with right and left with bottom for borders and marks, and horizontal with
        // vertical for grid lines; perspectives and grid intervals stay where they are. With the
        // defaults, top marks true and right false become top false and right true, and horizontal
        // lines move to vertical.
        boolean tmp = _paintTopBorder;
        _paintTopBorder = _paintRightBorder;
        _paintRightBorder = tmp;

        tmp = _paintTopMarks;
        _paintTopMarks = _paintRightMarks;
        _paintRightMarks = tmp;

        tmp = _paintHorizontalLines;
        _paintHorizontalLines = _paintVerticalLines;
        _paintVerticalLines = tmp;

        tmp = _paintLeftBorder;
        _paintLeftBorder = _paintBottomBorder;
        _paintBottomBorder = tmp;

        tmp = _paintLeftMarks;
        _paintLeftMarks = _paintBottomMarks;
        _paintBottomMarks = tmp;
        // Called once after all swaps, so a single relayout covers the whole flip.
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the x-axis grid line interval.
     */
    public int getGridIntervalX() {
        return _gridIntervalX;
    }

    /**
     * Determines the x-axis grid line interval.
     *
     * <p>
     * The default interval is 1.
     *
     * @param interval the interval
     * @throws IllegalArgumentException argument interval is less than 1.
     */
    public void setGridIntervalX(int interval) {

        // The equality check runs before validation; the current value is always at least 1, so an
        // equal value can never be an illegal one.
        if (_gridIntervalX == interval) {
            return;
        }

        // Zero or negative intervals are rejected because the loops in getLayout advance by this
        // amount and would never finish.
        if (interval < 1) {
            throw new IllegalArgumentException("Argument interval must be >= 1, illegal value " + interval);
        }

        _gridIntervalX = interval;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public int getGridIntervalY() {
        return _gridIntervalY;
    }

    /**
     * Determines the y-axis grid line interval.
     *
     * <p>
     * The default interval is 1.
     *
     * @param interval the interval
     * @throws IllegalArgumentException argument interval is less than 1.
     */
    public void setGridIntervalY(int interval) {

        if (_gridIntervalY == interval) {
            return;
        }

        // Same rule as setGridIntervalX: the y loop in getLayout steps by this value.
        if (interval < 1) {
            throw new IllegalArgumentException("Argument interval must be >= 1, illegal value " + interval);
        }

        _gridIntervalY = interval;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Getting layout.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the background layout.
     *
     * @param g {@inheritDoc}
     * @return {@inheritDoc}
     */
    public Layout getLayout(Graphics g) {

        // Without an attached graph part there are no scale models to measure, so callers must
        // handle a null layout.
        if (_cartesianGraphPart == null) {
            return null;
        }

        DefaultLayout layout = new DefaultLayout();

        ScaleModel horizontalScaleModel = _cartesianGraphPart.getHorizontalScaleModel();
        ScaleModel verticalScaleModel = _cartesianGraphPart.getVerticalScaleModel();

        // The chart size comes entirely from the two scale lengths; the later drawing code uses
        // these two values everywhere.
        float chartWidth = horizontalScaleModel.getLength();
        float chartHeight = verticalScaleModel.getLength();

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Background area and grid backgrounds.
        ////////////////////////////////////////////////////////////////////////////////////////////

        Pen backgroundPen = getBackgroundPen();
        DefaultLogicalPoint lp;
        // A logical point is created only when the background pen actually fills. The same
        // instance, or null, is passed to the background area and to every grid band.
        if(backgroundPen != null && backgroundPen.getFillPaint() != null) {
            lp = new DefaultLogicalPoint(this);
        } else {
            lp = null;
        }

        if (getPaintBackground()) {
            // The rectangle starts at y = -chartHeight and has height chartHeight, so it covers
            // the whole plot from the top edge down to the baseline at 0.
            layout.addArea(new Rectangle2D.Float(0, -chartHeight, chartWidth, chartHeight),
                    backgroundPen, getPerspective(), lp);
        }

        // Orientation is read once here and later decides which pen draws each family of lines.
        int orientation = _cartesianGraphPart.getOrientation();

        // Band rows are indices into the horizontal scale's marks, so they are clamped to this
        // count.
        int markCount = horizontalScaleModel.getMarkCount();
        for (int i = 0; i < backGrounds.size(); i++) {

            Background background = (Background)backGrounds.get(i);
            CartesianGridBackgroundPart backgroundPart = background.getBackground();
            if(backgroundPart != null) {

                int row = background.getRow();
                int spanning = background.getSpanning();

                // Clamping example: with markCount 5, row 7 becomes 4. Row 3 with spanning 4 keeps
                // its row, and because 3 + 4 >= 5, spanning becomes 2.
                if(row < 0) row = 0;
                if(row >= markCount) row = markCount - 1;
                if(row + spanning >= markCount) spanning = markCount - row;

                // The band width is the distance between the mark at row and the mark at row +
                // spanning.
                float x = horizontalScaleModel.getPosition(row);
                float width = horizontalScaleModel.getPosition(row + spanning) - x;
                // Shifts the band's left edge back by half the gap to the previous mark without
                // changing the width. Example with positions 0, 10, 20, 30 and row 1, spanning 2:
                // x = 10, width = 20, then x = 10 - 5 = 5, giving a band from 5 to 25. Row 0
                // starts at the left edge.
                if(row > 0) x -= (x - horizontalScaleModel.getPosition(row - 1)) / 2;
                else x = 0;
                // Cuts the band so it never extends past the right end of the horizontal scale.
                if(x + width > horizontalScaleModel.getLength()) width =
                        horizontalScaleModel.getLength() - x;
                // Each band spans the full height and is added in insertion order, so later bands
                // are laid out after earlier ones.
                layout.addCartesianGridBackground(backgroundPart, x, -chartHeight, width, chartHeight,
                        getPerspective(), lp);
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Horizontal scale tag marks and grid lines.
        ////////////////////////////////////////////////////////////////////////////////////////////

        GeneralPath horizontalGridLines = null;
        GeneralPath leftMarks = null;
        GeneralPath rightMarks = null;

        // end is exclusive. The following adjustments drop the first and last marks when a border
        // line already sits on them.
        int end = verticalScaleModel.getMarkCount();
        boolean centered = verticalScaleModel.isCentered();
        float markLength = getMarkLineLength();
        int i = 0;

        // When the top border is drawn, the last mark is skipped so no line or tick is drawn on
        // top of the border.
        if (!centered && _paintTopBorder) {
            --end;
        }
        // When the bottom border is drawn, the loop starts at the interval instead of 0, so mark 0
        // is skipped and the stride stays aligned. With an interval of 2 the marks used are 2, 4,
        // and so on.
        if (!centered && _paintBottomBorder) {
            i += _gridIntervalY;
        }
        if (centered) {
            // In centered mode the loop starts at half the interval, using integer division. An
            // interval of 1 starts at 0; an interval of 3 starts at 1.
            i += _gridIntervalY / 2;
        }

        for (; i < end; i += _gridIntervalY) {

            // The scale position is negated because the layout's y axis grows downward while the
            // scale runs upward.
            float y = -verticalScaleModel.getPosition(i);

            if (centered) {
                // A centered line needs the next mark as well, so the last usable index stops the
                // loop.
                if (i + 1 >= end) {
                    break;
                }
                // This evaluates to the negated midpoint of the two marks. Positions 10 and 20
                // give y = (-10 - 20) / 2 = -15.
                y = (y - verticalScaleModel.getPosition(i + 1)) / 2.0f;
            }

            // The paths are created lazily. A path that is still null afterwards means nothing of
            // that kind was drawn and it is not added to the layout.
            if (_paintLeftMarks) {
                if (leftMarks == null) {
                    leftMarks = new GeneralPath();
                }
                leftMarks.moveTo(0, y);
                leftMarks.lineTo(markLength, y);
            }
            if (_paintRightMarks) {
                if (rightMarks == null) {
                    rightMarks = new GeneralPath();
                }
                // Right marks run inward from the right edge by the mark line length.
                rightMarks.moveTo(chartWidth, y);
                rightMarks.lineTo(chartWidth-markLength, y);
            }
            if (_paintHorizontalLines) {
                if (horizontalGridLines == null) {
                    horizontalGridLines = new GeneralPath();
                }
                horizontalGridLines.moveTo(0.0f, y);
                horizontalGridLines.lineTo(chartWidth, y);
            }
        }

        /* Painting pens and put the lines to the layout: */
        Pen hPen = orientation == CartesianGraphPart.VERTICAL ? getDiscreteGridPen() : getNumericGridPen();

        // The pen follows the orientation. With VERTICAL the horizontal lines and the left
        // and right marks use the discrete grid pen, otherwise the numeric one. The vertical
        // section below uses the opposite pairing.
        if (leftMarks != null) {
            // Each path is added with its own perspective, so left marks, right marks and grid
            // lines can be placed independently in depth.
            layout.addLines(leftMarks, hPen, _leftMarkPerspective);
        }        
        if (rightMarks != null) {
            layout.addLines(rightMarks, hPen, _rightMarkPerspective);
        }        
        if (horizontalGridLines != null) {
            layout.addLines(horizontalGridLines, hPen, _horizontalLinesPerspective);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Auxiliary for vertical scale tag markers and grid lines.
        ////////////////////////////////////////////////////////////////////////////////////////////

        GeneralPath verticalGridLines = null;
        GeneralPath topMarks = null;
        GeneralPath bottomMarks = null;

        // Same skipping scheme as the vertical pass. Here the right border drops the last mark and
        // the left border drops the first.
        end = horizontalScaleModel.getMarkCount();

        centered = horizontalScaleModel.isCentered();
        i = 0;

        if (!centered && _paintRightBorder) {
            --end;
        }
        if (!centered && _paintLeftBorder) {
            i += _gridIntervalX;
        }
        if (centered) {
            i += _gridIntervalX/2;
        }

        // The loop index is the column number that paintVerticalLine looks up. A column that the
        // interval or border skipping passes over never gets its full line.
        for (; i < end; i += _gridIntervalX) {

            float x = horizontalScaleModel.getPosition(i);

            if (centered) {
                if (i + 1 >= end) {
                    break;
                }
                // For x the midpoint is not negated: positions 10 and 20 give x = 15.
                x = (x + horizontalScaleModel.getPosition(i + 1)) / 2.0f;
            }

            // A registered column gets a full-height line in place of its marks and grid line,
            // whatever the bottom-mark and vertical-line flags say. That line goes into the
            // bottom-marks path, so it uses the bottom mark pen and perspective.
            if(paintVerticalLine(i)) {

                if (bottomMarks == null) {
                    bottomMarks = new GeneralPath();
                }
                bottomMarks.moveTo(x, 0);
                bottomMarks.lineTo(x, -chartHeight);

            } else {

                if (_paintTopMarks) {
                    if (topMarks == null) {
                        topMarks = new GeneralPath();
                    }
                    // Top marks hang down from the top edge, from y = -chartHeight to markLength -
                    // chartHeight.
                    topMarks.moveTo(x, -chartHeight);
                    topMarks.lineTo(x, markLength - chartHeight);
                }

                if (_paintBottomMarks) {
                    if (bottomMarks == null) {
                        bottomMarks = new GeneralPath();
                    }
                    bottomMarks.moveTo(x, 0);
                    // Bottom marks rise from the baseline at 0 up to -markLength.
                    bottomMarks.lineTo(x, -markLength);
                }

                if (_paintVerticalLines) {
                    if (verticalGridLines == null) {
                        verticalGridLines = new GeneralPath();
                    }
                    verticalGridLines.moveTo(x, 0.0f);
                    verticalGridLines.lineTo(x, -chartHeight);
                }
            }
        }

        /* Painting pens and put the lines to the layout: */
        Pen vPen = orientation == CartesianGraphPart.HORIZONTAL ? getDiscreteGridPen() : getNumericGridPen();

        // This is the opposite pairing to the horizontal pass: with HORIZONTAL orientation these
        // lines use the discrete pen.
        if (topMarks != null) {
            layout.addLines(topMarks, vPen, _topMarkPerspective);
        }
        if (bottomMarks != null) {
            layout.addLines(bottomMarks, vPen, _bottomMarkPerspective);
        }
        if (verticalGridLines != null) {
            layout.addLines(verticalGridLines, vPen, _verticalLinesPerspective);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Surrounding rectangle lines.
        ////////////////////////////////////////////////////////////////////////////////////////////

        /* Painting pens and put the lines to the layout: */
        Pen borderPen = getBorderPen();

        // All four borders share one pen but keep separate perspectives. The segments run around
        // the rectangle: top left to right, right edge downward, bottom right to left, left edge
        // upward.
        if (_paintTopBorder) {
            layout.addLines(new Line2D.Float(0, -chartHeight, chartWidth, -chartHeight), borderPen,
                    _topBorderPerspective);
        }
        if (_paintRightBorder) {
            layout.addLines(new Line2D.Float(chartWidth, -chartHeight, chartWidth, 0), borderPen,
                    _rightBorderPerspective);
        }
        if (_paintBottomBorder) {
            layout.addLines(new Line2D.Float(chartWidth, 0, 0, 0), borderPen,
                    _bottomBorderPerspective);
        }
        if (_paintLeftBorder) {
            layout.addLines(new Line2D.Float(0, 0, 0, -chartHeight), borderPen,
                    _leftBorderPerspective);
        }

        // The layout is rebuilt from scratch on every call; nothing from earlier calls is cached
        // in this object.
        return layout;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean paintVerticalLine(int column) {

        // Integer objects compare by value, so a freshly boxed index finds an entry added earlier.
        return verticalLinesSet.contains(new Integer(column));
    }

    /**
     * Records a column index that getLayout will draw as a full-height line. A repeated index has
     * no further effect, and this method calls no invalidate.
     */
    public void addVerticalLineAfter(int column) {

        verticalLinesSet.add(new Integer(column));
    }

    public void setCartesianGridBackground(int row, int spanning, CartesianGridBackgroundPart background) {

        // Each call appends a new entry, so calling it twice for one row lays out two bands. Row
        // and spanning are only clamped later, in getLayout.
        backGrounds.add(new Background(row, spanning, background));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Background structure.
     */
    private static class Background {

        /**
         * row is the horizontal mark index where the band starts, and spanning is how many marks
         * it covers; both are stored exactly as given.
         */
        private int row;
        private int spanning;
        private CartesianGridBackgroundPart background;

        public Background(int row, int spanning, CartesianGridBackgroundPart background) {

            this.row = row;
            this.spanning = spanning;
            this.background = background;
        }

        public int getRow() {
            return row;
        }

        public int getSpanning() {
            return spanning;
        }

        public CartesianGridBackgroundPart getBackground() {
            return background;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
}
