package li.netcat.chart.data;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The default implementation of a NumericScaleModel which determines useful
 * values and labels based on a given range of values.
 * <p>
 * The range of the values (min and max), length and the 
 * {@link #getDivideMap divide map} allow to calculate useful 
 * {@link #getPosition positions}, 
 * {@link #getValue values} and {@link #getText texts} for a set of tick marks. 
 * A default divide map is set by the constructor.
 * 
 * @see li.netcat.chart.data.NumericScaleModel
 */
public class DefaultScaleModel extends AbstractChartModelAdapter
	implements NumericScaleModel {

	
    // ========== Fields ===
    
    private static NumberFormat[] _formats = { 
        new DecimalFormat("#,###,###,##0"), 
        new DecimalFormat("#,###,###,##0.0"),
        new DecimalFormat("#,###,###,##0.00"),
        new DecimalFormat("#,###,###,##0.000"),
        new DecimalFormat("#,###,###,##0.0000"),
        new DecimalFormat("#,###,###,##0.00000"),
        new DecimalFormat("#,###,###,##0.000000")
    };
    
    /**
     * A DecimalFormat with % multiplies by 100, so 0.25 prints as "25 %".
     */
    private static NumberFormat[] _relativeFormats = { 
        new DecimalFormat("#,###,###,##0 %"), 
        new DecimalFormat("#,###,###,##0.0 %")
    };
    
    private static final int[] _lookup = { 6, 5, 4, 6, 4, 5, 6, 7, 4, 6, 5 };
    private double[] _divideMap;
    
    private float _length = 1;
    private double _minValue = 0;
    private double _maxValue = 0;
    private boolean _relative = false;
    private double _roundedMinValue = 0;
    private double _roundedMaxValue = 0;
    private int _decimalPlaces;
    private int _stepCount = 0;
    /**
     * Until setRange is called there are no steps, so the single mark shows 0 without decimals.
     */
    private NumberFormat _currentFormat = _formats[0];
    private boolean _isReverted = false;
    
    
    
    // ========== Construction ===
    
    public DefaultScaleModel() {
        //             limit / step / decimals
        setDivideMap(new double[] {
            1,    .2,   1,
            1.2,  .2,   1,
            1.4,  .2,   1,
            1.5,  .3,   1,
            1.6,  .2,   1,
            1.8,  .3,   1,
            2,    .25,  2,
            2.5,  .5,   1,
            3,    .5,   1,
            3.5,  .5,   1,
            4,    .5,   1,
            5,    1,    0,
            6,    1,    0,
            7,    1,    0,
            8,    1,    0
        });
    }
    
    
    
    // ========== Public methods ===
    
    /**
     * Sets the divide map for the scale marks.
     * 
     * The map contains triples of limit, step and decimal places values. For
     * the magnitude-normalized range of the values, the first triple whose
     * limit is not smaller than it determines the step factor and the number
     * of decimal places. Good values can be found in the 
     * {@link DefaultScaleModel#DefaultScaleModel default} map.
     * <p>
     * The first limit in the map must be == 1. The following limits must
     * increase and must be &lt; 10, and their step values must be &gt; 0.
     * A final triple with the limit 10 is appended internally.
     * 
     * @param map The divide map. 
     */
    public void setDivideMap(double[] map) {
        // Each triple is read as limit, step and decimal places, so the length must be a multiple
        // of 3.
        if (map.length == 0 || map.length % 3 != 0)
            throw new IllegalArgumentException("Argument map must have a length > 0 and % 3 == 0."
                    + " Illegal length: " + map.length);
        if (map[0] != 1)
            throw new IllegalArgumentException("Argument map[0] must be == 1.0."
                    + " Illegal value: "+map[0]);
        double last = 1;
        for (int i=3; i<map.length; i+=3) {
            // Limits must rise strictly within (1, 10), and every step after the first must be
            // positive.
            if (map[i] <= last || map[i] >= 10 || map[i+1] <= 0)
                throw new IllegalArgumentException("Argument map does not fulfil its constraints.");
            last = map[i];
        }
        // A sentinel triple (10, first step × 10, first decimals − 1) is appended, so any
        // normalized range up to 10 finds a triple. With the default map it is (10, 2, 0).
        _divideMap = new double[map.length+3];
        System.arraycopy(map, 0, _divideMap, 0, map.length);
        _divideMap[_divideMap.length-3] = 10;
        _divideMap[_divideMap.length-2] = map[1]*10;
        _divideMap[_divideMap.length-1] = map[2]-1;
        // The range is set again so the new map applies to the current range and its format.
        setRange(_minValue, _maxValue, _relative);
    }
    /**
     * Gets a copy of the divide map for the scale marks.
     * 
     * @return The divide map.
     */
    public double[] getDivideMap() {
        // The appended sentinel is left out, so the result can be passed back to setDivideMap.
        double[] result = new double[_divideMap.length-3];
        System.arraycopy(_divideMap, 0, result, 0, result.length);
        return result;
    }

    
    /**
     * Determines a number format for a given range of values and number of
     * decimal places. By default it returns a shared DecimalFormat with
     * decimalPlaces fraction digits, limited to the range of 0 to 6.
     * Note: DecimalFormat is not thread safe!
     * 
     * @param startValue The start value.
     * 
     * @param stepWidth The step width between the start value 
     * and the next value.
     * 
     * @param decimalPlaces The number of decimal places that should be used
     * for the format.
     * 
     * @return The a number format for the given data range.
     */
    public NumberFormat getNumberFormat(double startValue, double stepWidth, int decimalPlaces) {
        // Decimals are clamped to 0..6. A negative count gives no decimals.
        return _formats[Math.max(0, Math.min(decimalPlaces, _formats.length-1))];
    }
    
    /**
     * Determines a percent format for a given range of values and number of
     * decimal places. By default it returns a shared DecimalFormat with
     * decimalPlaces fraction digits, limited to the range of 0 to 1.
     * Note: DecimalFormat is not thread safe!
     * 
     * @param startValue The start value.
     * 
     * @param stepWidth The step width between the start value 
     * and the next value.
     * 
     * @param decimalPlaces The number of decimal places that should be used
     * for the format.
     * 
     * @return The a percent format for the given data range.
     */
    public NumberFormat getPercentFormat(double startValue, double stepWidth, int decimalPlaces) {
        // Decimals are clamped to 0..1.
        return _relativeFormats[Math.max(0, Math.min(decimalPlaces, _relativeFormats.length-1))];
    }
    
    public boolean isReverted() {
        return _isReverted;
    }

    public void setReverted(boolean flag) {
        if (flag == _isReverted)
            return;
        _isReverted = flag;
        invalidate();
    }
    
	public void setRange(double min, double max, boolean relative) {
        // min == max is allowed.
        if (min > max)
            throw new IllegalArgumentException("Argument min must be <= max.");
        _minValue = min;
		_maxValue = max;
		_relative = relative;
        calculateRoundedMinMax();
        // With no steps, a whole-number format is used.
        if (_stepCount == 0) {
            if (_relative)
                _currentFormat = _relativeFormats[0];
            else
                _currentFormat = _formats[0];
        } else {
            // Two decimals fewer, because the percent format multiplies by 100. A 0.05 step with 2
            // decimals shows as "5 %".
            if (_relative)
                _currentFormat = getPercentFormat(
                        _roundedMinValue,
                        (_roundedMaxValue - _roundedMinValue) / _stepCount,
                        _decimalPlaces - 2);
            else
                _currentFormat = getNumberFormat(
                        _roundedMinValue,
                        (_roundedMaxValue - _roundedMinValue) / _stepCount,
                        _decimalPlaces);
        }
	}
    
	public boolean isCentered() {
		return false;
	}
    
    public float getLength() {
        return _length;
    }
    
    public void setLength(float length) {
        // The length must be at least 1.
        if (length < 1)
            throw new IllegalArgumentException("Argument length must be >= 1.0."
                    + " Illegal argument:" + length);
        _length = length;
    }
    
    public int getMarkCount() {
        // Marks include both ends. For example, 0..40 in steps of 5 gives 8 steps and 9 marks.
        return _stepCount + 1;
    }
    
    public float getPosition(int markIndex) {
        if (_stepCount == 0)
            return 0;
        // Marks are evenly spaced. For example, length 100 with 5 steps puts mark 2 at 40.
        return (float)((double)_length * markIndex / _stepCount);
    }
    
    public double getValue(int markIndex) {
        if (_stepCount == 0)
            return 0;
        // Reverting mirrors only the values. Mark 0 stays at position 0 but shows the rounded max.
        if (_isReverted)
            return _roundedMaxValue
                    - (_roundedMaxValue - _roundedMinValue) * markIndex / _stepCount;
        return _roundedMinValue
                + (_roundedMaxValue - _roundedMinValue) * markIndex / _stepCount;
    }
    
    public String getText(int textIndex) {
        return _currentFormat.format(getValue(textIndex));
    }

    public float toPosition(double value) {
        if (_stepCount == 0)
            return 0;
        // This maps the rounded range linearly onto 0..length and mirrors it when reverted,
        // matching getValue.
        float res = (float)(_length * (value-_roundedMinValue) 
            	/ (_roundedMaxValue-_roundedMinValue));
        if (_isReverted)
            res = _length - res;
        return res;
    }
    
	public void invalidate() {
		// Nothing
	}

	
    
    // ========== Private methods ===
    
    private void calculateRoundedMinMax() {
        double delta = _maxValue - _minValue;
        double stepLength = 1;
        int decimalPlaces = 0;
        // When delta is 0 (min == max), the step stays 1 with no decimals, so the range is rounded
        // to whole units.
        if (delta > 0) {
            // Calculate useful data range step lengths
            // Quick scaling calculation
            double base = Math.pow(10, Math.floor(
                        Math.log(delta) / Math.log(10)));
            // The normalized delta lies in [1, 10). For example, delta 37 gives base 10 and 3.7.
            double normalized = delta / base;
            double step = _divideMap[1];
            double decimals = _divideMap[2];
            // The first limit not below it wins. For 3.7 that is 4, giving step .5 and 1
            // decimal, so the step length is 5.
            for (int i=0; i<_divideMap.length; i+=3)
                if (_divideMap[i] >= normalized) { 
                    step = _divideMap[i+1];
                    decimals = _divideMap[i+2];
                    break;
                }
            stepLength = step*base;
            decimalPlaces = (int)decimals;
            double magnitude = base;
            // The decimals are adjusted to the magnitude. Base 10 drops the 1 decimal to 0, while
            // delta 0.37 (base 0.1) raises it to 2 for a 0.05 step. The count stays within 0..10.
            while (decimalPlaces < 10 && magnitude < 0.5) {
                decimalPlaces++;
                magnitude *= 10;
            }
            while (decimalPlaces > 0 && magnitude > 5) {
                decimalPlaces--;
                magnitude /= 10;
            }
        }
        // Round off the min and max value
        double roundedMinValue = _minValue;
        double roundedMaxValue = _maxValue;
        if (stepLength > 0) {
            // min is rounded down to a step multiple. For example, 0..37 with step 5 starts at 0.
            roundedMinValue = Math.floor(_minValue / stepLength) * stepLength;
            // This keeps a negative min inside the scale if rounding puts the floored value above
            // it.
            if (_minValue < 0 && roundedMinValue > _minValue)
                roundedMinValue -= stepLength;
            roundedMaxValue = Math.floor(_maxValue / stepLength) * stepLength;
            // A max above its floored value is rounded up to the next step, whatever its sign. 37
            // floors to 35, which is below 37, so it becomes 40; -3 floors to -5 and becomes 0.
            if (roundedMaxValue < _maxValue)
                roundedMaxValue += stepLength;
        }
        // The step count is the nearest whole number, since the quotient may come out just under
        // it. For 0..40 with step 5 it is 8.
        this._stepCount = (int)Math.round((roundedMaxValue - roundedMinValue) / stepLength);
        this._decimalPlaces = decimalPlaces;
        this._roundedMinValue = roundedMinValue;
        this._roundedMaxValue = roundedMaxValue;
	}

}
