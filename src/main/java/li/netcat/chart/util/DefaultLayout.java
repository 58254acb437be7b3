/*
 * Builds a chart's drawing list by turning requests for text, lines, symbols, areas and grid
 * backgrounds into element objects and passing each to the inherited addElement. Each kind has a
 * chain of overloads: a shorter form fills in defaults and calls the next longer one, so only the
 * longest overload of each chain constructs an element. The defaults are the FOREGROUND
 * perspective and no logical point. Text also defaults to zero rotation and LEFT/BASELINE
 * alignment.
 */
package li.netcat.chart.util;

import java.awt.Paint;
import java.awt.Shape;

import li.netcat.chart.ChartConstants;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.CartesianGridBackgroundElement;
import li.netcat.chart.util.elem.ElementLayout;
import li.netcat.chart.util.elem.LinesElement;
import li.netcat.chart.util.elem.SymbolElement;
import li.netcat.chart.util.elem.TextElement;

public class DefaultLayout extends ElementLayout
{
    /** vertical alignment; top */
    public static final int TOP = 0x0001;

    /** horizontal alignment; left */
    public static final int LEFT = 0x0002;

    /** vertical alignment; bottom */
    public static final int BOTTOM = 0x0003;

    /** horizontal alignment; right */
    public static final int RIGHT = 0x0004;

    /** vertical and horizontal alignment; center */
    public static final int CENTER = 0x0000;

    /** vertical alignment; typographic baseline */
    public static final int BASELINE = 0x0005;
    
    /**
     * Places the text with its left edge and baseline at (x, y), unrotated, in the foreground,
     * with no logical point.
     */
    public void addText(DeviceString text, TextLook textLook, float x, float y)
    {
        addText(text, textLook, x, y, LEFT, BASELINE, 0.0);
    }

    /**
     * hAlign and vAlign are passed on unchanged to TextElement, and the constants above name their
     * values, with CENTER (0) shared by both axes. The angle is fixed at 0.0.
     */
    public void addText(DeviceString text, TextLook textLook, float x, float y, int hAlign, int vAlign)
    {
        addText(text, textLook, x, y, hAlign, vAlign, 0.0);
    }
    
    public void addText(DeviceString text, TextLook textLook, float x, float y, int hAlign, int vAlign, double angle)
    {
        addText(text, textLook, x, y, hAlign, vAlign, angle, ChartConstants.FOREGROUND);
    }

    public void addText(DeviceString text, TextLook textLook,
                        float x, float y, int hAlign, int vAlign, double angle, 
                        Object perspective)
    {
        addText(text, textLook, x, y, hAlign, vAlign, angle, perspective, null);
    }
    
    /**
     * Every other addText overload ends here, and this is the only one that creates a TextElement.
     * logicalPoint may be null, as the shorter forms pass.
     */
    public void addText(DeviceString text, TextLook textLook,
                        float x, float y, int hAlign, int vAlign, double angle,
                        Object perspective, LogicalPoint logicalPoint)
    {
        addElement(new TextElement(text, textLook, x, y, hAlign, vAlign, angle, perspective, logicalPoint));
    }

    /**
     * Reaches the four-argument form in two steps, adding FOREGROUND and then a null logical
     * point.
     */
    public void addLines(Shape lines, Pen pen)
    {
        addLines(lines, pen, ChartConstants.FOREGROUND);
    }

    public void addLines(Shape lines, Pen pen, Object perspective)
    {
        addLines(lines, pen, perspective, null);
    }

    public void addLines(Shape lines, Pen pen, Object perspective, LogicalPoint logicalPoint)
    {
        addElement(new LinesElement(lines, pen, perspective, logicalPoint));
    }

    public void addSymbol(Shape symbol, Paint paint, float x, float y)
    {
        addSymbol(symbol, paint, x, y, ChartConstants.FOREGROUND);
    }

    public void addSymbol(Shape symbol, Paint paint, float x, float y, Object perspective)
    {
        addSymbol(symbol, paint, x, y, perspective, null);
    }

    public void addSymbol(Shape symbol, Paint paint, float x, float y, Object perspective, LogicalPoint logicalPoint)
    {
        addElement(new SymbolElement(symbol, paint, x, y, perspective, logicalPoint));
    }

    /**
     * Mirrors the line overloads but builds an AreaElement.
     */
    public void addArea(Shape area, Pen pen)
    {
        addArea(area, pen, ChartConstants.FOREGROUND);
    }
    public void addArea(Shape area, Pen pen, Object perspective)
    {
        addArea(area, pen, perspective, null);
    }

    public void addArea(Shape area, Pen pen, Object perspective, LogicalPoint logicalPoint)
    {
        addElement(new AreaElement(area, pen, perspective, logicalPoint));
    }

    public void addCartesianGridBackground(CartesianGridBackgroundPart background,
                                   float x, float y, float width, float height, Object perspective,
                                   LogicalPoint logicalPoint)
    {
        // This overload has no shorter forms, so callers always supply perspective and logical
        // point. The element constructor takes those two first and the background and its bounds
        // after them.
        addElement(new CartesianGridBackgroundElement(perspective, logicalPoint, background, x, y, width, height));
    }
}
