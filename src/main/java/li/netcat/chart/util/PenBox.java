package li.netcat.chart.util;

/**
 * Hands out pens by index.
 */
public interface PenBox {

    /**
     * Gets a pen at a given index.
     *
     * @param index the pen index
     * @return a pen or null
     */
    public Pen getPenAt(int index);
}
