package li.netcat.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A chart wrapper that allows for rendering a chart easily onto a Graphics
 * object and calculating logical points for mouse coordinates.
 * 
 * @see li.netcat.chart.Part
 */
public class Chart {

    // ========== Fields ===
    
    private ChartInvalidationListener[] _listeners = new ChartInvalidationListener[0];
    private Part _part;
    private Layout _layout;
    private Rectangle _bounds = new Rectangle();
    /**
     * False at first, so the first size, point or paint request lays the chart out.
     */
    private boolean _valid;

    
    
    // ========== Construction ===

    /**
     * Created an empty Chart. At the minimum a part has to be wrapped using
     * {@link #setContent} to be of any use.
     */
    public Chart() {
    }
    
    /**
     * Creates a Chart for the wrapped Part.
     * 
     * @param content The wrapped Part or null.
     * @see #setContent
     */
    public Chart(Part content) {
        this();
        setContent(content);
    }

    
    
    // ========== Public methods ===
    
    /**
     * Get the current content of the chart.
     * 
     * @return The current content Part or null.
     */
    public Part getContent() {
        return _part;
    }
    
    /**
     * Set the chart content to the specified Part or null.
     * @param part The new content part or null.
     */
    public void setContent(Part part) {
        // The old part is detached before the new one is attached, so the old part no longer
        // refers to this chart.
        if (_part != null)
            _part.setChart(null);
        _part = part;
        if (_part != null)
            _part.setChart(this);
        // During construction the chart is not yet valid, so this sends no event.
        invalidate();
    }

    /**
     * Invalidates the chart which causes the layout to be calculated again at
     * the next rendering request. If the chart was valid before, all 
     * ChartInvalidationListeners are notified.
     */
	public void invalidate() {
		// Listeners hear only the change from valid to invalid. Repeated calls before the next
		// layout send a single event.
		boolean wasValid = _valid;
		_valid = false;
        if (wasValid)
            fireChartInvalidationEvent();
	}
    
    /**
     * Requests the chart size in pixels for the given Graphics object. 
     * 
     * @param g The Graphics object that may be used to draw the chart.
     * 
     * @return The size in pixels.
     */
    public Dimension getSize(Graphics g) {
        validate(g);
        return new Dimension(_bounds.width, _bounds.height);
    }

    /**
     * Calculates a LogicalPoint for a pixel position on a Graphics object.
     * 
     * @param g The Graphics that might be used to draw the chart. This is
     * only required if the chart is invalid.
     * 
     * @param p The pixel position.
     * 
     * @return The logical point or null if the point doesn't map to a chart
     * object.
     */
    public LogicalPoint getLogicalPoint(Graphics g, Point p) {
        validate(g);
        if (_layout == null)
            return null;
        // The layout works in its own coordinates, with its origin at the bounds' corner. The
        // point is shifted into them and shifted back, so the caller's Point is unchanged on
        // return.
        p.translate(_bounds.x, _bounds.y);
        LogicalPoint res = _layout.getLogicalPoint(p);
        p.translate(-_bounds.x, -_bounds.y);
        return res;
    }
    
    /**
     * Paints the chart onto a given Graphics object, optionally translating the
     * chart to a specified position.
     * 
     * @param g The Graphics object that should be used to draw the chart.
     * 
     * @param x The x translation for the chart.
     * 
     * @param y The y translation for the chart.
     */
    public void paint(Graphics g, int x, int y) {
        validate(g);
        if (_layout == null)
            return;
        // This moves the layout's top-left corner to (x, y). For example, bounds.x = -5 and x = 10
        // translate by 15. The second translate restores g.
        g.translate(x-_bounds.x, y-_bounds.y);
        _layout.paint(g);
        g.translate(_bounds.x-x, _bounds.y-y);
    }

    /**
     * Adds a ChartInvalidationListener which gets notified when a valid
     * chart gets invalidated.
     * 
     * @param listener A ChartInvalidationListener.
     */
    public void addChartInvalidationListener(ChartInvalidationListener listener) {
        // Null is rejected. The same instance is rejected a second time, compared by identity.
        if (listener == null)
            throw new NullPointerException();
        for (int i=0; i<_listeners.length; i++)
            if (listener == _listeners[i])
                throw new IllegalArgumentException("ChartInvalidationListener already added: "
                    + listener);
        // Each add builds a new array one longer than before.
        ChartInvalidationListener[] newArray = new ChartInvalidationListener[_listeners.length+1];
        System.arraycopy(_listeners, 0, newArray, 0, _listeners.length);
        newArray[_listeners.length] = listener;
        _listeners = newArray;
    }

    /**
     * Removes a previously added ChartInvalidationListener.
     * 
     * @param listener A ChartInvalidationListener that has been added.
     */
    public void removeChartInvalidationListener(ChartInvalidationListener listener) {
        // Only the first identical entry is removed. A listener that was never added throws.
        for (int i=0; i<_listeners.length; i++) {
            if (listener == _listeners[i]) {
                ChartInvalidationListener[] newArray = new ChartInvalidationListener[_listeners.length-1];
                System.arraycopy(_listeners, 0, newArray, 0, i);
                System.arraycopy(_listeners, i+1, newArray, i, newArray.length-i);
                _listeners = newArray;
                return;
            }
        }
        throw new IllegalArgumentException("ChartInvalidationListener not added:"
            + listener);
    }
    
    /**
     * Returns the bounds of the chart as provided by the last calculated
     * layout.
     */
    public Rectangle getBounds() {
        // This does not validate, so it reflects the last layout, or an empty rectangle if none
        // exists yet.
        return _bounds;
    }

    
    
    // ========== Private/Protected methods ===
    
    private void validate(Graphics g) {
        // Layout runs once per invalidation. While the chart is valid, the Graphics of later calls
        // is ignored.
        if (_valid)
            return;
        doLayout(g);
        _valid = true;
    }
    
    private void doLayout(Graphics g) {
        // With no part or no layout, the size stays 0x0, and paint and getLogicalPoint do nothing.
        _bounds.setBounds(0, 0, 0, 0);
        _layout = null;
        if (_part != null) {
            _layout = _part.getLayout(g);
            if (_layout != null)
                _bounds = _layout.getBounds();
        }
    }
    
    private void fireChartInvalidationEvent(ChartInvalidationEvent event) {
        for (int i=0; i<_listeners.length; i++)
            _listeners[i].onChartInvalidation(event);
    }
    
    private void fireChartInvalidationEvent() {
        // The event is only created when someone listens.
        if (_listeners.length > 0)
            fireChartInvalidationEvent(new ChartInvalidationEvent(this));
    }

}
