/*
 * Builds a legend layout from the graph part's legend model. Each entry with text becomes a cell
 * holding an item graphic followed by its text. Cells are placed in a grid that wraps once the
 * next cell would pass the maximum width or height, and text may be shortened with an ellipsis to
 * a pixel limit. Subclasses supply the item size and draw the item through layoutItem, receiving
 * the entry's row and column index so they can pick matching paints from the graph look. All cells
 * share one width, that of the widest entry, and one height, the taller of text and item.
 */
package li.netcat.chart.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import li.netcat.chart.Layout;
import li.netcat.chart.data.LegendModel;

public abstract class LegendPart extends TextPart {

    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 0;
    /**
     * Sentinel meaning no text truncation; any other value, including 0, turns truncation on.
     */
    public final static int MAX_TEXT_WIDTH_NOT_SET = -1;

    private GraphPart _graphPart;
    private float _itemTextGap = 5;
    private float _hGap = 8;
    private float _vGap = 3;
    /**
     * Horizontal legends wrap against this width and vertical ones against _maxHeight; the limit
     * for the other axis is not consulted.
     */
    private float _maxWidth = 350;
    private float _maxHeight = 200;
    private int _orientation = VERTICAL;
    private int maxTextWidth = MAX_TEXT_WIDTH_NOT_SET;

    public GraphPart getGraphPart() {
        return _graphPart;
    }

    public void setGraphPart(GraphPart graphPart) {
        if (_graphPart == graphPart) return;
        _graphPart = graphPart;
        invalidate();
    }

    public float getItemTextGap() {
        return _itemTextGap;
    }

    public void setItemTextGap(float gap) {
        if (_itemTextGap == gap) return;
        _itemTextGap = gap;
        invalidate();
    }

    public float getHGap() {
        return _hGap;
    }

    public void setHGap(float hgap) {
        if (_hGap == hgap) return;
        _hGap = hgap;
        invalidate();
    }

    public float getVGap() {
        return _vGap;
    }

    public void setVGap(float vgap) {
        if (_vGap == vgap) return;
        _vGap = vgap;
        invalidate();
    }

    public float getMaxWidth() {
        return _maxWidth;
    }

    public void setMaxWidth(float width) {
        if (_maxWidth == width) return;
        _maxWidth = width;
        invalidate();
    }

    /**
     * Sets the maximum allowed width in pixels for the text item.
     *
     * If the set value is exceeded then the text is clipped to fit the given width.
     *
     * @param maxTextWidth
     */
    public void setMaxTextWidth(int maxTextWidth) {
        // There is no equality check, so every call invalidates.
        this.maxTextWidth = maxTextWidth;
        invalidate();
    }

    public float getMaxHeight() {
        return _maxHeight;
    }

    public void setMaxHeight(float height) {
        if (_maxHeight == height) return;
        _maxHeight = height;
        invalidate();
    }

    public int getOrientation() {
        return _orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("Orientation must be HORIZONTAL or VERTICAL");
        }
        if (_orientation == orientation) return;
        _orientation = orientation;
        invalidate();
    }

    public Layout getLayout(Graphics g) {
        if (_graphPart == null) return null;

        DefaultLayout layout = new DefaultLayout();
        FontMetrics fm = g.getFontMetrics(getTextLook().getFont());

        List labels = new ArrayList();
        LegendModel legendModel = _graphPart.getLegendModel();
        GraphLook graphLook = _graphPart.getGraphLook();

        for (int i = 0; i < legendModel.getEntryCount(); i++) {
            String text = legendModel.getText(i);

            // Truncation adds characters one at a time after reserving room for the ellipsis.
            // Example: with a limit of 50, an ellipsis 9 wide and characters 10 wide each, the
            // sums are 19, 29, 39 and 49, and the fifth character brings 59 and stops the loop,
            // giving four characters plus the ellipsis. The character that overflows is excluded.
            // If even the first one does not fit, only the ellipsis remains, and that may itself
            // be wider than the limit.
            if (text != null && maxTextWidth != MAX_TEXT_WIDTH_NOT_SET) {
                int textWidth = fm.stringWidth(text);
                if (textWidth > maxTextWidth) {
                    String cutText = "...";
                    int cutTextWidth = fm.stringWidth(cutText);
                    textWidth = cutTextWidth;
                    int charsToInclude = 0;
                    for (; charsToInclude < text.length(); charsToInclude++) {
                        textWidth += fm.charWidth(text.charAt(charsToInclude));
                        if (textWidth > maxTextWidth) {
                            break;
                        }
                    }

                    text = new StringBuffer().append(text.substring(0, charsToInclude)).append(cutText).toString();
                }
            }

            // Entries with null text are dropped, so label positions no longer match legend
            // indices; the row and column indices are carried along instead.
            if (text != null) {
                labels.add(new RefererLabel(new DeviceString(text, fm), legendModel.getRowIndex(i), legendModel.getColumnIndex(i)));
            }
        }

        float itemWidth = getItemWidth(graphLook);
        float itemHeight = getItemHeight(graphLook);

        float textOffset = _itemTextGap + itemWidth;
        float textHeight = fm.getAscent() + fm.getDescent();
        float rowHeight  = Math.max(textHeight, itemHeight);
        // Text and item are each centred vertically in the row, and the text y is its baseline.
        // Example: ascent 11, descent 3 and an item 7 high give a row of 14, a text baseline at 11
        // and an item top at 3.5.
        float textYOffset = (rowHeight - textHeight) / 2 + fm.getAscent();
        float itemYOffset = (rowHeight - itemHeight) / 2;

        float maxWidth = 0;
        float maxSize = _orientation == HORIZONTAL ? _maxWidth : _maxHeight;

        for (int i = 0; i < labels.size(); i++) {
            RefererLabel label = (RefererLabel)labels.get(i);
            // Each label's width is its text plus the item plus the gap, and the largest of these
            // becomes the uniform cell width.
            label._width = label._text.width() + textOffset;
            maxWidth = Math.max(label._width, maxWidth);
            label._height = rowHeight;
        }

        float x = 0;
        float y = 0;

        Object perspective = getPerspective();

        for (int i = 0; i < labels.size(); i++) {
            RefererLabel label = (RefererLabel)labels.get(i);
            label._x = x;
            label._y = y;

            layout.addText(label._text, getTextLook(), x + textOffset, y + textYOffset, LabelPart.LEFT, LabelPart.BASELINE, 0, perspective);

            Rectangle2D.Float itemBounds = new Rectangle2D.Float(x, y + itemYOffset, itemWidth, itemHeight);
            layoutItem(g, layout, itemBounds, graphLook, label._rowIndex, label._columnIndex);

            // The wrap test looks ahead one cell. Example: with cell width 100, gap 8 and limit
            // 350, cells go at x 0, 108 and 216; after the third, x is 324, and 324+100 exceeds
            // 350, so the next row starts. The first cell of each row is placed before any test,
            // so a cell wider than the limit still appears.
            if (_orientation == HORIZONTAL) {
                x += maxWidth + _hGap;
                if (x + maxWidth > maxSize) {
                    x = 0;
                    y += rowHeight + _vGap;
                }
            }
            else {
                // Vertical legends fill columns top to bottom. With row height 15, gap 3 and limit
                // 200, eleven rows fit (y from 0 to 180) before the next column starts.
                y += rowHeight + _vGap;
                if (y + rowHeight > maxSize) {
                    y = 0;
                    x += maxWidth + _hGap;
                }
            }
        }

        return layout;
    }

    public boolean isMovable() {
        return true;
    }

    protected abstract float getItemWidth(GraphLook graphLook);
    protected abstract float getItemHeight(GraphLook graphLook);

    /**
     * Must lay out the symbol or line. Bounds are supplied for the
     * area where the item must be painted. The row and column indices
     * may be used to apply correct paints/strokes from the graph look.
     */
    protected abstract void layoutItem(Graphics g, DefaultLayout layout, Rectangle2D.Float itemBounds, GraphLook graphLook, int rowIndex, int columnIndex);

    private static class RefererLabel {
        public DeviceString _text;
        public int _rowIndex;
        public int _columnIndex;

        public float _x;
        public float _y;
        public float _width;
        public float _height;

        public RefererLabel(DeviceString text, int rowIndex, int columnIndex) {
            _text = text;
            _rowIndex = rowIndex;
            _columnIndex = columnIndex;
        }

        public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
            out.x = _x;
            out.y = _y;
            out.width = _width;
            out.height = _height;
            return out;
        }
    }

}
