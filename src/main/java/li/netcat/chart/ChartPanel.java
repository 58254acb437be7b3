package li.netcat.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * A standard Swing component which renders a Chart.
 * 
 * @see Chart
 */
public class ChartPanel extends JPanel {

    // ========== Fields ===
    
    /**
     * One listener instance is kept so that removal matches the instance that was added.
     */
    private InvalidationListener _invalidationListener = new InvalidationListener();
    private Chart _chart;
    
    
    
    // ========== Construction ===

    /**
     * Creates an empty ChartPanel.
     */
    public ChartPanel() {
        setBackground(Color.white);
    }

    /**
     * Creates a ChartPanel.
     * 
     * @param chart The Chart that should be rendered in the ChartPanel.
     * This may be null.
     * 
     * @see #setChart
     */
    public ChartPanel(Chart chart) {
        this();
        setChart(chart);
    }

    
    
    // ========== Public methods ===
    
    /**
     * Returns the Chart that is rendered by this ChartPanel.
     * 
     * @return The Chart or null.
     */
    public Chart getChart() {
        return _chart;
    }
    
    /**
     * Set the chart or null to remove one.
     * @param chart The new chart or null.
     */
    public void setChart(Chart chart) {
        // Setting the same chart again skips the relayout and repaint.
        if (_chart == chart)
            return;
        // Detaching from the old chart stops its invalidations from repainting this panel.
        if (_chart != null)
            _chart.removeChartInvalidationListener(_invalidationListener);
        _chart = chart;
        if (_chart != null)
            _chart.addChartInvalidationListener(_invalidationListener);
        revalidate();
        repaint();
    }
    
    /**
     * Calculates a LogicalPoint for a pixel position on this panel.
     * 
     * @param p The pixel position.
     * 
     * @return The logical point or null if the point doesn't map to a chart
     * object.
     */
    public LogicalPoint getLogicalPoint(Point p) {
        if (_chart != null) {
            // Swing returns null here while the panel is not displayable. No point is mapped then.
            Graphics g = getGraphics();
            if (g != null) {
                int width = getWidth();
                int height = getHeight();
                Dimension size = _chart.getSize(g);
                // This must match the centering in paintComponent, or mouse points map to the
                // wrong place. For example, a 400 wide panel with a 300 wide chart gives x = 50. A
                // chart wider than the panel is pinned to 0.
                int x = Math.max(0, (width-size.width)/2);
                int y = Math.max(0, (height-size.height)/2);
                // The point is shifted into chart coordinates and restored afterwards.
                p.translate(-x, -y);
                LogicalPoint lp = _chart.getLogicalPoint(g, p);
                g.dispose();
                p.translate(x, y);
                return lp;
            }
        }
        return null;
    }

    /**
     * Overridden to provide the minimum size of the chart.
     * 
     * @return The minimum size.
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layout managers are not invited to shrink the panel below
        // the chart.
        return getPreferredSize();
    }
    
    /**
     * Overridden to provide the preferred size of the chart.
     * 
     * @return The preferred size.
     */
    public Dimension getPreferredSize() {
        // Until a Graphics exists the preferred size is 0x0. A later revalidate picks up the real
        // chart size.
        if (_chart != null) {
            Graphics g = getGraphics();
            if (g != null) {
                Dimension size = _chart.getSize(g);
                g.dispose();
                return size;
            }
        }
        return new Dimension(0, 0);
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_chart != null) {
            int width = getWidth();
            int height = getHeight();
            Dimension size = _chart.getSize(g);
            int x = Math.max(0, (width-size.width)/2);
            int y = Math.max(0, (height-size.height)/2);
            _chart.paint(g, x, y);
        }
    }


    
    // ========== Private/Protected methods ===
    
    private class InvalidationListener implements ChartInvalidationListener {
        /**
         * Revalidate makes the preferred size be asked for again, and repaint redraws the chart.
         */
        public void onChartInvalidation(ChartInvalidationEvent event) {
            revalidate();
            repaint();
        }
    }
}
