/*
 * Keeps the stack model listeners in an array that is replaced, never edited in place, on each add
 * or remove. Adding rejects null and a listener already present by identity, and removing throws
 * when the listener is absent. Firing builds one event only when there are listeners and calls
 * them in the order they were added.
 */
package li.netcat.chart.data;

/**
 * StackModel listener support.
 * 
 */
public class StackModelSupport {
	
	private StackModelListener[] _listeners = new StackModelListener[0];
	
	/**
	 * Adds a StackModelListener.
	 */
	public void addStackModelListener(StackModelListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		for (int i = 0; i < _listeners.length; i++) {
			if (listener == _listeners[i]) {
				throw new IllegalArgumentException(
						"StackModelListener already added: " + listener);
			}
		}
		// A new array on each add leaves any array that a running fire already holds unchanged.
		StackModelListener[] newList = new StackModelListener[_listeners.length + 1];
		System.arraycopy(_listeners, 0, newList, 0, _listeners.length);
		newList[_listeners.length] = listener;
		_listeners = newList;
	}
	
	/**
	 * Removes a StackModelListener.
	 */
	public void removeStackModelListener(StackModelListener listener) {
		for (int i = 0; i < _listeners.length; i++) {
			if (listener == _listeners[i]) {
				StackModelListener[] newList = new StackModelListener[_listeners.length - 1];
				System.arraycopy(_listeners, 0, newList, 0, i);
				// This copies the elements after i down by one; for example, with 3 listeners and
				// i = 1, element 2 moves to index 1 of the new array of 2.
				System.arraycopy(_listeners, i + 1, newList, i, newList.length - i);
				_listeners = newList;
				return;
			}
		}
		throw new IllegalArgumentException(
				"StackModelListener not added:" + listener);
	}
	
	/**
	 * Notifies the listeners, if any, with an event for the given source.
	 */
	public void fireStackModelEvent(Object source) {
		// With no listeners, no event object is created.
		if (_listeners.length > 0) {
			fireStackModelEvent(new StackModelEvent(source));
		}
	}
	
	/**
	 * Calls the listeners with the given event.
	 */
	private void fireStackModelEvent(StackModelEvent event) {
		// Holding this reference means that an add or remove made from inside a listener doesn't
		// change the loop in progress.
		StackModelListener[] listeners = _listeners;
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onStackModelChange(event);
		}
	}
}
