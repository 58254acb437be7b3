package li.netcat.chart.util;

import java.awt.Color;
import java.awt.Paint;

/**
 * Base class for chart parts that hold a cartesian grid with discreet and
 * numeric scales.
 */
public abstract class GridPart extends AbstractPart
{
    /**
     * Light gray fill shared by the background, border and grid pens.
     */
    private static Paint DEFAULT_PAINT = new Color(240, 240, 240);
    
    private Pen _backgroundPen = Pen.getDefaultCapRound().outlinePaint(null).fillPaint(DEFAULT_PAINT);
    private boolean _paintBackground = true;

    private Pen _borderPen = Pen.getDefaultCapRound().fillPaint(DEFAULT_PAINT);
    
    private Pen _discreteGridPen = Pen.getDefaultCapButt().outlinePaint(Color.gray).fillPaint(DEFAULT_PAINT);
    /**
     * Starts as the same instance as the discrete grid pen. The setters only replace references,
     * so setting one never changes the other.
     */
    private Pen _numericGridPen = _discreteGridPen;
    private float _markLineLength = 4.0F;

    private PenBox _backgroundPenBox = null;
    private PenBox _numericGridPenBox = null;
    private PenBox _discreteGridPenBox = null;
    
    public GridPart()
    {
        // Grid parts use the BACKGROUND perspective, while graph parts use PERSPECTIVE.
        setPerspective(BACKGROUND);
    }

    public Pen getBackgroundPen()
    {
        return _backgroundPen;
    }

    public void setBackgroundPen(Pen pen)
    {
        if (pen == null)
            throw new NullPointerException();
        
        _backgroundPen = pen;

        invalidate();
    }

    /**
     * Returns the pen box that will be used for the background.
     *
     * @return the pen box or "null" if no pen box has been set.
     */
    public PenBox getBackgroundPenBox()
    {
        return _backgroundPenBox;
    }

    /**
     * Returns the background pen. If a pen box has been set the pen at the
     * given index within the box will be returned.
     *
     * @param index the index of the pen inside the pen box.
     * @return pen within the pen box or the background pen.
     */
    public Pen getBackgroundPenAt(int index)
    {
        // we'll use the default pen if no box has been set
        if (_backgroundPenBox == null)
            return _backgroundPen;

        // return the pen at the index
        return _backgroundPenBox.getPenAt(index);
    }

    /**
     * Set a box being used as the background visualisation for the chart.
     * While a box is set the background pen is not returned by
     * {@link #getBackgroundPenAt(int)}.
     * 
     * @param penBox pen box to be used or "null" to set default (no box).
     */
    public void setBackgroundPenBox(PenBox penBox)
    {
        _backgroundPenBox = penBox;
    }

    public void setBackgroundPaint(Paint paint)
    {
        // Derives a pen from the current background pen with the given fill paint, then goes
        // through setBackgroundPen, including its null check and invalidate.
        setBackgroundPen(_backgroundPen.fillPaint(paint));
    }

    public boolean getPaintBackground()
    {
        return _paintBackground;
    }

    public void setPaintBackground(boolean doIt)
    {
        if (_paintBackground == doIt)
            return;
        
        _paintBackground = doIt;

        invalidate();
    }

    public Pen getBorderPen()
    {
        return _borderPen;
    }

    public void setBorderPen(Pen border)
    {
        // Compared by reference, so passing the current pen again does not invalidate.
        if (border == _borderPen)
            return;

        _borderPen = border;

        invalidate();
    }

    public Pen getDiscreteGridPen()
    {
        return _discreteGridPen;
    }

    public void setDiscreteGridPen(Pen pen)
    {
        if (pen == _discreteGridPen)
            return;

        _discreteGridPen = pen;
        
        invalidate();
    }

    /**
     * Returns the pen box to be used for the discrete grid.
     *
     * @return pen box or "null" if none has been set.
     */
    public PenBox getDiscreteGridPenBox()
    {
        return _discreteGridPenBox;
    }

    /**
     * Returns the discrete grid pen. If a pen box has been set the pen at the
     * given index within the box will be returned.
     *
     * @param index the index of the pen inside the pen box.
     * @return pen within the pen box or the discrete grid pen.
     */
    public Pen getDiscreteGridPenAt(int index)
    {
        // we'll use the default pen if no box has been set
        if (_discreteGridPenBox == null)
            return _discreteGridPen;

        // return the pen at the index
        return _discreteGridPenBox.getPenAt(index);
    }

    /**
     * Set a box being used as the discrete grid.
     *
     * @param penBox pen box to be used or "null" to set default (no box).
     */
    public void setDiscreteGridPenBox(PenBox penBox)
    {
        _discreteGridPenBox = penBox;
    }

    public Pen getNumericGridPen()
    {
        return _numericGridPen;
    }

    public void setNumericGridPen(Pen pen)
    {
        if (pen == _numericGridPen)
            return;

        _numericGridPen = pen;

        invalidate();
    }

    /**
     * Returns the pen box to be used for the numeric grid.
     *
     * @return pen box or "null" if none has been set.
     */
    public PenBox getNumericGridPenBox()
    {
        return _numericGridPenBox;
    }

    /**
     * Returns the numeric grid pen. If a pen box has been set the pen at the
     * given index within the box will be returned.
     *
     * @param index the index of the pen inside the pen box.
     * @return pen within the pen box or the numeric grid pen.
     */
    public Pen getNumericGridPenAt(int index)
    {
        // we'll use the default pen if no box has been set
        if (_numericGridPenBox == null)
            return _numericGridPen;

        // return the pen at the index
        return _numericGridPenBox.getPenAt(index);
    }

    /**
     * Set a box being used the numeric grid.
     *
     * @param penBox pen box to be used or "null" to set default (no box).
     */
    public void setNumericGridPenBox(PenBox penBox)
    {
        _numericGridPenBox = penBox;
    }

    public float getMarkLineLength()
    {
        return _markLineLength;
    }

    public void setMarkLineLength(float markLineLength)
    {
        // Exact float comparison; an equal value skips the invalidate.
        if (_markLineLength == markLineLength)
            return;

        _markLineLength = markLineLength;

        invalidate();
    }

    /**
     * The mark pen is the discrete grid pen and the grid pen is the numeric grid pen. Each alias
     * reads and writes the same field as its named accessor.
     */
    public Pen _getMarkPen()
    {
        return getDiscreteGridPen();
    }

    public void _setMarkPen(Pen pen)
    {
        setDiscreteGridPen(pen);
    }

    public Pen _getGridPen()
    {
        return getNumericGridPen();
    }

    public void _setGridPen(Pen pen)
    {
        setNumericGridPen(pen);
    }
}
