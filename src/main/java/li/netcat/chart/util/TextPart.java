/*
 * Holds the text look for text parts; a new one invalidates the part, null is rejected and the
 * same object is ignored.
 */
package li.netcat.chart.util;

public abstract class TextPart extends AbstractPart {
    
    /**
     * Read from the static default when the part is created.
     */
    private TextLook _textLook = TextLook.getDefaultNormal();
    
    public TextLook getTextLook() {
        return _textLook;
    }
        
    public void setTextLook(TextLook textLook) {
        if (textLook == null) {
            throw new NullPointerException();
        }
        if (textLook == _textLook) {
            return;
        }
        _textLook = textLook;
        invalidate();
    }
}
