package li.netcat.chart.data;

/**
 * A scale model for a range of numbers.
 * 
 * @see li.netcat.chart.data.DefaultScaleModel
 */
public interface NumericScaleModel extends ScaleModel {

    /**
     * Sets the range of values the scale must show.
     * 
     * @param relative true if the values are fractions shown as percent
     */
    public void setRange(double min, double max, boolean relative);
}
