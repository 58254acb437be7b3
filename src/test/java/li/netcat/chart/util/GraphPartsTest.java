/*
 * Checks the graph parts (bar, line, area, ring, radar area and radar line charts) by building
 * each over a small TableModel and reading back the elements it emits, filtered by class through
 * TableModel.elements. The helpers below take the shape of an AreaElement, compare a shape's
 * bounds within 0.01 and count path segments, so each test checks counts, positions and logical
 * points rather than pixels. The last three tests check that replacing the stack model rescales
 * the numeric scale, that a stretched stacked radar keeps its stacks end to end, and that a
 * negative size or an unknown orientation throws IllegalArgumentException.
 */
package li.netcat.chart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.List;

import li.netcat.chart.Layout;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.TableModel;
import li.netcat.chart.data.DefaultStackModel;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.Element;
import li.netcat.chart.util.elem.LinesElement;
import li.netcat.chart.util.elem.SymbolElement;

import org.junit.Test;

/**
 * Jobs 8 to 13: bar, line, area, ring, radar and radar line charts.
 */
public class GraphPartsTest {

    /**
     * NaN marks a missing cell, and such a cell yields no element: the bar test gets three bars
     * from four cells.
     */
    private static final double NaN = Double.NaN;

    /**
     * Builds the layout once with the shared graphics from TableModel, so a test can read both
     * line and symbol elements from the same layout.
     */
    private static Layout layout(GraphPart part) {
        return part.getLayout(TableModel.graphics());
    }

    private static Shape area(List elements, int index) {
        return ((AreaElement) elements.get(index)).getArea();
    }

    /**
     * The 0.01 tolerance absorbs float rounding in shapes built from float coordinates.
     */
    private static void assertBounds(double x, double y, double width, double height, Shape shape) {
        Rectangle2D r = shape.getBounds2D();
        assertEquals(x, r.getX(), 0.01);
        assertEquals(y, r.getY(), 0.01);
        assertEquals(width, r.getWidth(), 0.01);
        assertEquals(height, r.getHeight(), 0.01);
    }

    /** Counts the segments of the given type; -1 counts all. */
    private static int segments(Shape shape, int type) {
        int count = 0;
        // The path is walked with a null transform, so it stays in the part's own coordinates.
        // Only the returned segment type is used, so a fresh six-float buffer per segment is
        // enough. A close segment also counts when type is -1.
        for (PathIterator i = shape.getPathIterator(null); !i.isDone(); i.next())
            if (type < 0 || i.currentSegment(new float[6]) == type)
                count++;
        return count;
    }

    @Test
    public void barChart() {
        // Two rows of two columns; cell (1, 1) is NaN, so only three bars are emitted.
        TableModel model = new TableModel(new double[][] { { 3, 5 }, { 7, NaN } });
        BarPart bar = new BarPart(model);
        List bars = TableModel.elements(bar, AreaElement.class);
        assertEquals(3, bars.size());
        // 300 / (2 rows * 2 columns + 2 row gaps)
        assertEquals(50, bar.getBarWidth(), 1e-4);
        // Bar 2 is row 1, column 0 (value 7). With 50 wide bars, row 0's slot plus half a gap ends
        // at 150, and another half gap of 25 gives x 175. The bar reaches the full height 175,
        // because 7 is the largest value.
        assertBounds(175, -175, 50, 175, area(bars, 2));
        LogicalPoint lp = ((Element) bars.get(2)).getLogicalPoint();
        assertEquals(1, lp.getRowIndex());
        assertEquals(0, lp.getColumnIndex());

        // A column gap of one bar width adds one unit per row: 300 / (4 bars + 2 row gaps + 2
        // column gaps) = 37.5.
        bar.setRelativeColumnGap(1);
        assertEquals(37.5, bar.getBarWidth(), 1e-4);

        BarPart stacked = new BarPart(model, GraphPart.STACK_TYPE_STACKED, CartesianGraphPart.VERTICAL);
        stacked.setRelativeRowGap(0.5f);
        // Index 1 is row 0's second column, stacked on the first: 3/8 and 5/8 of 300 give x 112.5
        // and width 187.5. Each bar is 175 / (2 + 2 * 0.5) = 175/3 tall, and a quarter gap plus
        // half a bar, 0.75 * 175/3, puts its centre at 43.75.
        bars = TableModel.elements(stacked, AreaElement.class);
        // Row 0 runs 0..3..8 on a scale 0..8 of length 300, centred at y -43.75 and 175 / 3 wide.
        assertBounds(112.5, -43.75 - 175 / 6.0, 187.5, 175 / 3.0, area(bars, 1));
    }

    /**
     * Five rows of two columns, with a gap in column 0 at row 2, for the line and area tests.
     */
    private static final double[][] LINES = { { 3, 5 }, { 4, 2 }, { NaN, 1 }, { 2, 3 }, { 1, 4 } };

    @Test
    public void lineChart() {
        Layout layout = layout(new LinePart(new TableModel(LINES)));
        List lines = TableModel.elements(layout, LinesElement.class);
        assertEquals(2, lines.size());
        // Column 0's line is broken by its NaN into two runs, so it has two move-tos. Column 1 has
        // five points: one move-to and four line-tos.
        assertEquals(2, segments(((LinesElement) lines.get(0)).getLines(), PathIterator.SEG_MOVETO));
        assertEquals(5, segments(((LinesElement) lines.get(1)).getLines(), -1));
        List symbols = TableModel.elements(layout, SymbolElement.class);
        // Nine symbols, one for each of the ten cells except the NaN one.
        assertEquals(9, symbols.size());
        SymbolElement last = (SymbolElement) symbols.get(8);
        // The last symbol is row 4, column 1 (value 4). Rows span 0 to 300, so the last row sits
        // at 300. The scale runs to 5 over 175, so y is -4/5 * 175 = -140.
        assertEquals(300, last.getX(), 1e-4);
        assertEquals(-140, last.getY(), 1e-4);
        assertEquals(4, last.getLogicalPoint().getRowIndex());
        assertEquals(1, last.getLogicalPoint().getColumnIndex());
    }

    @Test
    public void areaChart() {
        List areas = TableModel.elements(new AreaPart(new TableModel(LINES)), AreaElement.class);
        // Column 0 has two runs around its gap, column 1 one.
        assertEquals(3, areas.size());
        // Area 2 is column 1, which spans every row from 0 to 300 and reaches its maximum 5 at
        // height 175.
        assertBounds(0, -175, 300, 175, area(areas, 2));
        LogicalPoint lp = ((Element) areas.get(2)).getLogicalPoint();
        // An area covering a whole run of a column has row index -1, since it stands for no single
        // row.
        assertEquals(-1, lp.getRowIndex());
        assertEquals(1, lp.getColumnIndex());
    }

    @Test
    public void ringChart() {
        // Each row sums to 4 here, so a value of 1 takes a quarter turn and a value of 3 takes
        // three quarters.
        RingPart ring = new RingPart(new TableModel(new double[][] { { 1, 3 }, { 1, 1 } }));
        List sectors = TableModel.elements(ring, AreaElement.class);
        assertEquals(4, sectors.size());
        // A copy of a sector keeps the hotspot at its first corner, where the 3D look draws an edge.
        HotspotPath sector = (HotspotPath) area(sectors, 0);
        float[] corner = new float[6];
        // The first segment of a fresh iterator is the move-to, so corner holds the sector's first
        // corner point.
        sector.getPathIterator(null).currentSegment(corner);
        assertTrue(((HotspotPath) sector.clone()).isHotspot(corner[0], corner[1]));
        // Cell (0, 1) holds 3 of its row's 4, so its sector spans 3/4 of 2π, which is 1.5π.
        ArcValueLocation big = (ArcValueLocation) ring.getValueLocation(0, 1);
        assertEquals(1.5 * Math.PI, Math.abs(big.getLeadAngle() - big.getTrailAngle()), 1e-6);
        // Each row is a ring of its own: row 0 from 0 to 50, row 1 from 50 to 100.
        assertEquals(50, big.getOuterRadius(), 1e-4);
        assertEquals(50, ((ArcValueLocation) ring.getValueLocation(1, 0)).getInnerRadius(), 1e-4);

        // Sector (0, 0) spans a quarter turn. Its centre moves 10 along its bisector at π/4, with
        // y negated because up is negative.
        ring.setRadialMove(0, 0, 10);
        ArcValueLocation moved = (ArcValueLocation) ring.getValueLocation(0, 0);
        assertEquals(10 * Math.cos(Math.PI / 4), moved.getCenterX(), 1e-4);
        assertEquals(-10 * Math.sin(Math.PI / 4), moved.getCenterY(), 1e-4);

        // The segment count at the default flatness is kept, and the elements are fetched again
        // after setFlatness. A finer flatness of 0.01 must split the arcs into more segments.
        int coarse = segments(area(sectors, 3), -1);
        ring.setFlatness(0.01f);
        assertTrue(segments(area(TableModel.elements(ring, AreaElement.class), 3), -1) > coarse);
    }

    /**
     * Four rows give four spokes. Rows 1 and 3 hold 6 in column 0, and the stacked total per row
     * is at most 8.
     */
    private static final double[][] RADAR = { { 2, 2 }, { 6, 2 }, { 2, 2 }, { 6, 2 } };

    @Test
    public void radarAreaChart() {
        RadarPart radar = new RadarPart(new TableModel(RADAR), GraphPart.STACK_TYPE_STACKED);
        List bands = TableModel.elements(radar, AreaElement.class);
        assertEquals(2, bands.size());
        // On a scale 0..8 of length 100, row 1 points right: column 0 reaches 75, column 1 100.
        assertTrue(area(bands, 0).contains(50, 0));
        assertTrue(area(bands, 1).contains(90, 0));
        // Band 1 lies only between the two stacks, so a point inside column 0's reach is outside
        // it.
        assertFalse(area(bands, 1).contains(50, 0));
        assertEquals(1, ((Element) bands.get(1)).getLogicalPoint().getColumnIndex());
    }

    @Test
    public void radarLineChart() {
        // Without stacking, the scale runs to the largest single value, 6.
        Layout layout = layout(new RadarLinePart(new TableModel(RADAR)));
        List lines = TableModel.elements(layout, LinesElement.class);
        assertEquals(2, lines.size());
        // Closed: five points, back to the top of spoke 0.
        Shape line = ((LinesElement) lines.get(0)).getLines();
        assertEquals(5, segments(line, -1));
        // Spokes 1 and 3 (value 6) reach the full 100 on either side, while spokes 0 and 2 (value
        // 2) reach 100/3 up and down. This gives a 200 by 200/3 box centred on the origin.
        assertBounds(-100, -100 / 3.0, 200, 200 / 3.0, line);
        // Eight symbols, one per cell; the closing point repeats spoke 0 and adds no symbol.
        assertEquals(8, TableModel.elements(layout, SymbolElement.class).size());
    }

    @Test
    public void anyStackModelChangeRescales() {
        TableModel model = new TableModel(new double[][] { { 3, 5 }, { 7, 5 } });
        BarPart bar = new BarPart(model);
        // Unstacked, the top mark is the largest cell, 7.
        assertEquals(7, bar.getNumericScaleModel().getValue(bar.getNumericScaleModel().getMarkCount() - 1), 0);
        bar.setStackModel(new DefaultStackModel(DefaultStackModel.STACK_TYPE_STACKED,
                DefaultStackModel.STACK_STRATEGY_GROUP));
        // Stacked, the top mark is the largest row sum, 7 + 5 = 12, so setting the stack model
        // must rescale.
        assertEquals(12, bar.getNumericScaleModel().getValue(bar.getNumericScaleModel().getMarkCount() - 1), 0);
    }

    @Test
    public void stretchedRadarStacksEndToEnd() {
        RadarPart radar = new RadarPart(new TableModel(RADAR), GraphPart.STACK_TYPE_STACKED);
        radar.setStretch(2);
        // Row 1's column 0 ends where column 1 starts, at 150, so stretching leaves no gap or
        // overlap between stacks.
        assertEquals(150, radar.getValueLocation(1, 0).getLeadX(), 1e-3);
        assertEquals(150, radar.getValueLocation(1, 1).getTrailX(), 1e-3);
    }

    @Test
    public void badSizesAndOrientationsAreRefused() {
        try {
            new RadarPart(new TableModel(RADAR)).setSize(100, -1);
            // This fails the test if setSize accepts the negative height.
            assertTrue(false);
        } catch (IllegalArgumentException e) {
            // The message has to name the bound; a result above 0 also means the phrase is not at
            // its very start.
            assertTrue(e.getMessage().indexOf(">= 0.0f") > 0);
        }
        try {
            // The orientation 5 is neither HORIZONTAL nor VERTICAL.
            new BarPart(new TableModel(RADAR), GraphPart.STACK_TYPE_STACKED, 5);
            assertTrue(false);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().indexOf("HORIZONTAL or VERTICAL") > 0);
        }
    }
}
