package li.netcat.chart.data;

/**
 * StackModel listener.
 * 
 */
public interface StackModelListener {

    /**
     * Called when the stack model has changed.
     */
    public void onStackModelChange(StackModelEvent event);
}
