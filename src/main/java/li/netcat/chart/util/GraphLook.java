/*
 * Supplies per-series drawing styles for charts: pens for area charts, pens for line charts and
 * marker shapes, each chosen by column index. A shared default instance is held statically and can
 * be replaced. Each new instance starts from the static default pens and from the twelve symbols
 * that createSymbols builds at size 7. Pen lookup goes through a PenBox: setting a pen array wraps
 * it in a ListPenBox, while setting a box replaces the lookup strategy itself.
 */
package li.netcat.chart.util;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

public class GraphLook
{
    /**
     * Created once at class load and handed to each new instance's initial ListPenBox. The area
     * and line defaults differ only in the second argument to createPens.
     */
    private static Pen[] _defaultAreaChartPens = Pen.createPens(0, 0, 120, 255);
    private static Pen[] _defaultLineChartPens = Pen.createPens(0, 220, 120, 255);

    private static Shape[] _defaultSymbols = createSymbols(7.0F);

    /**
     * Must stay after the static fields above, because static initialisers run in textual order
     * and this constructor's field initialisers read those arrays. Declared earlier, the default
     * instance would wrap null arrays.
     */
    private static GraphLook _default = new GraphLook();

    public static GraphLook getDefault()
    {
        return _default;
    }

    /**
     * Rejecting null keeps getDefault from ever returning null. A GraphPart reads the default only
     * when it is constructed, so parts that already exist keep their previous look.
     */
    public static void setDefault(GraphLook defaultLook)
    {
        if (defaultLook == null)
            throw new NullPointerException();

        _default = defaultLook;
    }

    private PenBox _areaChartPenBox = new ListPenBox(_defaultAreaChartPens);
    private PenBox _lineChartPenBox = new ListPenBox(_defaultLineChartPens);

    private Shape[] _symbols = _defaultSymbols;
    
    //
    // public API
    //
    
    public Pen getAreaChartPen(int columnIndex)
    {
        return _areaChartPenBox.getPenAt(columnIndex);
    }

    /**
     * The row index is ignored, so area pens depend only on the column.
     */
    public Pen getAreaChartPen(int rowIndex, int columnIndex)
    {
        return getAreaChartPen(columnIndex);
    }

    public Pen getLineChartPen(int columnIndex)
    {
        return _lineChartPenBox.getPenAt(columnIndex);
    }
    
    /**
     * Symbols cycle by column. With the twelve default shapes, column 13 gets index 1, the square.
     * A negative column gives a negative remainder and an ArrayIndexOutOfBoundsException.
     */
    public Shape getSymbol(int columnIndex)
    {
        return _symbols[columnIndex % _symbols.length];
    }

    public void setAreaChartPens(Pen[] pens)
    {
        _areaChartPenBox = new ListPenBox(pens);
    }

    public void setAreaChartPenBox(PenBox penBox)
    {
        if (penBox == null)
            throw new NullPointerException();

        _areaChartPenBox = penBox;
    }

    public void setLineChartPens(Pen[] pens)
    {
        _lineChartPenBox = new ListPenBox(pens);
    }

    public void setLineChartPenBox(PenBox penBox)
    {
        if (penBox == null)
            throw new NullPointerException();

        _lineChartPenBox = penBox;
    }

    public void setSymbols(Shape[] symbols)
    {
        // Copies into a new array, so later changes to the caller's array do not affect this look.
        // A null array throws NullPointerException, and copy rejects an empty array or a null
        // element before the symbols are replaced.
        Shape[] shapes = new Shape[symbols.length];
        copy(symbols, shapes);
        _symbols = shapes;
    }

    /**
     * Builds twelve closed marker shapes centred on the origin, each roughly size across. For size
     * 7: half is 3.5, squareHalf is about 2.47 (so the square's diagonal matches the diamond's),
     * and stripe is about 1.03, the difference between them, which is reused as the stripe and bar
     * thickness.
     */
    public static Shape[] createSymbols(float size)
    {
        float half = size / 2.0F;
        float squareHalf = half / (float) Math.sqrt(2.0D);
        // The diameter is half times the square root of the constant, about 5.59 for size 7.
        float diameter = (float) Math.sqrt(2.5464790894703255D * half * half);
        float stripe = half - squareHalf;

        GeneralPath symbolDiamond = new GeneralPath();
        symbolDiamond.moveTo(0.0F, -half);
        symbolDiamond.lineTo(half, 0.0F);
        symbolDiamond.lineTo(0.0F, half);
        symbolDiamond.lineTo(-half, 0.0F);
        symbolDiamond.closePath();

        GeneralPath symbolSquare = new GeneralPath();
        symbolSquare.moveTo(-squareHalf, -squareHalf);
        symbolSquare.lineTo(squareHalf, -squareHalf);
        symbolSquare.lineTo(squareHalf, squareHalf);
        symbolSquare.lineTo(-squareHalf, squareHalf);
        symbolSquare.closePath();

        // The triangles are offset so the apex lies 1.2·half from the centre and the base 0.8·half
        // on the other side, for example y = -4.2 and 2.8 for size 7.
        GeneralPath symbolTriangleUp = new GeneralPath();
        symbolTriangleUp.moveTo(0.0F, -1.2F * half);
        symbolTriangleUp.lineTo(half, .8F * half);
        symbolTriangleUp.lineTo(-half, .8F * half);
        symbolTriangleUp.closePath();

        GeneralPath symbolTriangleDown = new GeneralPath();
        symbolTriangleDown.moveTo(-half, -.8F * half);
        symbolTriangleDown.lineTo(half, -.8F * half);
        symbolTriangleDown.lineTo(0.0F, 1.2F * half);
        symbolTriangleDown.closePath();

        Ellipse2D symbolCircle = new Ellipse2D.Float(-diameter / 2.0F, -diameter / 2.0F, diameter, diameter);

        // Each wedge is a square with two opposite sides pinched in to within 0.1·half of the
        // centre line.
        GeneralPath symbolWedgeDown = new GeneralPath();
        symbolWedgeDown.moveTo(-half, -half);
        symbolWedgeDown.lineTo(0.0F, -.1F * half);
        symbolWedgeDown.lineTo(half, -half);
        symbolWedgeDown.lineTo(half, half);
        symbolWedgeDown.lineTo(0.0F, .1F * half);
        symbolWedgeDown.lineTo(-half, half);
        symbolWedgeDown.closePath();

        GeneralPath symbolWedgeLeft = new GeneralPath();
        symbolWedgeLeft.moveTo(-half, -half);
        symbolWedgeLeft.lineTo(half, -half);
        symbolWedgeLeft.lineTo(.1F * half, 0.0F);
        symbolWedgeLeft.lineTo(half, half);
        symbolWedgeLeft.lineTo(-half, half);
        symbolWedgeLeft.lineTo(-.1F * half, 0.0F);
        symbolWedgeLeft.closePath();

        // A diagonal band from the top-right corner to the bottom-left, with stripe cut from each
        // edge at the ends. The next shape mirrors it, and the cross joins both into an X.
        GeneralPath symbolStripesTop = new GeneralPath();
        symbolStripesTop.moveTo(half - stripe, -half);
        symbolStripesTop.lineTo(half, -half);
        symbolStripesTop.lineTo(half, (-half) + stripe);
        symbolStripesTop.lineTo((-half) + stripe, half);
        symbolStripesTop.lineTo(-half, half);
        symbolStripesTop.lineTo(-half, half - stripe);
        symbolStripesTop.closePath();

        GeneralPath symbolStripesBottom = new GeneralPath();
        symbolStripesBottom.moveTo(-half, -half);
        symbolStripesBottom.lineTo((-half) + stripe, -half);
        symbolStripesBottom.lineTo(half, half - stripe);
        symbolStripesBottom.lineTo(half, half);
        symbolStripesBottom.lineTo(half - stripe, half);
        symbolStripesBottom.lineTo(-half, (-half) + stripe);
        symbolStripesBottom.closePath();

        GeneralPath symbolStripesCross = new GeneralPath();
        symbolStripesCross.moveTo(-half, -half);
        symbolStripesCross.lineTo((-half) + stripe, -half);
        symbolStripesCross.lineTo(0.0F, -stripe);
        symbolStripesCross.lineTo(half - stripe, -half);
        symbolStripesCross.lineTo(half, -half);
        symbolStripesCross.lineTo(half, (-half) + stripe);
        symbolStripesCross.lineTo(stripe, 0.0F);
        symbolStripesCross.lineTo(half, half - stripe);
        symbolStripesCross.lineTo(half, half);
        symbolStripesCross.lineTo(half - stripe, half);
        symbolStripesCross.lineTo(0.0F, stripe);
        symbolStripesCross.lineTo((-half) + stripe, half);
        symbolStripesCross.lineTo(-half, half);
        symbolStripesCross.lineTo(-half, half - stripe);
        symbolStripesCross.lineTo(-stripe, 0.0F);
        symbolStripesCross.lineTo(-half, (-half) + stripe);
        symbolStripesCross.closePath();

        GeneralPath symbolBarsVertical = new GeneralPath();
        symbolBarsVertical.moveTo(-stripe, -half);
        symbolBarsVertical.lineTo(stripe, -half);
        symbolBarsVertical.lineTo(stripe, half);
        symbolBarsVertical.lineTo(-stripe, half);
        symbolBarsVertical.closePath();

        // The horizontal bar spans the full width but lies wholly above the centre, from y =
        // -2·stripe to 0, whereas the vertical bar is centred on x = 0.
        GeneralPath symbolBarsHorizontal = new GeneralPath();
        symbolBarsHorizontal.moveTo(half, -2.0F * stripe);
        symbolBarsHorizontal.lineTo(half, 0.0F);
        symbolBarsHorizontal.lineTo(-half, 0.0F);
        symbolBarsHorizontal.lineTo(-half, -2.0F * stripe);
        symbolBarsHorizontal.closePath();

        // This order decides which column gets which shape through getSymbol, so reordering
        // changes every chart's default markers.
        return new Shape[] {
            symbolDiamond,
            symbolSquare,
            symbolTriangleUp,
            symbolTriangleDown,
            symbolBarsVertical,
            symbolBarsHorizontal,
            symbolCircle,
            symbolWedgeDown,
            symbolWedgeLeft,
            symbolStripesTop,
            symbolStripesBottom,
            symbolStripesCross
        };
    }

    /**
     * Checks each element while copying. A null at index i throws after destination has already
     * received entries 0 to i-1, but setSymbols then discards that partly filled array.
     */
    private static void copy(Object[] source, Object[] destination)
    {
        if (source.length == 0)
            throw new IllegalArgumentException("Array length must be > 0");

        for (int i = 0; i < source.length; i++)
        {
            if (source[i] == null)
                throw new NullPointerException();
            destination[i] = source[i];
        }
    }    
}
