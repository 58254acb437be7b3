package li.netcat.chart;

import java.util.EventObject;

/**
 * An event that represents a {@link Chart} that has become invalid.
 * 
 * @see Chart#invalidate
 */
public class ChartInvalidationEvent extends EventObject {

	/**
	 * Chart passes itself as the source.
	 */
	public ChartInvalidationEvent(Object source) {
		super(source);
	}

}
