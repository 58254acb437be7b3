package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

/**
 * Draws a radar chart, which is a special kind of polar coordinates graph. 
 * <br><br>
 * 
 * By default a radar chart is a net with the <code>orientation</code> set to
 * NET and a <code>stackType</code> set to STACK_TYPE_NOT_STACKED.
 */
public class RadarLinePart extends PolarGraphPart
{

	private boolean _paintLines = true;
	private boolean _paintSymbols = true;

	/**
	 * Creates a new RadarLinePart with the <code>orientation</code> set to
	 * NET and a <code>stackType</code> set to STACK_TYPE_NOT_STACKED.
	 * 
	 * @param chartModel
	 *  	  the model to display
	 */
	public RadarLinePart(ChartModel chartModel) {
		this(chartModel, STACK_TYPE_NOT_STACKED);
	}

	/**
	 * Creates a new RadarLinePart with the <code>orientation</code> set to
	 * NET and a defined <code>stackType</code>.
	 * 
	 * @param chartModel
	 *  	  the model to display
	 *  
	 * @param stackType 
	 * 		  	the stack type, allowed are the ones defined in StackModel
	 */
	public RadarLinePart(ChartModel chartModel, int stackType) {
		super(stackType, STACK_STRATEGY_APPEND, true, NET);
		setChartModel(chartModel);
	}

	/**
	 * Creates a new RadarLinePart with the <code>orientation</code> set to
	 * NET and a defined <code>stackType</code>.
	 * 
	 * @param chartModel
	 *  	  the model to display
	 *  
	 * @param stackType 
	 * 		  	the stack type, allowed are the ones defined in StackModel
	 *  
	 * @param paintLines
	 *        whether the lines should be painted
	 *        
	 * @param paintSymbols
	 *        whether the symbols should be painted
	 */
	public RadarLinePart(ChartModel chartModel, 
			int stackType,
			boolean paintLines,
			boolean paintSymbols)
	{
		this(chartModel, stackType);

		setPaintLines(paintLines);
		setPaintSymbols(paintSymbols);
	}

	/**
	 * Determines if the lines are paint by the graph part.
	 *
	 * @return 
	 *    true if lines are painted, false otherwise
	 */
	public boolean getPaintLines()
	{
		return _paintLines;
	}

	/**
	 * Force painting of line charts. Default is true;
	 * 
	 * @param paintLines 
	 *   true if lines are painted, false otherwise
	 */
	public void setPaintLines(boolean paintLines)
	{
		if (_paintLines == paintLines) return;
		_paintLines = paintLines;
		invalidate();
	}

	/**
	 * Determines if the symbols are paint by the graph part.
	 *
	 * @return 
	 *    true if symbols are painted, false otherwise
	 */
	public boolean getPaintSymbols()
	{
		return _paintSymbols;
	}

	/**
	 * Force painting of symbols charts. Default is true;
	 * 
	 * @param paintSymbols 
	 *   true if symbols are painted, false otherwise
	 */
	public void setPaintSymbols(boolean paintSymbols)
	{
		if (_paintSymbols == paintSymbols) return;
		_paintSymbols = paintSymbols;
		invalidate();
	}

	public Layout getLayout(Graphics g)
	{
		StackModel stackModel = getStackModel();
		final int rows = stackModel.getRowCount();
		final int cols = stackModel.getColumnCount();
		// An empty stack model produces no layout.
		if (rows <= 0 || cols <= 0) return null;

		DefaultLayout layout = new DefaultLayout();

		GraphLook graphLook = getGraphLook();

		Object perspective = getPerspective();

		if (_paintLines) {
			// Connect adjacent data points for every column dataset
			for (int col = 0; col < cols; ++col) {
				GeneralPath path = new GeneralPath();

				ValueLocation current = null;
				ValueLocation first = null;

				for (int row = 0; row < rows; ++row) {
					ValueLocation last = current;
					current = getValueLocation(row, col);

					// save the first point
					if( row == 0 )
						first = current;

					// A missing value leaves last null at the next row, so the line restarts there
					// with moveTo instead of bridging the gap.
					if (current == null) continue;

					if (last == null) {
						path.moveTo(current.getLeadX(), current.getLeadY());
					} else {
						path.lineTo(current.getLeadX(), current.getLeadY());
					}

					// close the shape by connecting the last point with the first one
					if( row == rows - 1 && first != null )
						path.lineTo( first.getLeadX(), first.getLeadY() );
				}

				layout.addLines(path, graphLook.getLineChartPen(col), perspective);
			}
		}

		if (_paintSymbols) {
			// Paint Symbols
			for (int col = 0; col < cols; ++col) {

				Shape symbol = graphLook.getSymbol(col);
				// Symbols are filled with the outline paint of the column's line pen, so they
				// match the line colour even when lines are off.
				Paint paint = graphLook.getLineChartPen(col).getOutlinePaint();

				for (int row = 0; row < rows; ++row) {
					ValueLocation valueLocation = getValueLocation(row, col);
					if (valueLocation == null) continue;
					// Each symbol carries its own row and column as its logical point.
					DefaultLogicalPoint logicalPoint = new DefaultLogicalPoint(this, getChartModel(), row, col);
					layout.addSymbol(symbol, paint, 
							valueLocation.getLeadX(), valueLocation.getLeadY(), perspective, logicalPoint);            }
			}
		}

		return layout;
	}

}
