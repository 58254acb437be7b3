package li.netcat.chart.data;

/**
 * A row scale model.
 * 
 */
public class RowScaleModel extends AbstractChartModelAdapter implements ScaleModel {
	
	private boolean _centered;
	
	/**
	 * Always at least 1; setLength enforces this.
	 */
	private float _length = 1;
	
	/**
	 * Constructs the RowScaleModel.
	 */
	public RowScaleModel(boolean centered) {
		setCentered(centered);
	}
	
	public void setCentered(boolean centered) {
		_centered = centered;
	}
	
	/**
	 * @return the length of the scale
	 */
	public float getLength() {
		return _length;
	}
	
	/**
	 * Sets the the length of the scale.
	 */
	public void setLength(float length) {
		if (length < 1.0f) {
			throw new IllegalArgumentException(
					"Argument length must be >= 1.0. Illegal argument:" + length);
		}
		_length = length;
	}
	
	public int getMarkCount() {
		return getChartModel().getRowCount();
	}
	
	public float getPosition(int markIndex) {
		int markCount = getMarkCount();
		// Each row gets a cell of length / markCount with its mark in the middle. With length 1
		// and 4 rows the marks fall at 0.125, 0.375, 0.625 and 0.875.
		if (_centered) {
			float halfStep = _length / markCount / 2; 
			return markIndex * halfStep * 2 + halfStep;
		} else {
			// Marks span both ends, e.g. 3 rows at length 1 give 0, 0.5, 1. With zero or one row
			// the mark sits at 0.
			if (markCount <= 1) {
				return 0.0f;
			}
			float step = _length / (markCount - 1);
			return markIndex * step;
		}
	}
	
	public double getValue(int markIndex) {
		return markIndex;
	}
	
	public String getText(int markIndex) {
		return getChartModel().getTextForRow(markIndex);
	}
	
	/**
	 * Uses the spacing of getPosition, so value i lies on mark i.
	 */
	public float toPosition(double value) {
		int markCount = getMarkCount();
		if (_centered) {
			return (float) (_length * (value + 0.5) / markCount);
		} else if (markCount <= 1) {
			return 0.0f;
		} else {
			return (float) (_length * value / (markCount - 1));
		}
	}
	
	public boolean isCentered() {
		return _centered;
	}
	
	public void invalidate() {
		// nothing to invalidate
	}
}
