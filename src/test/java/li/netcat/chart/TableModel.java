package li.netcat.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import li.netcat.chart.util.IteratableLayout;
import li.netcat.chart.util.elem.ElementIterator;

/**
 * A user's model over a table of numbers, where NaN is a gap, and the small
 * helpers the tests share.
 */
public class TableModel extends AbstractChartModel {

    private double[][] _values;

    public TableModel(double[][] values) {
        _values = values;
    }

    public int getRowCount() {
        return _values.length;
    }

    public int getColumnCount() {
        return _values[0].length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        double value = _values[rowIndex][columnIndex];
        return Double.isNaN(value) ? null : new Double(value);
    }

    public String getTextForKey(String key) {
        return "Text of " + key;
    }

    public void setValueAt(double value, int rowIndex, int columnIndex) {
        _values[rowIndex][columnIndex] = value;
        fireChartModelEvent(this);
    }

    /** A white image to paint on. */
    public static BufferedImage image(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public static Graphics2D graphics() {
        return image(10, 10).createGraphics();
    }

    /** Counts the chart's invalidation events in the only entry of the returned array. */
    public static int[] invalidations(Chart chart) {
        final int[] count = { 0 };
        chart.addChartInvalidationListener(new ChartInvalidationListener() {
            public void onChartInvalidation(ChartInvalidationEvent event) {
                count[0]++;
            }
        });
        return count;
    }

    /** The elements of a part's layout that are of the given type. */
    public static List elements(Part part, Class type) {
        return elements(part.getLayout(graphics()), type);
    }

    /** The elements of a layout that are of the given type, in paint order. */
    public static List elements(Layout layout, Class type) {
        List list = new ArrayList();
        for (ElementIterator i = ((IteratableLayout) layout).getElements(); !i.isDone(); i.next())
            if (type.isInstance(i.currentElement()))
                list.add(i.currentElement());
        return list;
    }
}
