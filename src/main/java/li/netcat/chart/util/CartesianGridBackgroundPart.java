package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Rectangle;

/** For painting grid behind graph parts.
 * 
 *
 */
public interface CartesianGridBackgroundPart
{
    /** Paints a background for a grid.
      * @param g graphics object painting to
      * @param bounds area painting only to
      * @param horizontalTickCount estimates visible vertical grid lines
      * @param verticalTickCount estimates visible horizontal grid lines
      */
    public void paint(Graphics g, Rectangle bounds, int horizontalTickCount, 
                      int verticalTickCount);
}
