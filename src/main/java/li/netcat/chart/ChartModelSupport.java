package li.netcat.chart;

/**
 * A support class that provides mechanisms to add and remove 
 * {@link ChartModelListener}s and to notify them of a change of an underlying 
 * ChartModel. 
 * <p>
 * This class also serves as the default implementation for the 
 * {@link ChartModelListener} methods that are declared in ChartModel. The 
 * addChartModelListener and removeChartModelListener methods of this class 
 * handle all ChartModelListeners that have been added. The fireChartModelEvent
 * methods send a ChartModelEvent to all registered listeners.
 */
public class ChartModelSupport {

    private ChartModelListener[] _listeners = new ChartModelListener[0];
    
    /**
     * Null is rejected. Adding the same instance twice is rejected, compared by identity rather
     * than equals.
     */
    public void addChartModelListener(ChartModelListener listener) {
        if (listener == null)
            throw new NullPointerException();
        for (int i=0; i<_listeners.length; i++)
            if (listener == _listeners[i])
                throw new IllegalArgumentException("ChartModelListener already added: "
                    + listener);
        // The array is replaced, never changed in place. A notification loop over an older array
        // is therefore unaffected by adds or removes made from a callback.
        ChartModelListener[] newArray = new ChartModelListener[_listeners.length+1];
        System.arraycopy(_listeners, 0, newArray, 0, _listeners.length);
        newArray[_listeners.length] = listener;
        _listeners = newArray;
    }
    
    /**
     * Removal is by identity. Removing a listener that is not registered, or removing it twice,
     * throws.
     */
    public void removeChartModelListener(ChartModelListener listener) {
        for (int i=0; i<_listeners.length; i++) {
            if (listener == _listeners[i]) {
                ChartModelListener[] newArray = new ChartModelListener[_listeners.length-1];
                System.arraycopy(_listeners, 0, newArray, 0, i);
                System.arraycopy(_listeners, i+1, newArray, i, newArray.length-i);
                _listeners = newArray;
                return;
            }
        }
        throw new IllegalArgumentException("ChartModelListener not added:"
            + listener);
    }
    
    /**
     * Creates a ChartModelEvent with the given source object and fires it to
     * all registered listeners.
   	 *
     * @param source The underlying object of the event. This must not be null.
     */
    public void fireChartModelEvent(Object source) {
        // Without listeners no event is built, so a null source fails only when listeners exist.
        if (_listeners.length > 0)
        	fireChartModelEvent(new ChartModelEvent(source));
    }
    
    // Sends a ChartModelEvent to all registered listeners.
	private void fireChartModelEvent(ChartModelEvent event) {
		// This local snapshot means listeners changed during notification take effect with the
		// next event.
		ChartModelListener[] listeners = _listeners;
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onChartModelChange(event);
		}
	}
}
