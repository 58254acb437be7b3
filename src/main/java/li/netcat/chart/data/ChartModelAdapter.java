package li.netcat.chart.data;

import li.netcat.chart.ChartModel;

/**
 * A model that derives its data from a wrapped ChartModel.
 * 
 * @see li.netcat.chart.data.AbstractChartModelAdapter
 */
public interface ChartModelAdapter {

    public ChartModel getChartModel();

    /**
     * Sets the wrapped chart model or null.
     */
    public void setChartModel(ChartModel chartModel);

    /**
     * Called when the wrapped chart model is replaced or changes.
     */
    public void invalidate();
}
