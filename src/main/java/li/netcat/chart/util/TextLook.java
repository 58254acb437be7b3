/*
 * Pairs a font with a pen whose fill paint serves as the text colour. Instances are not changed
 * after construction: font, foreground and pen return this when given the same object and
 * otherwise a new TextLook. That lets looks be shared, as the four static defaults are.
 */
package li.netcat.chart.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public class TextLook {
    
    /**
     * Shared defaults, plain and black at sizes 8, 12, 18 and 24; the setters replace them only
     * for looks read afterwards.
     */
    private static TextLook _defaultSmall = new TextLook(new Font(null, Font.PLAIN, 8),  Color.black);
    private static TextLook _defaultNormal = new TextLook(new Font(null, Font.PLAIN, 12),  Color.black);
    private static TextLook _defaultMedium = new TextLook(new Font(null, Font.PLAIN, 18),  Color.black);
    private static TextLook _defaultLarge = new TextLook(new Font(null, Font.PLAIN, 24),  Color.black);
    
    private Font _font;
    private Pen _pen;
    
    public TextLook(Font font, Paint foreground) {
        // The paint becomes the fill paint of a new pen whose other two arguments are null.
        this(font, new Pen(null, null, foreground));
    }
    
    public TextLook(Font font, Pen pen) {
        // A font is required; the pen may be null, in which case getForeground returns null.
        if (font == null) {
            throw new NullPointerException();
        }
        _font = font;
        _pen = pen;
    }
    
    public static TextLook getDefaultSmall() {
        return _defaultSmall;
    }
    
    public static void setDefaultSmall(TextLook textLook) {
        if (textLook == null) {
            throw new NullPointerException();
        }
        _defaultSmall = textLook;
    }
    
    public static TextLook getDefaultNormal() {
        return _defaultNormal;
    }
    
    public static void setDefaultNormal(TextLook textLook) {
        if (textLook == null) {
            throw new NullPointerException();
        }
        _defaultNormal = textLook;
    }
    
    public static TextLook getDefaultMedium() {
        return _defaultMedium;
    }
    
    public static void setDefaultMedium(TextLook textLook) {
        if (textLook == null) {
            throw new NullPointerException();
        }
        _defaultMedium = textLook;
    }
    
    public static TextLook getDefaultLarge() {
        return _defaultLarge;
    }
    
    public static void setDefaultLarge(TextLook textLook) {
        if (textLook == null) {
            throw new NullPointerException();
        }
        _defaultLarge = textLook;
    }
            
    public Font getFont() {
        return _font;
    }
    
    public Paint getForeground() {
        if (_pen != null) {
            return _pen.getFillPaint();
        }
        return null;
    }
    
    public Pen getPen() {
        return _pen;
    }
    
    public TextLook font(Font font) {
        // Compared by reference, so an equal but distinct font still yields a new look.
        if (font == _font) {
            return this;
        }
        return new TextLook(font, _pen);
    }
    
    public TextLook foreground(Paint foreground) {
        // With a pen, the new one is derived from it via fillPaint; without one, a pen is made
        // from the paint alone.
        if (_pen != null) {
            if (_pen.getFillPaint() == foreground) {
                return this;
            }
            return new TextLook(_font, _pen.fillPaint(foreground));
        }
        return new TextLook(_font, foreground);
    }
    
    public TextLook pen(Pen pen) {
        if (pen == _pen) {
            return this;
        }
        return new TextLook(_font, pen);
    }
}
