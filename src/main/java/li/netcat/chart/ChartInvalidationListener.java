package li.netcat.chart;

/**
 * Listens to a {@link Chart} that becomes invalid.
 *
 * @see Chart#addChartInvalidationListener
 */
public interface ChartInvalidationListener {

    /**
     * Called when a valid chart has been invalidated.
     *
     * @param event The event.
     */
    public void onChartInvalidation(ChartInvalidationEvent event);
}
