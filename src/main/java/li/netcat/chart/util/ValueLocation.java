package li.netcat.chart.util;

/**
 * The place where a value is drawn, from its trail to its lead.
 */
public interface ValueLocation {

    public float getLeadX();

    public float getLeadY();

    public float getTrailX();

    public float getTrailY();

    /**
     * Returns the x value of a position relative to the value.
     *
     * @param lenghtPosition 0 at the trail, 1 at the lead
     * @param lenghtShift added shift along the value in pixel
     * @param crossPosition position across the value, 0 to 1
     * @param crossShift added shift across the value in pixel
     */
    public float getX(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift);

    /**
     * Returns the y value of a position relative to the value. See {@link #getX}.
     */
    public float getY(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift);

    /**
     * Moves the location by dx, dy.
     */
    public void move(float dx, float dy);
}
