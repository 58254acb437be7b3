package li.netcat.chart;

import java.awt.Graphics;

/**
 * A piece of a chart that lays itself out. A {@link Chart} wraps one part,
 * which may compose others.
 *
 * @see li.netcat.chart.util.AbstractPart
 */
public interface Part {

    /**
     * Calculates the layout of this part.
     *
     * @param g The Graphics object that may be used to measure the part.
     *
     * @return The layout or null if there is nothing to show.
     */
    public Layout getLayout(Graphics g);

    /**
     * Returns the chart this part belongs to.
     *
     * @return The chart or null.
     */
    public Chart getChart();

    /**
     * Sets the chart this part belongs to, or null to detach it.
     *
     * @param chart The chart or null.
     */
    public void setChart(Chart chart);

    /**
     * Tells the chart that this part has to be laid out again.
     */
    public void invalidate();

    /**
     * Returns the perspective of this part, one of the
     * {@link ChartConstants} perspectives or null.
     *
     * @return The perspective.
     */
    public Object getPerspective();

    /**
     * Sets the perspective of this part.
     *
     * @param perspective The new perspective.
     */
    public void setPerspective(Object perspective);
}
