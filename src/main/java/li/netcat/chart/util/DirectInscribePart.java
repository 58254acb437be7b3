package li.netcat.chart.util;

import java.awt.Graphics;

import li.netcat.chart.util.tag.TagConstraints;

public class DirectInscribePart extends InscribePart
{
    public DirectInscribePart(GraphPart part)
    {
        setGraphPart(part);
        setTextLook(TextLook.getDefaultSmall());

        // Bar and ring parts get the first target position, every other graph part the second,
        // which has an offset of 8.
        if ((part instanceof BarPart) || (part instanceof RingPart))
            // inscribes are centered in their bars
            setTargetPosition(0.5F, 0.0F, 0.5F, 0.0F);
        else
            // inscribes are shown next to the chart object-symbol
            setTargetPosition(1.0F, 8.0F, 0.5F, 0.0F);
    }
    
    /**
     * This part always returns null.
     */
    public TagConstraints getTagConstraints(Graphics g)
    {
        return null;
    }
}
