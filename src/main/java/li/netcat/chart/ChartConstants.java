package li.netcat.chart;

/**
 * Constants shared by parts and layouts. The perspectives are compared by
 * identity.
 *
 * @see li.netcat.chart.Part#setPerspective
 */
public interface ChartConstants {

    /**
     * Perspective of elements painted in front, unchanged by a perspective
     * part.
     */
    public static final Object FOREGROUND = new Object();

    /**
     * Perspective of elements moved onto the back plane by a perspective part.
     */
    public static final Object BACKGROUND = new Object();

    /**
     * Perspective of elements that a perspective part draws with depth.
     */
    public static final Object PERSPECTIVE = new Object();
}
