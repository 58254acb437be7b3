package li.netcat.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The calculated layout of a {@link Part}, in its own coordinates.
 */
public interface Layout {

    /**
     * Returns the bounds of everything the layout paints.
     *
     * @return The bounds.
     */
    public Rectangle getBounds();

    /**
     * Paints the layout onto a Graphics object.
     *
     * @param g The Graphics object.
     */
    public void paint(Graphics g);

    /**
     * Calculates a LogicalPoint for a position in layout coordinates.
     *
     * @param p The position.
     *
     * @return The logical point or null if the position doesn't map to a
     * chart object.
     */
    public LogicalPoint getLogicalPoint(Point p);
}
