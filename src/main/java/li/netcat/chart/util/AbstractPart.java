package li.netcat.chart.util;

import li.netcat.chart.Chart;
import li.netcat.chart.ChartConstants;
import li.netcat.chart.Part;

/** An abstract implementation of {@link li.netcat.chart.Part Part}.  
 * This base class implements common chart part features like 
 * invalidate requests or known attributes.
 *
 */
abstract public class AbstractPart implements Part
{
    /** A convinience reference to {@link 
     * li.netcat.chart.ChartConstants#FOREGROUND ChartConstants.FOREGROUND}. */
    public static final Object FOREGROUND = ChartConstants.FOREGROUND;
    
    /** A convinience reference to {@link 
     * li.netcat.chart.ChartConstants#BACKGROUND ChartConstants.BACKGROUND}. */
    public static final Object BACKGROUND = ChartConstants.BACKGROUND;
    
    /** A convinience reference to {@link 
     * li.netcat.chart.ChartConstants#PERSPECTIVE 
     * ChartConstants.PERSPECTIVE}. */
    public static final Object PERSPECTIVE = ChartConstants.PERSPECTIVE;
    
    
    // instance variables and constants
    private Chart _chart;
    private Object _perspective;
    
    
    /** Invalidates the chart.  See {@link Part#invalidate}. */
    public void invalidate() {
        // Without an attached chart this does nothing, so a part can be configured before setChart
        // without error; the request is not queued for later.
        if (_chart != null) {
            _chart.invalidate();
        }
    }

    /** Returns a reference to the current chart. See {@link 
     * Part#getChart}. */
    public Chart getChart() {
        return _chart;
    }
    
    /** Returns the current chart perspective. See {@link 
     * Part#getPerspective}.
     */
    public Object getPerspective() {
        return _perspective;
    }
    
    /** Changes the perspective.  See {@link 
     * li.netcat.chart.Part#setPerspective}.
     * 
     * @param perspective the new perspective
     */
    public void setPerspective(Object perspective) {
        // Compared by identity, not equals, so a distinct but equal perspective object still
        // replaces the field and invalidates.
        if (perspective == _perspective) {
            return;
        }
        
        _perspective = perspective;
        
        invalidate();
    }
    
    /** Changes the charts reference.  See {@link 
     * li.netcat.chart.Part#setChart}.
     * 
     * @param chart the chart this part is added to
     */
    public void setChart(Chart chart) {
        // Attaching or detaching a chart never calls invalidate itself.
        _chart = chart;
    }
}
