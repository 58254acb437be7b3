/*
 * Checks a Chart that wraps one BarPart over a 2 by 2 TableModel: printing the version, painting
 * into an image, showing it in a ChartPanel, hit testing with logical points, and re-laying out
 * after a model change. The middle helper turns a bar's ValueLocation from layout coordinates into
 * a point on the painted image. It subtracts the chart bounds' origin and adds the paint offset.
 * Each test measures the chart with getSize before middle reads its bounds.
 */
package li.netcat.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import li.netcat.chart.util.AreaLegendPart;
import li.netcat.chart.util.BarPart;
import li.netcat.chart.util.ValueLocation;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.Element;

import org.junit.Test;

/**
 * Jobs 1 to 5: version, painting, Swing, logical points and model changes.
 */
public class ChartTest {

    /**
     * Opaque (255, 120, 120) as getRGB returns it, the fill expected inside the bar at row 1,
     * column 0.
     */
    private static final int RED = 0xffff7878;

    /**
     * 7 is the largest value, so the bar at row 1, column 0 reaches the top of the layout;
     * feedData changes this array through setValueAt.
     */
    private TableModel _model = new TableModel(new double[][] { { 3, 5 }, { 7, 2 } });
    private BarPart _bar = new BarPart(_model);
    private Chart _chart = new Chart(_bar);

    /** The screen point of the middle of a bar, for a chart painted at (x, y). */
    private Point middle(int row, int column, int x, int y) {
        // x is taken at the lead and y halfway between trail and lead, which lies inside a
        // vertical bar.
        ValueLocation v = _bar.getValueLocation(row, column);
        Rectangle bounds = _chart.getBounds();
        return new Point(Math.round(v.getLeadX()) - bounds.x + x,
                Math.round((v.getLeadY() + v.getTrailY()) / 2) - bounds.y + y);
    }

    @Test
    public void version() {
        // System.out is swapped for a buffer and restored in finally, so a failing main still
        // leaves later output on the console; trim drops the line separator.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Version: 1.2.5", buffer.toString().trim());
    }

    @Test
    public void paintChart() {
        BufferedImage image = TableModel.image(400, 300);
        Graphics2D g = image.createGraphics();
        Dimension size = _chart.getSize(g);
        assertEquals(_chart.getBounds().getSize(), size);
        _chart.paint(g, 20, 30);
        // The layout's top-left corner lands on (20, 30): the bar of value 7 reaches the top.
        Point p = middle(1, 0, 20, 30);
        assertEquals(RED, image.getRGB(p.x, p.y));
        // Row 29 is one pixel above the painted layout and keeps the white background, while row
        // 31 already lies inside the tallest bar.
        assertEquals(0xffffffff, image.getRGB(p.x, 29));
        assertTrue(image.getRGB(p.x, 31) != 0xffffffff);

        // The listener is added after painting, so it counts only the two setter calls; they yield
        // one event because only a valid chart fires and nothing lays it out again in between.
        int[] events = TableModel.invalidations(_chart);
        _bar.setRelativeRowGap(2);
        _bar.setRelativeColumnGap(0.5f);
        assertEquals(1, events[0]);
    }

    @Test
    public void showChartInSwing() {
        final Graphics2D measure = TableModel.graphics();
        final int[] repaints = { 0 };
        // getGraphics is overridden so the panel can measure itself without being on screen, and
        // repaint only counts calls.
        ChartPanel panel = new ChartPanel(_chart) {
            public Graphics getGraphics() {
                return TableModel.graphics();
            }

            public void repaint(long time, int x, int y, int width, int height) {
                repaints[0]++;
            }
        };
        Dimension size = _chart.getSize(measure);
        assertEquals(size, panel.getPreferredSize());

        panel.setSize(400, 300);
        BufferedImage image = TableModel.image(400, 300);
        panel.paintComponent(image.getGraphics());
        // The test expects the chart centred in the 400 by 300 panel, so the offset is half the
        // free space, using integer division.
        Point p = middle(1, 0, (400 - size.width) / 2, (300 - size.height) / 2);
        assertEquals(RED, image.getRGB(p.x, p.y));
        LogicalPoint lp = panel.getLogicalPoint(p);
        assertEquals(1, lp.getRowIndex());
        assertEquals(0, lp.getColumnIndex());

        // Only repaints caused by the setter below are counted.
        int before = repaints[0];
        _bar.setRelativeRowGap(2);
        assertTrue(repaints[0] > before);
    }

    @Test
    public void findWhatIsUnderTheMouse() {
        Graphics2D g = TableModel.graphics();
        _chart.getSize(g);
        LogicalPoint lp = _chart.getLogicalPoint(g, middle(1, 0, 0, 0));
        assertSame(_bar, lp.getPart());
        assertSame(_model, lp.getChartModel());
        assertEquals(1, lp.getRowIndex());
        assertEquals(0, lp.getColumnIndex());

        // Above the short bar of row 1, column 1 there is nothing.
        Point above = middle(1, 1, 0, 0);
        // The x stays in the bar's column, and y 5 is near the top where only the bar of 7
        // reaches, so nothing is hit and null comes back.
        above.y = 5;
        assertNull(_chart.getLogicalPoint(g, above));

        // The square of the second legend entry stands for column 1.
        AreaLegendPart legend = new AreaLegendPart(_bar);
        Chart legendChart = new Chart(legend);
        legendChart.getSize(g);
        Rectangle bounds = legendChart.getBounds();
        // The second AreaElement in paint order is the second entry's square; its centre is moved
        // into chart coordinates by subtracting the bounds' origin.
        Element square = (Element) TableModel.elements(legend.getLayout(g), AreaElement.class).get(1);
        Rectangle2D.Float r = square.getBounds(new Rectangle2D.Float());
        lp = legendChart.getLogicalPoint(g, new Point((int) r.getCenterX() - bounds.x, (int) r.getCenterY() - bounds.y));
        assertSame(legend, lp.getPart());
        assertEquals(-1, lp.getRowIndex());
        assertEquals(1, lp.getColumnIndex());
    }

    @Test
    public void feedData() {
        _chart.getSize(TableModel.graphics());
        int[] events = TableModel.invalidations(_chart);
        // With the range 0..7 in steps of 1, mark index 7 has the value 7.
        assertEquals(7, _bar.getNumericScaleModel().getValue(7), 0);
        // setValueAt fires a model event, which must reach the chart as exactly one invalidation.
        _model.setValueAt(12, 0, 0);
        assertEquals(1, events[0]);
        // The scale is re-ranged to 0..12 in steps of 2.
        assertEquals(7, _bar.getNumericScaleModel().getMarkCount());
        assertEquals("12", _bar.getNumericScaleModel().getText(6));
        // The bar of 12 now ends on the top mark, so it spans the whole 175 pixel value axis.
        assertEquals(175, _bar.getValueLocation(0, 0).getTrailY() - _bar.getValueLocation(0, 0).getLeadY(), 0.01);
    }
}
