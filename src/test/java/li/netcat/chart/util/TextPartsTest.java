/*
 * Checks the parts that emit text: value labels from the cartesian, direct and polar inscribe
 * parts, the tag managers that settle overlapping labels, area and line legends, and titles with
 * or without a model. Each test builds a part over a small graph and reads its TextElement,
 * LinesElement, AreaElement or SymbolElement output through TableModel.elements, checking text,
 * bounds and pens. One test paints a turned label into an image and checks that every painted
 * pixel lies inside the reported size.
 */
package li.netcat.chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import li.netcat.chart.Chart;
import li.netcat.chart.TableModel;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.LinesElement;
import li.netcat.chart.util.elem.SymbolElement;
import li.netcat.chart.util.elem.TextElement;
import li.netcat.chart.util.tag.BasicTagManager;
import li.netcat.chart.util.tag.DefaultTagManager;

import org.junit.Test;

/**
 * Jobs 17 to 19: value labels, legends and titles.
 */
public class TextPartsTest {

    /**
     * Two rows of three columns, so each part labels six values.
     */
    private TableModel _model = new TableModel(new double[][] { { 3, 5, 1 }, { 7, 2, 4 } });

    private static TextElement text(List texts, int index) {
        return (TextElement) texts.get(index);
    }

    private static Rectangle2D.Float bounds(Object element) {
        // getBounds fills the rectangle it is given, so a fresh one is passed each time.
        return ((TextElement) element).getBounds(new Rectangle2D.Float());
    }

    @Test
    public void valueLabels() {
        BarPart bar = new BarPart(_model);
        CartesianInscribePart inscribe = new CartesianInscribePart(bar);
        List texts = TableModel.elements(inscribe, TextElement.class);
        assertEquals(6, texts.size());
        // Each leader line starts in the middle of its bar and ends beside the graph.
        List leaders = TableModel.elements(inscribe, LinesElement.class);
        assertEquals(6, leaders.size());
        for (int i = 0; i < leaders.size(); i++) {
            Shape leader = ((LinesElement) leaders.get(i)).getLines();
            float[] start = new float[6];
            leader.getPathIterator(null).currentSegment(start);
            // The graph is 300 wide, so a leader that reaches 310 ends beside it and starts inside
            // it.
            assertTrue(leader.getBounds2D().getMaxX() >= 310);
            assertTrue(start[0] < 300);
        }

        DirectInscribePart direct = new DirectInscribePart(bar);
        direct.setTagManager(new BasicTagManager());
        texts = TableModel.elements(direct, TextElement.class);
        ValueLocation v = bar.getValueLocation(1, 0);
        // Elements come row by row, so index 3 is the first cell of row 1, value 7.
        assertEquals("7.0", text(texts, 3).getText().text());
        assertEquals(v.getLeadX(), bounds(texts.get(3)).getCenterX(), 0.01);
        // The direct label is centred across the bar at its lead x and halfway between its lead
        // and trail y.
        assertEquals((v.getLeadY() + v.getTrailY()) / 2, bounds(texts.get(3)).getCenterY(), 0.01);

        texts = TableModel.elements(new PolarInscribePart(new RingPart(_model)), TextElement.class);
        assertEquals(6, texts.size());
        for (int i = 0; i < texts.size(); i++) {
            Rectangle2D.Float r = bounds(texts.get(i));
            // Every ring label lies more than 100 from the centre.
            assertTrue(Math.hypot(r.getCenterX(), r.getCenterY()) > 100);
        }
        // Across a radar value is beside its spoke: 4 right of the middle of the upright spoke 0.
        ValueLocation spoke = new RadarPart(_model).getValueLocation(0, 0);
        assertEquals(spoke.getTrailX() + 4, spoke.getX(0.5f, 0, 1, 4), 1e-4);
        assertEquals((spoke.getTrailY() + spoke.getLeadY()) / 2, spoke.getY(0.5f, 0, 1, 4), 1e-4);
    }

    @Test
    public void overlappingLabelsStayMoveOrGo() {
        // Both labels of the one row meet at the same place right of the graph.
        BarPart bar = new BarPart(new TableModel(new double[][] { { 4, 4 } }));
        CartesianInscribePart inscribe = new CartesianInscribePart(bar);
        // Each style is tried with each of the three methods: stay, move and remove.
        int[] styles = { DefaultTagManager.STYLE_TURN, DefaultTagManager.STYLE_DASH, DefaultTagManager.STYLE_UNDERLINE };
        for (int i = 0; i < styles.length; i++) {
            inscribe.setTagManager(new DefaultTagManager(styles[i], DefaultTagManager.METHOD_STAY));
            List texts = TableModel.elements(inscribe, TextElement.class);
            assertEquals(2, texts.size());
            // With METHOD_STAY both labels keep the same baseline and overlap.
            assertEquals(text(texts, 0).getBaseY(), text(texts, 1).getBaseY(), 0.01);

            inscribe.setTagManager(new DefaultTagManager(styles[i], DefaultTagManager.METHOD_MOVE));
            texts = TableModel.elements(inscribe, TextElement.class);
            assertEquals(2, texts.size());
            // With METHOD_MOVE the labels are shifted until their bounds no longer meet.
            assertTrue(!bounds(texts.get(0)).intersects(bounds(texts.get(1))));

            inscribe.setTagManager(new DefaultTagManager(styles[i], DefaultTagManager.METHOD_REMOVE));
            // With METHOD_REMOVE one of the two colliding labels is dropped.
            assertEquals(1, TableModel.elements(inscribe, TextElement.class).size());
        }
    }

    @Test
    public void legends() {
        LinePart line = new LinePart(_model);
        AreaLegendPart legend = new AreaLegendPart(line);
        List texts = TableModel.elements(legend, TextElement.class);
        assertEquals("Column 2", text(texts, 2).getText().text());
        List squares = TableModel.elements(legend, AreaElement.class);
        assertEquals(3, squares.size());
        // Each legend square takes the pen of its own column from the graph's look.
        assertSame(line.getGraphLook().getAreaChartPen(2), ((AreaElement) squares.get(2)).getPen());
        Rectangle2D first = ((AreaElement) squares.get(0)).getArea().getBounds2D();
        Rectangle2D last = ((AreaElement) squares.get(2)).getArea().getBounds2D();
        assertEquals(first.getX(), last.getX(), 0);
        // By default the entries stack downwards in one column: same x, and later entries have
        // larger y.
        assertTrue(last.getY() > first.getY());

        // Too low for two entries: each starts a column of its own.
        legend.setMaxHeight(20);
        squares = TableModel.elements(legend, AreaElement.class);
        last = ((AreaElement) squares.get(2)).getArea().getBounds2D();
        // Now the entries share a row: same y, and later entries have larger x.
        assertEquals(first.getY(), last.getY(), 0);
        assertTrue(last.getX() > first.getX());

        legend.setMaxTextWidth(30);
        String cut = text(TableModel.elements(legend, TextElement.class), 0).getText().text();
        assertTrue(cut.endsWith("..."));
        // A label cut to 30 wide ends in "..." after a leading part of the full text.
        assertTrue("Column 0".startsWith(cut.substring(0, cut.length() - 3)));

        LineLegendPart lines = new LineLegendPart(line);
        assertEquals(3, TableModel.elements(lines, LinesElement.class).size());
        SymbolElement symbol = (SymbolElement) TableModel.elements(lines, SymbolElement.class).get(1);
        // A line legend symbol is painted with its column's line outline paint.
        assertEquals(line.getGraphLook().getLineChartPen(1).getOutlinePaint(), symbol.getPaint());
        assertEquals(1, symbol.getLogicalPoint().getColumnIndex());
    }

    @Test
    public void titles() {
        LabelPart label = new LabelPart("Hello");
        Rectangle2D.Float r = bounds(TableModel.elements(label, TextElement.class).get(0));
        assertEquals(0, r.getCenterX(), 0.01);
        // A label is centred on the origin by default.
        assertEquals(0, r.getCenterY(), 0.01);
        label.setHorizontalTextAlignment(LabelPart.RIGHT);
        label.setVerticalTextAlignment(LabelPart.BOTTOM);
        r = bounds(TableModel.elements(label, TextElement.class).get(0));
        assertEquals(0, r.getMaxX(), 0.01);
        // RIGHT and BOTTOM place the label's far corner on the origin.
        assertEquals(0, r.getMaxY(), 0.01);
        label.setAngleDegrees(90);
        Rectangle2D.Float turned = bounds(TableModel.elements(label, TextElement.class).get(0));
        // A quarter turn makes the unturned width the new height.
        assertEquals(r.width, turned.height, 0.01);

        LabelPart title = new LabelPart(_model, "title");
        // Given a model and a key, the label takes its text from the model.
        assertEquals("Text of title", text(TableModel.elements(title, TextElement.class), 0).getText().text());
    }

    @Test
    public void turnedTitlesStayInsideTheChart() {
        LabelPart label = new LabelPart("Hello World");
        label.setAngleDegrees(-30);
        Chart chart = new Chart(label);
        BufferedImage image = TableModel.image(300, 200);
        Dimension size = chart.getSize(image.getGraphics());
        chart.paint(image.getGraphics(), 50, 50);
        Rectangle painted = null;
        // Any pixel that is not opaque white counts as painted, and the union of those pixels must
        // fit in the box of the reported size at the paint offset (50, 50).
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                if (image.getRGB(x, y) != 0xffffffff)
                    painted = painted == null ? new Rectangle(x, y, 1, 1) : painted.union(new Rectangle(x, y, 1, 1));
        assertTrue(new Rectangle(50, 50, size.width, size.height).contains(painted));
    }
}
