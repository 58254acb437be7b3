/*
 * Wraps another part and draws a rectangular border around its layout. The inner layout's bounds
 * are grown by four insets, filled with the pen's fill paint and outlined with its stroke, and
 * then the wrapped layout is painted on top. The wrapped part is given the same chart as this
 * part. getLayout wraps a new inner layout on each call, and the insets and pen are read at paint
 * time, so later changes also apply to layouts already created.
 */
package li.netcat.chart.util;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.Chart;
import li.netcat.chart.Layout;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.Part;

/** A decorator to surround other parts with a border.
 *
 */
public class BorderPart extends AbstractPart
{
    // instance variables
    private Part _part;
    /**
     * No fill by default, so only the outline is drawn and points missed by the inner layout
     * resolve to null.
     */
    private Pen _pen = Pen.getDefaultCapSquare().fillPaint(null);
    /**
     * Insets in pixels between the inner bounds and the border rectangle; they are not checked, so
     * negative values shrink the border.
     */
    private int _top = 5;
    private int _left = 6;
    private int _bottom = 4;
    private int _right = 5;


    /** 
     * Creates an BorderPart surrounding the given part.
     *
     * @param part the part to be surrounded by the border
     * @throws NullPointerException if part is null
     */
    public BorderPart(Part part) {
        setPart(part);
    }
    
    /** 
     * Creates an BorderPart surrounding the given part with the given pen.
     *
     * @param part the part to be surrounded by the border
     * @param pen the Pen painting the border
     * @throws NullPointerException if part is null
     */
    public BorderPart(Part part, Pen pen) {
        this(part);
        
        setPen(pen);
    }

    // public methods
    public Part getPart() {
        return _part;
    }
    
    public void setPart(Part part) {
        if (part == null) {
            throw new NullPointerException();
        }
        _part = part;
        
        invalidate();
    }
    
    // very convenient attribute shortcuts
    public Paint getBackgroundPaint() {
        return _pen.getFillPaint();
    }
    
    public void setBackgroundPaint(Paint paint) {
        // Invalidates on every call, even when the paint is unchanged.
        _pen = _pen.fillPaint(paint);
        
        invalidate();
    }
    
    public Pen getPen() {
        return _pen;
    }
    
    public void setPen(Pen pen) {
        if (pen == null) {
            throw new NullPointerException();
        }
        
        if (pen == _pen) {
            return;
        }
        
        _pen = pen;
        
        invalidate();
    }

    public int getTop() {
        return _top;
    }
    
    public int getLeft() {
        return _left;
    }
    
    public int getBottom() {
        return _bottom;
    }
    
    public int getRight() {
        return _right;
    }
    
    /**
     * Invalidates, so the chart takes the bounds of the new insets.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        _top = top;
        _left = left;
        _bottom = bottom;
        _right = right;
        invalidate();
    }
    
    // extended methods
    /** {@inheritDoc} */
    public void setChart(Chart chart) {
        super.setChart(chart);
        // Forwarded so the wrapped part's invalidate requests reach the same chart; _part cannot
        // be null here because setPart rejects null.
        _part.setChart(chart);
    }

    /** {@inheritDoc} */
    public Layout getLayout(Graphics g) {
        Layout layout = _part.getLayout(g);

        if (layout == null) {
            // Without inner content there is nothing to surround, so no border is drawn.
            return null;
        }
        
        return new BorderPartLayout(layout);
    }

    
    // inner class
    private class BorderPartLayout implements Layout
    {
        // instance variables
        private Layout _layout;
        

        // consrtuctors
        public BorderPartLayout(Layout layout) {
            _layout = layout;
        }

        
        /** {@inheritDoc} */
        public Rectangle getBounds() {
            // border bounds grown by the area covered by the stroke
            Rectangle ret = getBorder();
            
            Stroke stroke = _pen.getStroke();
            Rectangle2D d;
            if (stroke instanceof BasicStroke) {
                BasicStroke bs = (BasicStroke)stroke;

                // Half the stroke lies on each side of the border line, so the box grows by half
                // the width on every side.
                float strokeWidth = bs.getLineWidth();
                Rectangle2D.Float bounds2Df = new Rectangle2D.Float(
                        ret.x, ret.y, ret.width, ret.height);
                
                bounds2Df.x -= strokeWidth / 2f;
                bounds2Df.y -= strokeWidth / 2f;
                bounds2Df.width += strokeWidth;
                bounds2Df.height += strokeWidth;
                
                // For an odd rounded-up width the box moves by half a pixel. For example, width 1
                // on border (10,10,100,50) gives (9.5,9.5,101,51), then (10,10,101,51).
                if ((int)Math.ceil(strokeWidth) % 2 == 1) {
                    bounds2Df.x += 0.5f;
                    bounds2Df.y += 0.5f;
                }
                
                d = bounds2Df;
            }
            else if (stroke == null) {
                return ret;
            }
            else {
                // Other strokes are measured by the outline they actually produce.
                d = stroke.createStrokedShape(ret).getBounds2D();
            }
            
            // The origin rounds down and the far edge rounds up, so every pixel the stroke touches
            // lies inside the returned rectangle.
            int ix = (int)Math.floor(d.getX());
            int iy = (int)Math.floor(d.getY());
            int iwidth = (int)Math.ceil(d.getX() + d.getWidth()) - ix;
            int iheight = (int)Math.ceil(d.getY() + d.getHeight()) - iy;
            
            ret.setBounds(ix, iy, iwidth, iheight);
            
            return ret;
        }

        /** {@inheritDoc} */
        public void paint(Graphics g) {
            Rectangle border = getBorder();
            
            // Assumes a Graphics2D; the fill comes first, the outline second and the inner layout
            // last, so the content stays on top.
            Graphics2D g2 = (Graphics2D)g;
            
            Paint fillPaint = _pen.getFillPaint();
            if (fillPaint != null) {
                g2.setPaint(fillPaint);
                g2.fill(border);
            }
            
            Paint outlinePaint = _pen.getOutlinePaint();
            Stroke stroke = _pen.getStroke();
            
            // The outline needs both a paint and a stroke; if either is null, it is skipped.
            if (outlinePaint != null && stroke != null) {
                g2.setPaint(outlinePaint);
                
                g2.setStroke(stroke);
                g2.draw(border);
            }

            _layout.paint(g);
        }

        /** {@inheritDoc} */
        public LogicalPoint getLogicalPoint(Point p) {
            LogicalPoint ret = _layout.getLogicalPoint(p);
            
            // A point missed by the inner layout falls back to this part only when a background is
            // filled, so clicks on a visible background still resolve.
            if (ret == null && _pen.getFillPaint() != null) {
                ret = new DefaultLogicalPoint(BorderPart.this);
            }
            
            return ret;
        }
        
        
        // private methods
        private Rectangle getBorder() {
            // Grows the inner layout's rectangle in place; with the default insets, inner
            // (20,20,100,50) becomes (14,15,111,59).
            Rectangle ret = _layout.getBounds();
            
            ret.x -= _left;
            ret.y -= _top;
            ret.width += _left + _right;
            ret.height += _top + _bottom;
            
            return ret;
        }
    }
}
