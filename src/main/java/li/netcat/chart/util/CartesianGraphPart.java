package li.netcat.chart.util;

import li.netcat.chart.data.NumericScaleModel;
import li.netcat.chart.data.ScaleModel;
import li.netcat.chart.data.StackModel;

/** A {@link li.netcat.chart.util.GraphPart GraphPart} implementation with two source axes.  Such CartesianGraphPart has
 * one numeric and one discreet axis.
 * 
 *
 */
abstract public class CartesianGraphPart extends GraphPart 
{
    /** A CartesianGraphPart with vertical orientation. */
    public static final int VERTICAL = 1;
     
    /** A CartesianGraphPart with horizontal orientation. */
    public static final int HORIZONTAL = 0;
    
    
    // instance variables
    private int _orientation;

    
    /**
     * Creates chart part with the given settins.
     *
     * @param stackType stack type passed to {@link StackModel
     *        StackModel}.
     * @param stackStrategy stack strategy passed to the stack model
     * @param centered if part should be centered
     * @param orientation direction of the part (HORIZONTAL or VERTICAL)
     */
    public CartesianGraphPart(int stackType, int stackStrategy, boolean centered,
                              int orientation) 
    {
        // The final argument selects centered positioning.
        super(stackType, stackStrategy, centered);

        // The field starts at HORIZONTAL (0), so only VERTICAL does any work here. Invalid values
        // throw before the default size is set.
        setOrientation(orientation);
        
        // set reasonable default size
        setSize(300f, 175f);
    }
    
    
    /** Returns HORIZONTALE or VERTICAL depending on the direction of this 
     * part.
     */
    public int getOrientation() {
        return _orientation;
    }
    
    /** Changes the parts orientation.
     * 
     * @param orientation direction of the part
     */
    public void setOrientation(int orientation) {
        // Only the two constants are accepted, and any other value throws.
        if (orientation != VERTICAL &&
            orientation != HORIZONTAL) 
        {
            throw new IllegalArgumentException(
                        "Argument orientation must be HORIZONTAL or VERTICAL. "
                        + "Illegal value:" + orientation);
        }
        
        if (_orientation == orientation) {
            return;
        }
        
        // Width and height are read under the old orientation and reapplied under the new one, so
        // the on-screen size is kept while the lengths swap. 300x175 HORIZONTAL has discreet 300
        // and numeric 175; as VERTICAL it has numeric 300 and discreet 175.
        float width = getWidth();
        float height = getHeight();
        
        _orientation = orientation;
        
        setSize(width, height);
        
        invalidate();
    }
    
    /** Returns the part scale model displayed by the x axis.  Having a 
     * HORIZONTAL direction this is the discreet scale model.  With VERTICAL it is 
     * a {@link NumericScaleModel NumericScaleModel}.
     */
    public ScaleModel getHorizontalScaleModel() {
        return _orientation == HORIZONTAL 
               ? (ScaleModel)getDiscreetScaleModel() : getNumericScaleModel();
    }

    /** Changes parts scale model diplayed by the x axis.  Having a  HORIZONTAL
     * direction this is the discreet scale model.  With VERTICAL it is a 
     * {@link NumericScaleModel  NumericScaleModel}.
     * 
     * @param horizontalScaleModel see {@link CartesianGraphPart}
     */
    public void setHorizontalScaleModel(ScaleModel horizontalScaleModel) {
        if (_orientation == HORIZONTAL) {
            setDiscreetScaleModel(horizontalScaleModel);
        }
        else {
            // In VERTICAL orientation the argument must be a NumericScaleModel, otherwise the cast
            // throws ClassCastException.
            setNumericScaleModel((NumericScaleModel)horizontalScaleModel);
        }
    }
    
    /** Returns the part scale model displayed by the y axis.  Having a 
     * VERTICAL direction this is the discreet scale model.  With HORIZONTAL it is 
     * a {@link NumericScaleModel NumericScaleModel}.
     */
    public ScaleModel getVerticalScaleModel() {
        return _orientation == HORIZONTAL 
               ? (ScaleModel)getNumericScaleModel() : getDiscreetScaleModel();
    }

    /** Changes parts scale model diplayed by the y axis.  Having a  VERTICAL
     * direction this is the discreet scale model.  With HORIZONTAL it is a 
     * {@link NumericScaleModel  NumericScaleModel}.
     * 
     * @param verticalScaleModel see {@link CartesianGraphPart}
     */
    public void setVerticalScaleModel(ScaleModel verticalScaleModel) {
        if (_orientation == HORIZONTAL) {
            // In HORIZONTAL orientation the argument must be a NumericScaleModel, otherwise the
            // cast throws ClassCastException.
            setNumericScaleModel((NumericScaleModel)verticalScaleModel);
        }
        else {
            setDiscreetScaleModel(verticalScaleModel);
        }
    }
    
    /** Returns the actual width of the part in pixel.
     * @return the parts width in pixel
     */
    public float getWidth() {
        return _orientation == HORIZONTAL 
               ? getDiscreetLength() : getNumericLength();
    }
    
    /** Returns the actual height of the part in pixel.
     * @return the parts height in pixel
     */
    public float getHeight() {
        return _orientation == HORIZONTAL 
               ? getNumericLength() : getDiscreetLength();
    }
    
    /** Sets parts size in pixel.
     * @param width of the chart in pixel
     * @param height of the chart in pixel
     */
    public void setSize(float width, float height) {
        // HORIZONTAL maps the discreet axis to width and the numeric axis to height; VERTICAL
        // swaps them.
        if (_orientation == HORIZONTAL) {
            setDiscreetLength(width);
            setNumericLength(height);
        }
        else {
            setNumericLength(width);
            setDiscreetLength(height);
        }
    }
    
    /** Returns a {@link RectValueLocation RectValueLocation} for the value at rowIndex columnIndex based on this 
     * parts current orientation.
     * 
     * @param rowIndex the data items row index 
     * @param columnIndex the data items column index 
     * @return see {@link ValueLocation ValueLocation} or null
     */
    public ValueLocation getValueLocation(int rowIndex, int columnIndex) {
        // first try to get stack data
        StackModel stackModel = getStackModel();
        
        // A NaN lead or trail means the cell has no value. Returning null lets area and bar parts
        // treat it as a gap.
        double lead = stackModel.getLead(rowIndex, columnIndex);
        double trail = stackModel.getTrail(rowIndex, columnIndex);
        
        if (Double.isNaN(lead) || Double.isNaN(trail)) {
            return null;
        }
        
        ScaleModel discreetScaleModel = getDiscreetScaleModel();
        ScaleModel numericScaleModel = getNumericScaleModel();
        
        // convert to complex value
        float x = discreetScaleModel.getPosition(rowIndex);
        float leadY = numericScaleModel.toPosition(lead);
        float trailY = numericScaleModel.toPosition(trail);
        
        // The location is built from the trail position, a sign and the unsigned distance. Lead
        // 120 and trail 40 give sign 1 and distance 80; swapped, they give sign -1 and distance
        // 80.
        float directionY = leadY >= trailY ? 1f : -1f;
        
        RectValueLocation out = new RectValueLocation(x, trailY, 0f, directionY, Math.abs(leadY - trailY), 0f);
        
        // VERTICAL puts the discreet axis on y, so the roles of x and y are exchanged before the
        // common flip.
        if (_orientation == VERTICAL) {
            out.reflectXY();
        }
        
        // flip y
        out.reflectX();
        
        // finished
        return out;
    }
}
