/*
 * Holds a string together with its width, ascent and descent, measured once from a FontMetrics, so
 * later layout can read them without a graphics context.
 */
package li.netcat.chart.util;

import java.awt.FontMetrics;

final public class DeviceString
{
    private String _text = null;
    private float _width = 0.0F;
    private float _ascent = 0.0F;
    private float _descent = 0.0F;
    
    public DeviceString(String text, FontMetrics fm)
    {
        // fm is required even when text is null. A null text leaves every metric at 0, so height()
        // returns 0.
        if (fm == null)
            throw new NullPointerException();

        _text = text;

        if (_text != null)
        {
            _width   = fm.stringWidth(_text);
            _ascent  = fm.getAscent();
            _descent = fm.getDescent();
        }
    }

    public float width()
    {
        return _width;
    }

    public float height()
    {
        return _ascent + _descent;
    }

    public String text()
    {
        return _text;
    }

    public float ascent()
    {
        return _ascent;
    }

    public float descent()
    {
        return _descent;
    }
}
