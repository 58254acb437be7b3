package li.netcat.chart.data;

import java.util.EventObject;

/**
 * StackModel event.
 * 
 */
public class StackModelEvent extends EventObject {
	
	/**
	 * Constructs the StackModelEvent.
	 */
	public StackModelEvent(Object source) {
		// Carries only the source. Listeners must query the source for new values.
		super(source);
	}
}
