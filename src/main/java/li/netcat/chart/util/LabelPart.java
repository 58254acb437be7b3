/*
 * Lays out a single piece of text at the origin, with a chosen horizontal and vertical alignment
 * and a rotation given in degrees. The text is the key itself, or, when a chart model is set,
 * whatever that model returns for the key. The part listens to that model and invalidates on every
 * change, as each setter does when its value actually changes.
 */
package li.netcat.chart.util;

import java.awt.Graphics;

import li.netcat.chart.ChartModel;
import li.netcat.chart.ChartModelEvent;
import li.netcat.chart.ChartModelListener;
import li.netcat.chart.Layout;

public class LabelPart extends TextPart implements ChartModelListener {

    public final static int TOP = 1;
    public final static int LEFT = 2;
    public final static int BOTTOM = 3;
    public final static int RIGHT = 4;
    /**
     * CENTER is 0 and is valid on both axes. LEFT and RIGHT are valid only horizontally, and TOP,
     * BOTTOM and BASELINE only vertically.
     */
    public final static int CENTER = 0;
    public final static int BASELINE = 5;

    private ChartModel _chartModel;
    private String _key;
    private int _horizontalTextAlignment = CENTER;
    private int _verticalTextAlignment = CENTER;
    private float _angleDegrees;

    /**
     * With no model, the key is shown as literal text.
     */
    public LabelPart(String text) {
        setKey(text);
    }

    public LabelPart(ChartModel chartModel, String key) {
        setChartModel(chartModel);
        setKey(key);
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String key) {
        // The key is compared by reference, so an equal string held in another object still
        // replaces the key and invalidates.
        if (key == _key) return;
        _key = key;
        invalidate();
    }

    public ChartModel getChartModel() {
        return _chartModel;
    }

    public void setChartModel(ChartModel chartModel) {
        // The old model is unsubscribed before the new one is subscribed, so only the current
        // model's events reach onChartModelChange. Passing null detaches from models entirely.
        if (_chartModel == chartModel) return;
        if (_chartModel != null) {
            _chartModel.removeChartModelListener(this);
        }
        _chartModel = chartModel;
        if (_chartModel != null) {
            _chartModel.addChartModelListener(this);
        }
        invalidate();
    }

    public int getHorizontalTextAlignment() {
        return _horizontalTextAlignment;
    }

    /**
     * Sets the horizontal text alignment for text position.
     * The value must be LEFT, CENTER or RIGHT.
     *
     * @param horizontalTextAlignment
     */
    public void setHorizontalTextAlignment(int horizontalTextAlignment) {
        if (horizontalTextAlignment != LEFT && horizontalTextAlignment != CENTER && horizontalTextAlignment != RIGHT) throw new IllegalArgumentException("Argument horizontalTextAlignment must be LEFT, CENTER or RIGHT. Illegal value: " + horizontalTextAlignment);
        if (_horizontalTextAlignment == horizontalTextAlignment) return;
        _horizontalTextAlignment = horizontalTextAlignment;
        invalidate();
    }

    public int getVerticalTextAlignment() {
        return _verticalTextAlignment;
    }

    /**
     * Sets the vertical text alignment for text position.
     * The value must be TOP, CENTER, BASELINE or BOTTOM.
     *
     * @param verticalTextAlignment
     */
    public void setVerticalTextAlignment(int verticalTextAlignment) {
        if (verticalTextAlignment != TOP && verticalTextAlignment != CENTER && verticalTextAlignment != BASELINE && verticalTextAlignment != BOTTOM) throw new IllegalArgumentException("Argument verticalTextAlignment must be TOP, CENTER, BASELINE or BOTTOM. Illegal value: " + verticalTextAlignment);
        if (_verticalTextAlignment == verticalTextAlignment) return;
        _verticalTextAlignment = verticalTextAlignment;
        invalidate();
    }

    public float getAngleDegrees() {
        return _angleDegrees;
    }

    public void setAngleDegrees(float angle) {
        if (_angleDegrees == angle) return;
        _angleDegrees = angle;
        invalidate();
    }

    public void onChartModelChange(ChartModelEvent e) {
        invalidate();
    }

    public Layout getLayout(Graphics g) {
        String text = text();
        // When the text lookup gives null, whether from a null key without a model or from the
        // model, no layout is produced at all.
        if (text == null) return null;

        DefaultLayout layout = new DefaultLayout();

        TextLook textLook = getTextLook();
        DeviceString deviceString = new DeviceString(text, g.getFontMetrics(textLook.getFont()));

        // Degrees are stored, but the layout takes radians; for example, 90 becomes about 1.5708.
        float angle = (float)Math.toRadians(_angleDegrees);

        // The text is anchored at 0,0 within the layout, and the two alignments decide how it sits
        // around that point.
        layout.addText(deviceString, textLook, 0, 0, _horizontalTextAlignment, _verticalTextAlignment, angle, getPerspective());
        return layout;
    }

    /**
     * Resolves the text anew on each call; nothing is cached here.
     */
    private String text() {
        if (_chartModel != null) {
            return _chartModel.getTextForKey(_key);
        }
        return _key;
    }
}
