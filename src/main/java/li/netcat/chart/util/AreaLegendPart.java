package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/** Default implementation of a legend painting squares.
 *
 */
public class AreaLegendPart extends LegendPart
{
    // instance variables and constants
    private float _squareSize = 8f;
    
    
    /** Creates an area legend part with the given graph part.
     * 
     * @param graphPart the graphpart this legend is part of 
     */
    public AreaLegendPart(GraphPart graphPart) {
        // The legend is tied to the graph part whose model and look it reads when laying out
        // items.
        setGraphPart(graphPart);
    }

    /** Creates an area legend part with the given graph part and orientation.
     * 
     * @param graphPart the graphpart this legend is part of 
     * @param orientation orientation of the items
     */
    public AreaLegendPart(GraphPart graphPart, int orientation) {
        this(graphPart);
        
        setOrientation(orientation);
    }
    
    
    /** Returns width and height of squares painted for an item.
      * @return width of a square in pixel
      */
    public float getSquareSize() {
        return _squareSize;
    }
    
    /** Changes the painted squares size. */
    public void setSquareSize(float size) {
        // Skips invalidate when the size is unchanged.
        if (_squareSize == size) {
            return;
        }
        
        _squareSize = size;
        
        invalidate();
    }
    
    /** {@inheritDoc} */
    protected float getItemWidth(GraphLook graphLook) {
        // Items are always square, so width and height both come from the square size, whatever
        // the look.
        return _squareSize;
    }

    /** {@inheritDoc} */
    protected float getItemHeight(GraphLook graphLook) {
        return _squareSize;
    }
    
    /** {@inheritDoc} */
    protected void layoutItem(Graphics g, DefaultLayout layout, 
                              Rectangle2D.Float itemBounds, GraphLook graphLook, 
                              int rowIndex, int columnIndex) 
    {
        // The point carries the same row and column as the data cell, so a hit on a legend square
        // maps back to that cell.
        DefaultLogicalPoint point = new DefaultLogicalPoint(
                this, getGraphPart().getChartModel(), rowIndex, columnIndex);
        
        // Uses the same row and column pen lookup as the graph, so the square matches the painted
        // value.
        layout.addArea(itemBounds, graphLook.getAreaChartPen(rowIndex, columnIndex),
                       getPerspective(), point);
    }
}
