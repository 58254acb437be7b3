package li.netcat.chart;

/**
 * Listens to changes of a {@link ChartModel}.
 */
public interface ChartModelListener {

    /**
     * Called when the model has changed.
     *
     * @param event The event.
     */
    public void onChartModelChange(ChartModelEvent event);
}
