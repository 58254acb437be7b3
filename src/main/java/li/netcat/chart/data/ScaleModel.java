package li.netcat.chart.data;

/**
 * A scale of a given length with marks, each with a position, a value and a
 * text.
 * 
 */
public interface ScaleModel extends ChartModelAdapter {

    /**
     * @return the length of the scale
     */
    public float getLength();

    /**
     * Sets the length of the scale.
     */
    public void setLength(float length);

    public int getMarkCount();

    /**
     * @return the position of a mark between 0 and the length
     */
    public float getPosition(int markIndex);

    public double getValue(int markIndex);

    public String getText(int markIndex);

    /**
     * @return the position of a value on the scale
     */
    public float toPosition(double value);

    /**
     * @return true if values sit between marks rather than on them
     */
    public boolean isCentered();
}
