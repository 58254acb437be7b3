/*
 * Checks grid and scale parts that are built over a graph part: CartesianGridPart and
 * PolarGridPart emit line and area elements, and CartesianScalePart and PolarScalePart emit text
 * labels. Helpers fetch a LinesElement's shape, count its move-tos as the number of separate
 * strokes, and make identical black butt-capped pens for pen boxes. The cartesian grid test also
 * paints through a Chart into an image, to check the custom background and the invalidation after
 * a flag change.
 */
package li.netcat.chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import li.netcat.chart.Chart;
import li.netcat.chart.TableModel;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.LinesElement;
import li.netcat.chart.util.elem.TextElement;

import org.junit.Test;

/**
 * Jobs 14 to 16: cartesian and polar grids and axis labels.
 */
public class GridAndScalePartsTest {

    /**
     * Four rows of two columns, largest value 7: the radar tests get four spokes on a scale from 0
     * to 7 with radius 100.
     */
    private TableModel _model = new TableModel(new double[][] { { 3, 5 }, { 7, 2 }, { 4, 4 }, { 6, 1 } });

    private static Shape lines(List elements, int index) {
        return ((LinesElement) elements.get(index)).getLines();
    }

    /**
     * Each move-to starts one separate line, so the count is the number of lines held in one path.
     */
    private static int moves(Shape shape) {
        int count = 0;
        for (PathIterator i = shape.getPathIterator(null); !i.isDone(); i.next())
            if (i.currentSegment(new float[6]) == PathIterator.SEG_MOVETO)
                count++;
        return count;
    }

    private static Pen[] pens(int count) {
        Pen[] pens = new Pen[count];
        for (int i = 0; i < count; i++)
            pens[i] = new Pen(Color.black).stroke(Pen.getDefaultCapButt().getStroke()).outlinePaint(Color.black);
        return pens;
    }

    @Test
    public void cartesianGrid() {
        BarPart bar = new BarPart(new TableModel(new double[][] { { 3, 5 }, { 7, 2 } }));
        CartesianGridPart grid = new CartesianGridPart(bar);
        // An interval of 2 on the scale from 0 to 7 gives inner marks 2, 4 and 6.
        grid.setGridIntervalY(2);
        grid.addVerticalLineAfter(0);
        final Rectangle[] painted = new Rectangle[1];
        grid.setCartesianGridBackground(1, 1, new CartesianGridBackgroundPart() {
            // Records the bounds it was given and fills them yellow, so the test can check both
            // the size and the pixels.
            public void paint(Graphics g, Rectangle bounds, int horizontalTickCount, int verticalTickCount) {
                painted[0] = bounds;
                g.setColor(Color.yellow);
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
        });
        List lines = TableModel.elements(grid, LinesElement.class);
        // Horizontal lines at the marks 2, 4 and 6 of the scale 0..7, the borders stand at 0 and 7.
        Shape horizontal = lines(lines, 0);
        assertEquals(3, moves(horizontal));
        // The top of the horizontal lines is mark 6, the highest inner mark; its position is
        // negated because up is negative.
        assertEquals(-bar.getNumericScaleModel().getPosition(6), horizontal.getBounds2D().getY(), 1e-4);
        // The line after column 0 runs the full height between the rows.
        assertEquals(new Rectangle2D.Float(150, -175, 0, 175), lines(lines, 1).getBounds2D());

        Chart chart = new Chart(grid);
        BufferedImage image = TableModel.image(320, 200);
        // The size is taken before painting, and getBounds then gives the offset that maps chart
        // coordinates, where the grid's y is negative, to image pixels.
        chart.getSize(image.getGraphics());
        chart.paint(image.getGraphics(), 0, 0);
        // The background gets the grid's full height of 175.
        assertEquals(175, painted[0].height);
        Rectangle bounds = chart.getBounds();
        // At x 200 the custom background shows yellow, while at x 100 the default light grey
        // shows, so the background covers only part of the grid.
        assertEquals(Color.yellow.getRGB(), image.getRGB(200 - bounds.x, -30 - bounds.y));
        assertEquals(new Color(240, 240, 240).getRGB(), image.getRGB(100 - bounds.x, -30 - bounds.y));
        int[] invalidations = TableModel.invalidations(chart);
        grid.flipFlags();
        // Flipping the grid's flags invalidates the chart exactly once.
        assertEquals(1, invalidations[0]);

        grid.setPaintBackground(false);
        assertEquals(0, TableModel.elements(grid, AreaElement.class).size());
    }

    @Test
    public void polarGrid() {
        RadarPart radar = new RadarPart(_model);
        PolarGridPart grid = new PolarGridPart(radar);
        // Spokes in one path, rings at the marks 1 to 6 of the scale 0..7, and the outer border.
        List lines = TableModel.elements(grid, LinesElement.class);
        // All four spokes share one path, one move-to each.
        assertEquals(4, moves(lines(lines, 0)));
        // One spoke path, six rings for marks 1 to 6, and the outer border.
        assertEquals(8, lines.size());
        // The border is the full radius 100 on both sides.
        assertEquals(200, lines(lines, 7).getBounds2D().getWidth(), 1e-3);
        assertEquals(1, TableModel.elements(grid, AreaElement.class).size());

        Pen[] stripes = pens(2);
        // With a two-pen background box, the single background area splits into seven bands, one
        // per unit of the scale from 0 to 7. The bands take the pens in turn, so band 1 gets the
        // second pen.
        grid.setBackgroundPenBox(new ListPenBox(stripes));
        grid.setSpokePenBox(new ListPenBox(pens(4)));
        List areas = TableModel.elements(grid, AreaElement.class);
        assertEquals(7, areas.size());
        assertSame(stripes[1], ((AreaElement) areas.get(1)).getPen());
        // A four-pen spoke box splits the spokes into four elements, next to the six rings and the
        // border.
        assertEquals(4 + 7, TableModel.elements(grid, LinesElement.class).size());
    }

    @Test
    public void ringMarksLineUpWithTheirRings() {
        RadarPart radar = new RadarPart(_model);
        PolarGridPart grid = new PolarGridPart(radar);
        Pen[] rings = pens(8);
        grid.setRingPenBox(new ListPenBox(rings));
        grid.setPaintTangentialMarks(true);
        List lines = TableModel.elements(grid, LinesElement.class);
        // The last six are the marks of the rings 1 to 6.
        assertEquals(1 + 7 + 6, lines.size());
        for (int ring = 1; ring <= 6; ring++) {
            LinesElement marks = (LinesElement) lines.get(7 + ring);
            assertSame(rings[ring], marks.getPen());
            // Ring r sits at r/7 of radius 100, so its marks span that ring's diameter, 2 * 100 *
            // r / 7.
            assertEquals(2 * 100 * ring / 7.0, marks.getLines().getBounds2D().getWidth(), 1e-3);
        }

        RingPart ring = new RingPart(_model);
        ring.setSize(100, 30);
        grid = new PolarGridPart(ring);
        grid.setPaintTangentialMarks(true);
        lines = TableModel.elements(grid, LinesElement.class);
        // The marks of the last ring, between the rows 2 and 3, lie 75 + 30 from the centre (0, 30).
        float[] point = new float[6];
        // Flatness 0.1 turns any curve into points, so every point of the last marks is checked
        // against the distance.
        for (PathIterator i = lines(lines, lines.size() - 1).getPathIterator(null, 0.1); !i.isDone(); i.next()) {
            i.currentSegment(point);
            assertEquals(105, Math.hypot(point[0], point[1] - 30), 0.1);
        }
    }

    private static TextElement text(List texts, int index) {
        return (TextElement) texts.get(index);
    }

    @Test
    public void axisLabels() {
        BarPart bar = new BarPart(new TableModel(new double[][] { { 3, 5 }, { 7, 2 } }));
        CartesianScalePart left = new CartesianScalePart(bar, CartesianScalePart.LEFT);
        List texts = TableModel.elements(left, TextElement.class);
        // Eight labels, one for each whole value from 0 to 7.
        assertEquals(8, texts.size());
        left.setMarkInterval(2);
        texts = TableModel.elements(left, TextElement.class);
        // An interval of 2 leaves 0, 2, 4 and 6.
        assertEquals(4, texts.size());
        // Sorted from the bottom: "6" ends 5 left of the axis, centred on its mark.
        Rectangle2D.Float r = text(texts, 3).getBounds(new Rectangle2D.Float());
        assertEquals("6", text(texts, 3).getText().text());
        assertEquals(-5, r.x + r.width, 1e-3);
        // Mark 6 on the scale from 0 to 7 over 175 lies at -6/7 * 175 = -150.
        assertEquals(-150, r.getCenterY(), 1e-3);

        texts = TableModel.elements(new CartesianScalePart(bar, CartesianScalePart.BOTTOM), TextElement.class);
        assertEquals("Row 1", text(texts, 1).getText().text());
        // Row 1's slot runs from 150 to 300, so its label centres at 225.
        assertEquals(225, text(texts, 1).getBounds(new Rectangle2D.Float()).getCenterX(), 1e-3);

        texts = TableModel.elements(new PolarScalePart(new RadarPart(_model)), TextElement.class);
        assertEquals(4, texts.size());
    }
}
