/*
 * Base for parts whose content is laid out as text tags. Layout is handed to a replaceable
 * TagManager together with this part and the graphics, while subclasses supply the tags and the
 * constraints that apply to them. createTag builds each tag from the part's current text look,
 * pen, insets and perspective. Changes to the pen, insets, extra line length or manager call
 * invalidate.
 */
package li.netcat.chart.util;

import java.awt.Graphics;

import li.netcat.chart.Layout;
import li.netcat.chart.util.tag.BasicTagManager;
import li.netcat.chart.util.tag.Tag;
import li.netcat.chart.util.tag.TagConstraints;
import li.netcat.chart.util.tag.TagManager;

public abstract class TagPart extends TextPart {
    
    private TagManager _tagManager = new BasicTagManager();
    
    /**
     * Default pen handed to each new tag, separate from the text look.
     */
    private Pen _pen = Pen.getDefaultCapButt();
    private PenBox _linePenBox = null;
    private PenBox _textPenBox = null;
    private float _additionalLineLength = 0;    
    /**
     * Insets copied into each tag when it is created; by default 2 on the left and right and 0
     * above and below.
     */
    private int _top = 0;
    private int _left = 2;
    private int _bottom = 0;
    private int _right = 2;

    public Pen getPen() {
        return _pen;
    }
    
    public void setPen(Pen pen) {
        if (_pen == pen) {
            return;
        }
        _pen = pen;
        invalidate();
    }
    
    public PenBox getLinePenBox() {
        return _linePenBox;
    }
    
    public void setLinePenBox(PenBox linePenBox) {
        _linePenBox = linePenBox;
    }
    
    public PenBox getTextPenBox() {
        return _textPenBox;
    }
    
    public void setTextPenBox(PenBox textPenBox) {
        _textPenBox = textPenBox;
    }

    public float getAdditionalLineLength() {
        return _additionalLineLength;
    }
    
    public void setAdditionalLineLength(float length) {
        _additionalLineLength = length;
        invalidate();
    }
    
    public int getTop() {
        return _top;
    }

    public int getLeft() {
        return _left;
    }

    public int getBottom() {
        return _bottom;
    }

    public int getRight() {
        return _right;
    }
    
    /**
     * Tags created earlier keep the insets they were built with, since the values are copied into
     * each Tag.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        _top = top;
        _left = left;
        _bottom = bottom;
        _right = right;
        invalidate();
    }

    public TagManager getTagManager() {
        return _tagManager;
    }
    
    /**
     * Null is rejected, so getLayout always has a manager to call.
     */
    public void setTagManager(TagManager tagManager) {
        if (tagManager == null) {
            throw new NullPointerException();
        }
        if (_tagManager == tagManager) {
            return;
        }
        _tagManager = tagManager;
        invalidate();
    }

    public Layout getLayout(Graphics graphics) {
        return _tagManager.getLayout(this, graphics);
    }
    
    /**
     * The overloads fill in the part's perspective, then its text look and pen, so subclasses pass
     * only what differs.
     */
    protected Tag createTag(DeviceString text, float x, float y) {
        return createTag(text, x, y, getPerspective());
    }
    
    protected Tag createTag(DeviceString text, float x, float y, Object perspective) {
        return createTag(text, getTextLook(), _pen, x, y, perspective);
    }

    protected Tag createTag(DeviceString text, TextLook textLook, Pen pen, float x, float y, Object perspective) {
        return new Tag(text, textLook, pen, x, y, _top, _left, _bottom, _right, perspective);
    }

    /**
     * Create the constraints to apply to tags.
     * 
     * @param graphics Graphics to use to calculate the tag shapes.
     * @return TagConstraints.
     */
    public abstract TagConstraints getTagConstraints(Graphics graphics);

    /**
     * Create the tag instances that must be layoutted.
     * 
     * @param graphics Graphics to use to calculate the tag shapes.
     * @return Tags to layout.
     */
    public abstract Tag[] getTags(Graphics graphics);
}
