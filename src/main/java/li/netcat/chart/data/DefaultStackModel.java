/*
 * Turns the cells of the adapted chart model into one interval per cell, from a tail to a head,
 * for plain, stacked or percent-stacked charts, and also works out the overall value range.
 * Setters check their argument, clear the valid flag and notify listeners through
 * StackModelSupport. The range and count getters then call validate, which rebuilds the row-major
 * arrays and runs one of three calculate methods chosen by the stack type. Non-numeric cells
 * become NaN: they are left out of the range but still get an interval.
 */
package li.netcat.chart.data;

import li.netcat.chart.ChartModel;

/**
 * A default stack model.
 * 
 */
public class DefaultStackModel extends AbstractChartModelAdapter implements StackModel {
	
	/**
	 * Values 0 to 2 are the only ones setStackType accepts, and they choose which calculate method
	 * validate runs.
	 */
	public static final int STACK_TYPE_NOT_STACKED = 0;
	
	public static final int STACK_TYPE_STACKED = 1;
	
	public static final int STACK_TYPE_STACKED_PERCENT = 2;
	
	/**
	 * With APPEND every value extends one running head, while with GROUP negative values grow
	 * their own running tail below zero.
	 */
	public static final int STACK_STRATEGY_APPEND = 10;
	
	public static final int STACK_STRATEGY_GROUP = 11;
	
	private StackModelSupport _support;
	
	private double _minValue;
	
	private double _maxValue;
	
	/**
	 * When false, the range, counts and arrays are stale; invalidate clears it and validate sets
	 * it again after recomputing.
	 */
	private boolean _valid;
	
	private boolean _includeZero = true;
	
	private int _stackType;
	
	private int _stackStrategy;
	
	/**
	 * One entry per cell, stored row-major at columnCount*row+col, so each cell spans from its
	 * tail entry to its head entry.
	 */
	private double[] _heads;
	
	private double[] _tails;
	
	private int _rowCount;
	
	private int _columnCount;
	
	/**
	 * Constructs the DefaultStackModel.
	 */
	public DefaultStackModel(int stackType, int stackStrategy) {
		// The support has to exist before the setters run, because each setter calls invalidate,
		// which fires through it.
		_support = new StackModelSupport();
		setStackType(stackType);
		setStackStrategy(stackStrategy);
	}
	
	/**
	 * @return stack type
	 */
	public int getStackType() {
		return _stackType;
	}
	
	/**
	 * Sets the stack type.
	 */
	public void setStackType(int stackType) {
		switch (stackType) {
		case STACK_TYPE_NOT_STACKED:
		case STACK_TYPE_STACKED:
		case STACK_TYPE_STACKED_PERCENT:
			_stackType = stackType;
			invalidate();
			break;
		default:
			throw new IllegalArgumentException(
					"Argument stackType must be STACK_TYPE_NOT_STACKED, "
					+ "STACK_TYPE_STACKED or STACK_TYPE_STACKED_PERCENT. "
					+ "Illegal value:" + stackType);
		}
	}
	
	/**
	 * @return stack strategy
	 */
	public int getStackStrategy() {
		return _stackStrategy;
	}
	
	/**
	 * Sets the stack strategy.
	 */
	public void setStackStrategy(int stackStrategy) {
		switch (stackStrategy) {
		case STACK_STRATEGY_APPEND:
		case STACK_STRATEGY_GROUP:
			_stackStrategy = stackStrategy;
			invalidate();
			break;
		default:
			throw new IllegalArgumentException(
					"Argument stackStrategy must be STACK_STRATEGY_APPEND or "
					+ "STACK_STRATEGY_GROUP. Illegal value:" + stackStrategy);
		}
	}
	
	/**
	 * @return include zero
	 */
	public boolean getIncludeZero() {
		return _includeZero;
	}
	
	/**
	 * Sets include zero.
	 */
	public void setIncludeZero(boolean include) {
		// Returning early on an unchanged value skips invalidate and its listener event.
		if (_includeZero == include) {
			return;
		}
		_includeZero = include;
		invalidate();
	}
	
	public boolean isStacked() {
		return _stackType != STACK_TYPE_NOT_STACKED;
	}
	
	public boolean isRelative() {
		return _stackType == STACK_TYPE_STACKED_PERCENT;
	}
	
	public double getMinValue() {
		validate();
		return _minValue;
	}
	
	public double getMaxValue() {
		validate();
		return _maxValue;
	}
	
	public int getRowCount() {
		validate();
		return _rowCount;
	}
	
	public int getColumnCount() {
		validate();
		return _columnCount;
	}
	
	public double getLead(int rowIndex, int columnIndex) {
		// Reads the arrays from the latest validate without calling it; with 3 columns, row 1,
		// column 2 maps to index 5.
		return _heads[_columnCount * rowIndex + columnIndex];
	}
	
	public double getTrail(int rowIndex, int columnIndex) {
		return _tails[_columnCount * rowIndex + columnIndex];
	}
	
	public void addStackModelListener(StackModelListener listener) {
		_support.addStackModelListener(listener);
	}
	
	public void removeStackModelListener(StackModelListener listener) {
		_support.removeStackModelListener(listener);
	}
	
	public void invalidate() {
		_valid = false;
		// Listeners are told at once, but recalculation waits until a range or count getter runs
		// validate.
		_support.fireStackModelEvent(this);
	}

	/**
	 * @return the value as double
	 */
	private double getValue(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return Double.NaN;
	}
	
	/**
	 * Sets tail and head values.
	 */
	private void setTailAndHead(int rowIndex, int columnIndex,
			double tail, double head) {
		int index = _columnCount * rowIndex + columnIndex;
		_tails[index] = tail;
		_heads[index] = head;
	}
	
	/**
	 * Validates the internal state. Recalculates the tail and head values.
	 */
	private void validate() {
		if (_valid) {
			return;
		}
		// The counts and both arrays are rebuilt from the model's current size on every
		// recalculation, so a resized model is picked up here.
		ChartModel model = getChartModel();
		_rowCount = model.getRowCount();
		_columnCount = model.getColumnCount();
		int size = _rowCount * _columnCount;
		_heads = new double[size];
		_tails = new double[size];
		if (_stackType == STACK_TYPE_NOT_STACKED) {
			calculateGroupedValues();
		} else if (_stackType == STACK_TYPE_STACKED) {
			calculateStackedValues();
		} else {
			calculateRelativeValues();
		}
		_valid = true;
	}
	
	/**
	 * Calculates grouped values where heads = values and tails = 0.
	 */
	private void calculateGroupedValues() {
		ChartModel model = getChartModel();
		// Starting at the infinities lets the first numeric value set both bounds; NaN cells still
		// get tail 0 and head NaN but don't move the range.
		_minValue = Double.POSITIVE_INFINITY;
		_maxValue = Double.NEGATIVE_INFINITY;
		for (int row = 0; row < _rowCount; row++) {
			for (int col = 0; col < _columnCount; col++) {
				double value = getValue(model.getValueAt(row, col));
				setTailAndHead(row, col, 0.0, value);
				if (Double.isNaN(value)) {
					continue;
				}
				_minValue = Math.min(_minValue, value);
				_maxValue = Math.max(_maxValue, value);
			}
		}
		if (_includeZero) {
			_minValue = Math.min(_minValue, 0.0);
			_maxValue = Math.max(_maxValue, 0.0);
		}
		// This stays infinite only when no cell was numeric and zero was not included, so for
		// example an all-NaN model gets the range 0 to 0.
		if (_minValue == Double.POSITIVE_INFINITY) {
			_minValue = 0.0;
			_maxValue = 0.0;
		}
	}
	
	/**
	 * Calculates stacked values.
	 */
	private void calculateStackedValues() {
		ChartModel model = getChartModel();
		// Starting both bounds at 0 means stacked ranges always include zero, whatever
		// _includeZero says.
		_minValue = 0.0;
		_maxValue = 0.0;
		for (int row = 0; row < _rowCount; row++) {
			double tail = 0.0;
			double head = 0.0;
			for (int col = 0; col < _columnCount; col++) {
				double value = getValue(model.getValueAt(row, col));
				if (Double.isNaN(value)) {
					setTailAndHead(row, col, value, value);
					continue;
				}
				double newHead = 0;
				// For a row 3, -2, 4 under GROUP the cells become [0,3], [0,-2] and [3,7], giving
				// the range -2 to 7; under APPEND they become [0,3], [3,1] and [1,5], giving 0 to
				// 5.
				if (_stackStrategy == STACK_STRATEGY_APPEND ||
						value >= 0) {
					newHead = head + value;
					setTailAndHead(row, col, head, newHead);
					head = newHead;
				} else {
					newHead = tail + value;
					setTailAndHead(row, col, tail, newHead);
					tail = newHead;
				}
				_minValue = Math.min(_minValue, Math.min(tail, head));
				_maxValue = Math.max(_maxValue, Math.max(tail, head));
			}
		}
	}
	
	/**
	 * Calculates stacked percentage values.
	 */
	private void calculateRelativeValues() {
		ChartModel model = getChartModel();
		double min = 0.0;
		double max = 0.0;
		for (int row = 0; row < _rowCount; row++) {
			double negRowSum = 0.0;
			double posRowSum = 0.0;
			for (int col = 0; col < _columnCount; col++) {
				double value = getValue(model.getValueAt(row, col));
				if (Double.isNaN(value)) {
					continue;
				} else if (value > 0) {
					posRowSum += value;
				} else if (value < 0) {
					negRowSum += value;
				}
			}
			// A row with no nonzero numeric value can't be scaled, so each cell gets tail = head =
			// its raw value (0 or NaN) and adds nothing to the range.
			if (posRowSum == 0 && negRowSum == 0) {
				for (int col = 0; col < _columnCount; col++) {
					double value = getValue(model.getValueAt(row, col));
					setTailAndHead(row, col, value, value);
				}
				continue;
			}
			// Dividing by the sum of absolute values keeps each row within a total span of 1: for
			// example, 3 and -1 give a factor of 0.25 and scale to 0.75 and -0.25, while NaN cells
			// stay NaN.
			double factor = 1.0 / (posRowSum - negRowSum); 
			double tail = 0.0;
			double head = 0.0;
			for (int col = 0; col < _columnCount; col++) {
				double value = factor * getValue(model.getValueAt(row, col));
				if (Double.isNaN(value)) {
					setTailAndHead(row, col, value, value);
					continue;
				}
				double newHead = 0;
				if (_stackStrategy == STACK_STRATEGY_APPEND ||
						value >= 0) {
					newHead = head + value;
					setTailAndHead(row, col, head, newHead);
					head = newHead;
					min = Math.min(min, newHead);
					max = Math.max(max, newHead);
				} else {
					newHead = tail + value;
					setTailAndHead(row, col, tail, newHead);
					tail = newHead;
					min = Math.min(min, newHead);
					max = Math.max(max, newHead);
				}
			}
		}
		// The range snaps to -1, 0 or +1 by sign alone, so the axis shows the full percent span
		// however far the rows actually reach.
		_minValue = (min < 0) ? -1 : 0;
		_maxValue = (max > 0) ? +1 : 0;
	}
}
