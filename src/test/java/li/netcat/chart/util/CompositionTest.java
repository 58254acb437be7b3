/*
 * Checks how parts are composed and styled. PanelPart placement is done with constraints and
 * layers. BorderPart insets, pen and background are checked for painting and hit testing.
 * PerspectivePart shading and its back-plane shift are checked too, along with pen, symbol and
 * text choices from GraphLook, ListPenBox and TextLook. colourAt paints a chart at (0, 0) into a
 * white 400 by 300 image. It reads a pixel given in layout coordinates by subtracting the chart
 * bounds' origin, which lets negative layout positions such as y -180 be tested. Element lists
 * come from TableModel.elements in paint order.
 */
package li.netcat.chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.List;

import li.netcat.chart.Chart;
import li.netcat.chart.TableModel;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.ElementIterator;
import li.netcat.chart.util.elem.SymbolElement;
import li.netcat.chart.util.elem.TextElement;

import org.junit.Test;

/**
 * Jobs 20 to 23: panels, borders, 3D perspective and looks.
 */
public class CompositionTest {

    /**
     * Used for measuring and hit testing only; its tiny image is never inspected.
     */
    private Graphics2D _g = TableModel.graphics();
    private TableModel _model = new TableModel(new double[][] { { 3, 5 }, { 7, 2 } });

    /** Paints a chart at (0, 0) and returns the colour at a point of its layout. */
    private static int colourAt(Chart chart, int x, int y) {
        BufferedImage image = TableModel.image(400, 300);
        // The chart is measured before its bounds are read below.
        chart.getSize(image.getGraphics());
        chart.paint(image.getGraphics(), 0, 0);
        return image.getRGB(x - chart.getBounds().x, y - chart.getBounds().y);
    }

    @Test
    public void composeParts() {
        LabelPart a = new LabelPart("A");
        LabelPart b = new LabelPart("Bee");
        PanelPart panel = new PanelPart();
        panel.addPart(a);
        // reference(a) places b against a instead of against the panel's earlier parts: a's east
        // edge meets b's west edge, shifted 10 to the right.
        panel.addPart(b, PanelPartConstraints.DEFAULT.reference(a).anchorEast().targetWest().shiftX(10));
        Rectangle ra = a.getLayout(_g).getBounds();
        Rectangle rb = b.getLayout(_g).getBounds();
        ElementIterator i = ((IteratableLayout) panel.getLayout(_g)).getElements();
        // The first element is skipped, and the test takes the second one as b's layout, whose
        // translation is checked.
        i.next();
        // B's left edge sits 10 right of A's right edge, their middles level.
        assertEquals(ra.x + ra.width + 10 - rb.x, i.currentTranslateX(), 0);
        // The vertical translation lines up the two middles, rounding the half-height difference;
        // for equal heights it is just ra.y - rb.y.
        assertEquals(ra.y - rb.y + Math.round(ra.height * 0.5f - rb.height * 0.5f), i.currentTranslateY(), 0);

        // The higher layer, added first, paints over the lower one and is hit first.
        BorderPart top = new BorderPart(new LabelPart("X"), new Pen(Color.yellow));
        BorderPart bottom = new BorderPart(new LabelPart("X"), new Pen(Color.blue));
        panel = new PanelPart();
        panel.addPart(top, PanelPartConstraints.DEFAULT.layer(1));
        panel.addPart(bottom, PanelPartConstraints.DEFAULT);
        Chart chart = new Chart(panel);
        Rectangle border = top.getLayout(_g).getBounds();
        // Both labels are "X", so the two borders overlap, and two pixels inside the corner the
        // yellow layer must win.
        assertEquals(Color.yellow.getRGB(), colourAt(chart, border.x + 2, border.y + 2));
        // The chart's origin is the layout's top-left, so (2, 2) is the same spot as the pixel
        // checked above.
        assertSame(top, chart.getLogicalPoint(_g, new Point(2, 2)).getPart());
    }

    @Test
    public void border() {
        LabelPart label = new LabelPart("Hello");
        BorderPart border = new BorderPart(label);
        // The assert below shows the order top, left, bottom, right: the width grows by 20 + 40 =
        // 60 and the height by 10 + 30 = 40.
        border.setInsets(10, 20, 30, 40);
        border.setPen(new Pen(Color.yellow));
        Rectangle inner = label.getLayout(_g).getBounds();
        Rectangle outer = border.getLayout(_g).getBounds();
        assertEquals(new Rectangle(inner.x - 20, inner.y - 10, inner.width + 60, inner.height + 40), outer);

        Chart chart = new Chart(border);
        // (5, 5) lies inside the top and left insets, so only the border paints or hits there.
        assertEquals(Color.yellow.getRGB(), colourAt(chart, outer.x + 5, outer.y + 5));
        assertSame(border, chart.getLogicalPoint(_g, new Point(5, 5)).getPart());
        border.setBackgroundPaint(null);
        // Without a background paint, the inset area holds nothing to hit, so the earlier hit came
        // from the background.
        assertNull(chart.getLogicalPoint(_g, new Point(5, 5)));
    }

    @Test
    public void perspective() {
        BarPart bar = new BarPart(_model);
        PerspectivePart perspective = new PerspectivePart(bar);
        Chart chart = new Chart(perspective);
        // The top face of the bar of value 7, from x 175 to 225 at y -175, faces up and away
        // from the light (30, -50): its red is darkened by 50.
        assertEquals(new Color(205, 70, 70).getRGB(), colourAt(chart, 205, -180));
        perspective.setLight(0, 0);
        // With the light at (0, 0), the same face keeps the plain fill (255, 120, 120).
        assertEquals(new Color(255, 120, 120).getRGB(), colourAt(chart, 205, -180));

        // Background elements move onto the back plane, 10 right and 10 up.
        LabelPart back = new LabelPart("Back");
        // The constant is compared by identity, so it must be this shared object.
        back.setPerspective(AbstractPart.BACKGROUND);
        Rectangle flat = back.getLayout(_g).getBounds();
        flat.translate(10, -10);
        Rectangle moved = new PerspectivePart(back).getLayout(_g).getBounds();
        // Only the location and width are compared after the shift of 10 right and 10 up.
        assertEquals(flat.getLocation(), moved.getLocation());
        assertEquals(flat.width, moved.width);
    }

    @Test
    public void looks() {
        BarPart bar = new BarPart(_model);
        List areas = TableModel.elements(bar, AreaElement.class);
        assertEquals(new Color(255, 120, 120), ((AreaElement) areas.get(0)).getPen().getFillPaint());
        // Pen 15 is the same object as pen 0, so pen indexes wrap around the list.
        assertSame(bar.getGraphLook().getAreaChartPen(0), bar.getGraphLook().getAreaChartPen(15));

        GraphLook look = new GraphLook();
        Pen blue = new Pen(Color.blue);
        look.setAreaChartPens(new Pen[] { blue });
        bar.setGraphLook(look);
        areas = TableModel.elements(bar, AreaElement.class);
        // With a single pen in the look, every bar, here the fourth, uses it.
        assertSame(blue, ((AreaElement) areas.get(3)).getPen());
        assertEquals(Color.blue.getRGB(), colourAt(new Chart(bar), 200, -80));

        Shape square = new Rectangle(-2, -2, 4, 4);
        look.setSymbols(new Shape[] { square });
        LinePart line = new LinePart(_model);
        line.setGraphLook(look);
        // A single symbol likewise serves the line's fourth point.
        assertSame(square, ((SymbolElement) TableModel.elements(line, SymbolElement.class).get(3)).getSymbol());

        ListPenBox box = new ListPenBox(new Pen[] { blue, Pen.getDefaultCapButt(), Pen.getDefaultDashed() });
        // Index 5 wraps to the third of three pens, 5 mod 3 = 2.
        assertSame(Pen.getDefaultDashed(), box.getPenAt(5));

        LabelPart label = new LabelPart("Red");
        // foreground(Color.red) gives a look with the large font and a red foreground.
        label.setTextLook(TextLook.getDefaultLarge().foreground(Color.red));
        TextElement text = (TextElement) TableModel.elements(label, TextElement.class).get(0);
        assertEquals(Color.red, text.getTextLook().getForeground());
        assertEquals(24, text.getTextLook().getFont().getSize());
    }

    @Test
    public void circleSymbolGrowsWithTheSize() {
        // The circle has the area of the square, 2 * (size / 2)^2.
        assertEquals(5.585, GraphLook.createSymbols(7)[6].getBounds2D().getWidth(), 0.001);
        assertEquals(11.170, GraphLook.createSymbols(14)[6].getBounds2D().getWidth(), 0.001);
    }
}
