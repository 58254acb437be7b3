package li.netcat.chart.data;

/**
 * A static scale model.
 * 
 */
public class StaticScaleModel extends AbstractChartModelAdapter implements NumericScaleModel {
	
	private float _length = 1;
	
	private double[] _marks;
	
	/**
	 * Constructs the StaticScaleModel.
	 */
	public StaticScaleModel(double[] marks) {
		setMarks(marks);
	}
	
	/**
	 * Sets the scale marks.
	 */
	public void setMarks(double[] marks) {
		// Needs at least two strictly increasing marks, so max - min in toPosition is always
		// positive.
		if (marks.length < 2) {
			throw new IllegalArgumentException(
					"Argument marks must be at least 2 elements long");
		}
		// Copied so that later changes to the caller's array do not alter the scale.
		_marks = new double[marks.length];
		_marks[0] = marks[0];
		double last = marks[0];
		for (int i = 1; i < marks.length; i++) {
			double current = marks[i];
			if (current <= last) {
				throw new IllegalArgumentException("Bad order of marks");
			}
			_marks[i] = current;
			last = current;
		}
	}
	
	/**
	 * @return scale marks
	 */
	public double[] getMarks() {
		// Returns a copy so callers cannot reorder the internal marks.
		return _marks.clone();
	}
	
	public void setRange(double min, double max, boolean relative) {
		// the marks are fixed, the range is ignored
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
		return _marks.length;
	}
	
	public float getPosition(int markIndex) {
		return toPosition(_marks[markIndex]);
	}
	
	public double getValue(int markIndex) {
		return _marks[markIndex];
	}
	
	public String getText(int markIndex) {
		// Double.toString shows 5 as "5.0".
		return Double.toString(_marks[markIndex]);
	}
	
	public float toPosition(double value) {
		double minValue = _marks[0];
		double maxValue = _marks[_marks.length - 1];
		// Linear map of the first..last mark onto 0.._length. With marks 0, 50, 100 and length
		// 200, the value 25 maps to 50. Values outside the marks land outside 0.._length.
		return (float) (_length * (value - minValue) / (maxValue - minValue));
	}
	
	public boolean isCentered() {
		return false;
	}
	
	public void invalidate() {
		// the marks are fixed, nothing to invalidate
	}
}
