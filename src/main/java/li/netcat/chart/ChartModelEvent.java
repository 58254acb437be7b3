package li.netcat.chart;

import java.util.EventObject;

/**
 * An event that represents a change in a {@link ChartModel}. 
 * 
 * @see ChartModelSupport#fireChartModelEvent
 */
public class ChartModelEvent extends EventObject {

	/**
	 * EventObject rejects a null source, which is why fireChartModelEvent requires one.
	 */
	public ChartModelEvent(Object source) {
		super(source);
	}
}
