/*
 * Produces one text tag for each chart cell whose text is non-empty, and places each tag at a
 * point taken from the graph part's value location for that cell. The four position values are set
 * together through setTargetPosition and passed unchanged to the value location for both
 * coordinates. How text and point become a tag is left to createTag.
 */
package li.netcat.chart.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import li.netcat.chart.ChartModel;
import li.netcat.chart.util.tag.Tag;

public abstract class InscribePart extends TagPart {

    private GraphPart _graphPart;
    /**
     * By default tags sit at lengthwise 1 and crosswise 0.5, with no shifts. These values are only
     * passed through, so their valid range is whatever the value location accepts.
     */
    private float _lengthwisePosition  = 1;
    private float _lengthwiseShift = 0;
    private float _crosswisePosition    = 0.5f;
    private float _crosswiseShift = 0;

    public GraphPart getGraphPart() {
        return _graphPart;
    }

    public void setGraphPart(GraphPart graphPart) {
        if (graphPart == _graphPart) return;
        _graphPart = graphPart;
        invalidate();
    }

    public float getLengthwisePosition() {
        return _lengthwisePosition;
    }

    public float getLengthwiseShift() {
        return _lengthwiseShift;
    }

    public float getCrosswisePosition() {
        return _crosswisePosition;
    }

    public float getCrosswiseShift() {
        return _crosswiseShift;
    }

    public void setTargetPosition(float lengthwisePosition, float lengthwiseShift, float crosswisePosition, float crosswiseShift) {
        _lengthwisePosition = lengthwisePosition;
        _lengthwiseShift    = lengthwiseShift;
        _crosswisePosition  = crosswisePosition;
        _crosswiseShift     = crosswiseShift;
        // All four values are replaced, and invalidate runs even when nothing changed.
        invalidate();
    }

    public Tag[] getTags(Graphics g) {
        // Without a graph part there is no model to read, so the result is null rather than an
        // empty array. A model with no texted cells gives an empty array.
        if (_graphPart == null) return null;

        ArrayList list = new ArrayList();
        ChartModel model = _graphPart.getChartModel();
        int rows = model.getRowCount();
        int cols = model.getColumnCount();
        FontMetrics fm = g.getFontMetrics(getTextLook().getFont());

        // Cells are walked row by row, so tags come out in row-major order.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                String text = model.getTextAt(row, col);
                if (text != null && text.length() > 0) {
                    DeviceString ds = new DeviceString(text, fm);
                    ValueLocation valueLocation = _graphPart.getValueLocation(row, col);
                    float x = valueLocation.getX(_lengthwisePosition, _lengthwiseShift, _crosswisePosition, _crosswiseShift);
                    float y = valueLocation.getY(_lengthwisePosition, _lengthwiseShift, _crosswisePosition, _crosswiseShift);
                    list.add(createTag(ds, x, y));
                }
            }
        }

        return (Tag[])list.toArray(new Tag[list.size()]);
    }
}
