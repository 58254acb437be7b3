/*
 * Checks how DefaultScaleModel, StaticScaleModel and RowScaleModel place and label their marks. It
 * also checks how DefaultStackModel sets trails and leads for each stack type and strategy,
 * including gaps and negative values. The helpers texts and stack flatten a model into one string,
 * so a single assertEquals covers all marks or cells. Doubles are appended through StringBuffer,
 * which is why texts read "0.0" and "NaN".
 */
package li.netcat.chart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import li.netcat.chart.TableModel;

import org.junit.Test;

/**
 * Jobs 6 and 7: scale models and stacking.
 */
public class ScaleAndStackTest {

    /**
     * Joins the mark texts with single spaces, none before the first.
     */
    private static String texts(ScaleModel scale) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < scale.getMarkCount(); i++)
            buffer.append(i == 0 ? "" : " ").append(scale.getText(i));
        return buffer.toString();
    }

    @Test
    public void scales() {
        DefaultScaleModel scale = new DefaultScaleModel();
        scale.setLength(100);
        // The range 0..37 gets a step of 5, rounded out to 0..40, so there are nine marks over a
        // length of 100.
        scale.setRange(0, 37, false);
        assertEquals("0 5 10 15 20 25 30 35 40", texts(scale));
        // Mark 2 is the value 10, at 10 / 40 * 100 = 25.
        assertEquals(25, scale.getPosition(2), 1e-4);
        assertEquals(92.5, scale.toPosition(37), 1e-4);
        // When reverted, the first mark becomes 40 and 37 moves to 100 - 92.5 = 7.5.
        scale.setReverted(true);
        assertEquals("40", scale.getText(0));
        assertEquals(7.5, scale.toPosition(37), 1e-4);

        StaticScaleModel fixed = new StaticScaleModel(new double[] { 0, 50, 100 });
        fixed.setLength(200);
        // The fixed marks ignore this range, so the scale runs 0..100 over the length 200 and mark
        // 50 sits at 100.
        fixed.setRange(0, 1000, false);
        assertEquals("0.0 50.0 100.0", texts(fixed));
        assertEquals(100, fixed.getPosition(1), 1e-4);

        RowScaleModel rows = new RowScaleModel(true);
        // Four rows of one zero each.
        rows.setChartModel(new TableModel(new double[4][1]));
        rows.setLength(100);
        assertEquals("Row 0 Row 1 Row 2 Row 3", texts(rows));
        // Four rows on a length of 100 give slots of 25, and each row sits at its slot's middle:
        // row 1 at 25 + 12.5 = 37.5, row 2 at 62.5.
        assertEquals(37.5, rows.getPosition(1), 1e-4);
        assertEquals(62.5, rows.toPosition(rows.getValue(2)), 1e-4);
    }

    @Test
    public void roundedRangesAndPercentTexts() {
        DefaultScaleModel scale = new DefaultScaleModel();
        // A max of 0.51 gives steps of 0.1 up to 0.6, shown with one decimal; a max of 0.3 gives
        // steps of 0.05 with two decimals.
        scale.setRange(0, 0.51, false);
        assertEquals("0.0 0.1 0.2 0.3 0.4 0.5 0.6", texts(scale));
        scale.setRange(0, 0.3, false);
        assertEquals("0.00 0.05 0.10 0.15 0.20 0.25 0.30", texts(scale));
        // Relative ranges are shown as percent: -1..1 in steps of 0.25 gives nine texts.
        scale.setRange(-1, 1, true);
        assertEquals("-100 % -75 % -50 % -25 % 0 % 25 % 50 % 75 % 100 %", texts(scale));
        // A negative max is rounded up too, so every value lies on the scale.
        scale.setLength(100);
        scale.setRange(-37, -3, false);
        assertEquals("-40 -35 -30 -25 -20 -15 -10 -5 0", texts(scale));
        assertTrue(scale.toPosition(-3) <= 100);
        // Near a hundred million the rounded min is still the step multiple below the min.
        scale.setRange(100000006, 100000016, false);
        // The delta of 0 requires the first mark to equal the min exactly.
        assertEquals(100000006, scale.getValue(0), 0);
    }

    /**
     * Writes each cell as trail>lead in row-major order, then min..max.
     */
    private static String stack(StackModel stack) {
        StringBuffer buffer = new StringBuffer();
        for (int row = 0; row < stack.getRowCount(); row++)
            for (int col = 0; col < stack.getColumnCount(); col++)
                buffer.append(stack.getTrail(row, col)).append(">").append(stack.getLead(row, col)).append(" ");
        return buffer.append(stack.getMinValue()).append("..").append(stack.getMaxValue()).toString();
    }

    private static DefaultStackModel stack(int type, int strategy, double[][] values) {
        DefaultStackModel stack = new DefaultStackModel(type, strategy);
        stack.setChartModel(new TableModel(values));
        return stack;
    }

    @Test
    public void stacking() {
        // The NaN cell is a gap because TableModel returns null for it.
        double[][] values = { { 3, 1 }, { Double.NaN, 4 } };
        assertEquals("0.0>3.0 0.0>1.0 0.0>NaN 0.0>4.0 0.0..4.0",
                stack(stack(DefaultStackModel.STACK_TYPE_NOT_STACKED, DefaultStackModel.STACK_STRATEGY_APPEND, values)));
        // Appending stacks row 0 as 0>3 then 3>4. The gap in row 1 is NaN>NaN and adds nothing, so
        // the 4 after it starts at 0.
        assertEquals("0.0>3.0 3.0>4.0 NaN>NaN 0.0>4.0 0.0..4.0",
                stack(stack(DefaultStackModel.STACK_TYPE_STACKED, DefaultStackModel.STACK_STRATEGY_APPEND, values)));
        // In percent, row 0 sums to 4, so 3 runs to 0.75 and 1 fills the rest to 1.0.
        assertEquals("0.0>0.75 0.75>1.0 NaN>NaN 0.0>1.0 0.0..1.0",
                stack(stack(DefaultStackModel.STACK_TYPE_STACKED_PERCENT, DefaultStackModel.STACK_STRATEGY_GROUP, values)));

        DefaultStackModel notZero = stack(DefaultStackModel.STACK_TYPE_NOT_STACKED,
                DefaultStackModel.STACK_STRATEGY_APPEND, new double[][] { { 5, 8 } });
        // Without zero, the min is the smallest value, 5, not 0.
        notZero.setIncludeZero(false);
        assertEquals(5, notZero.getMinValue(), 0);
    }

    @Test
    public void appendAndGroupWithANegativeValue() {
        double[][] values = { { 3, -2, 4 } };
        // Appending keeps one running sum: 3, then -2 runs from 3 down to 1, then 4 from 1 up to
        // 5.
        assertEquals("0.0>3.0 3.0>1.0 1.0>5.0 0.0..5.0",
                stack(stack(DefaultStackModel.STACK_TYPE_STACKED, DefaultStackModel.STACK_STRATEGY_APPEND, values)));
        // Grouping stacks positives and negatives apart: -2 runs from 0 down, and 4 continues from
        // 3 up to 7.
        assertEquals("0.0>3.0 0.0>-2.0 3.0>7.0 -2.0..7.0",
                stack(stack(DefaultStackModel.STACK_TYPE_STACKED, DefaultStackModel.STACK_STRATEGY_GROUP, values)));
        DefaultStackModel percent = stack(DefaultStackModel.STACK_TYPE_STACKED_PERCENT,
                DefaultStackModel.STACK_STRATEGY_GROUP, values);
        assertEquals(-1, percent.getMinValue(), 0);
        // The absolute values sum to 9, so -2 becomes -2/9, and the min is -1.
        assertEquals(-2.0 / 9, percent.getLead(0, 1), 1e-9);
    }
}
