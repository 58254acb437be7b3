package li.netcat.chart.example;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import li.netcat.chart.AbstractChartModel;
import li.netcat.chart.Chart;
import li.netcat.chart.ChartModel;
import li.netcat.chart.ChartPanel;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.AreaLegendPart;
import li.netcat.chart.util.BarPart;
import li.netcat.chart.util.BorderPart;
import li.netcat.chart.util.CartesianGridPart;
import li.netcat.chart.util.CartesianInscribePart;
import li.netcat.chart.util.CartesianScalePart;
import li.netcat.chart.util.LabelPart;
import li.netcat.chart.util.PanelPart;
import li.netcat.chart.util.PanelPartConstraints;
import li.netcat.chart.util.TextLook;
import li.netcat.svg.BufferedSVG;

/**
 * Shows a bar chart of sales per quarter and region. Without an argument the
 * chart opens in a window, and each mouse click prints what lies under the
 * pointer. With a file name as argument the chart is written to that file as
 * SVG.
 */
public class ChartExample {

    /**
     * Sales per quarter (rows) and region (columns), titled under the key
     * "title".
     */
    private static class SalesModel extends AbstractChartModel {
        private static final String[] _quarters = { "Q1", "Q2", "Q3", "Q4" };
        private static final String[] _regions = { "North", "South", "West" };
        private static final int[][] _sales = {
            { 12, 8, 5 }, { 15, 9, 7 }, { 11, 12, 9 }, { 18, 10, 12 } };

        public int getRowCount() {
            return _quarters.length;
        }

        public int getColumnCount() {
            return _regions.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return new Integer(_sales[rowIndex][columnIndex]);
        }

        public String getTextForRow(int rowIndex) {
            return _quarters[rowIndex];
        }

        public String getTextForColumn(int columnIndex) {
            return _regions[columnIndex];
        }

        public String getTextForKey(String key) {
            return "title".equals(key) ? "Sales per quarter" : null;
        }
    }

    /**
     * Composes the bar chart with its grid, scales, value labels, legend and
     * title, inside a border.
     */
    public static Chart createChart() {
        ChartModel model = new SalesModel();
        BarPart bar = new BarPart(model);
        PanelPart panel = new PanelPart();
        panel.addPart(new CartesianGridPart(bar));
        panel.addPart(bar);
        panel.addPart(new CartesianScalePart(bar, CartesianScalePart.LEFT));
        panel.addPart(new CartesianScalePart(bar, CartesianScalePart.BOTTOM));
        panel.addPart(new CartesianInscribePart(bar));
        // The legend goes right of the parts so far, the title above them.
        panel.addPart(new AreaLegendPart(bar),
                PanelPartConstraints.DEFAULT.anchorEast().targetWest().shiftX(10));
        LabelPart title = new LabelPart(model, "title");
        title.setTextLook(TextLook.getDefaultMedium());
        panel.addPart(title,
                PanelPartConstraints.DEFAULT.anchorNorth().targetSouth().shiftY(-5));
        return new Chart(new BorderPart(panel));
    }

    /**
     * Returns the row and column texts of a logical point.
     */
    private static String describe(LogicalPoint point) {
        if (point == null || point.getChartModel() == null)
            return "Nothing there";
        ChartModel model = point.getChartModel();
        String text = point.getRowIndex() < 0 ? "" : model.getTextForRow(point.getRowIndex()) + " ";
        return text + model.getTextForColumn(point.getColumnIndex());
    }

    /**
     * Opens the chart in a window, or writes it to the file named by the one
     * argument.
     */
    public static void main(String[] args) throws IOException {
        Chart chart = createChart();
        if (args.length == 1) {
            BufferedSVG svg = new BufferedSVG();
            Graphics2D g = svg.createGraphics();
            Dimension size = chart.getSize(g);
            svg.setSize(size.width, size.height);
            chart.paint(g, 0, 0);
            svg.write(new File(args[0]));
            System.out.println(args[0]);
            return;
        }
        final ChartPanel panel = new ChartPanel(chart);
        panel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                System.out.println(describe(panel.getLogicalPoint(e.getPoint())));
            }
        });
        JFrame frame = new JFrame("Chart example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
