package li.netcat.chart.data;

import li.netcat.chart.ChartModel;
import li.netcat.chart.ChartModelEvent;
import li.netcat.chart.ChartModelListener;

/**
 * The default implementation of a ChartModelAdapter.
 * <p>
 * It listens to the wrapped ChartModel and calls {@link #invalidate} whenever
 * the chart model is replaced or reports a change. The default implementation
 * of invalidate() does nothing; subclasses may override it.
 * 
 * @see li.netcat.chart.data.ChartModelAdapter
 */
public abstract class AbstractChartModelAdapter implements ChartModelAdapter {
    
	private ChartModel _chartModel;
    /**
     * One listener instance is kept so that removal finds the instance that was added.
     */
    private ChartModelListener _listener = new Updater();
    
    public ChartModel getChartModel() {
        return _chartModel;
    }
    
    public void setChartModel(ChartModel chartModel) {
        // The old model is unregistered first, so it stops triggering invalidate. A null model
        // just detaches.
        if (_chartModel != null)
            _chartModel.removeChartModelListener(_listener);
        _chartModel = chartModel;
        if (_chartModel != null)
            _chartModel.addChartModelListener(_listener);
        // This runs for every replacement, including a switch to null.
        invalidate();
    }
    
    public void invalidate() {
    }
    
    private class Updater implements ChartModelListener {
        /**
         * Every model change triggers invalidate. The event content is not used.
         */
        public void onChartModelChange(ChartModelEvent event) {
            invalidate();
        }
    }
}
