/*
 * Bundles a stroke with an outline paint and a fill paint, any of which may be null. Pens are
 * treated as immutable: the stroke, fillPaint and outlinePaint methods return this or a new copy.
 * Static factories build arrays of 15 pens from computed colour ranges, and four replaceable
 * defaults provide common strokes.
 */
package li.netcat.chart.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public class Pen {
	private static final float _lineWidth = 0.5f;

	/**
	 * Defaults are built once at class load; the round, square and dashed pens copy this one's
	 * paints, so replacing it later changes none of them, though createPens with int arguments
	 * reads its stroke on every call.
	 */
	private static Pen _defaultCapButt = new Pen(new BasicStroke(_lineWidth,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND), Color.black,
			Color.lightGray);

	private static Pen _defaultCapRound = _defaultCapButt
			.stroke(new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));

	private static Pen _defaultCapSquare = _defaultCapButt
			.stroke(new BasicStroke(_lineWidth, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_MITER));

	/**
	 * Dash pattern of 1 unit drawn and 4 skipped, starting at phase 0.
	 */
	private static Pen _defaultDashed = _defaultCapButt.stroke(new BasicStroke(
			_lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f,
			new float[] { 1f, 4f }, 0f));

	private Stroke _stroke;
	private Paint _outlinePaint;
	private Paint _fillPaint;

	public Pen(Stroke stroke, Paint outlinePaint) {
		this(stroke, outlinePaint, null);
	}

	/**
	 * Fill-only pen: stroke and outline paint are null.
	 */
	public Pen(Paint fillPaint) {
		this(null, null, fillPaint);
	}

	public Pen(Stroke stroke, Paint outlinePaint, Paint fillPaint) {
		_stroke = stroke;
		_fillPaint = fillPaint;
		_outlinePaint = outlinePaint;
	}

	/**
	 * The outline range -1,-1 yields null outline paints, so these pens only fill.
	 */
	public static Pen[] createFillPens(int fillFrom, int fillTo) {
		return createPens(null, -1, -1, fillFrom, fillTo);
	}

	public static Pen[] createPens(int outlineFrom, int outlineTo, int fillFrom,
			int fillTo) {
		return createPens(_defaultCapButt.getStroke(), outlineFrom, outlineTo,
				fillFrom, fillTo);
	}

	// Generates a lot of pens!
	public static Pen[] createPens(Stroke stroke, int outlineFrom,
			int outlineTo, int fillFrom, int fillTo) {
		Paint[] outlinePaints = createPaints(outlineFrom, outlineTo);
		Paint[] fillPaints = createPaints(fillFrom, fillTo);
		// Both paint arrays always have 15 entries, so the result is always 15 pens.
		Pen[] pen = new Pen[fillPaints.length];
		for (int i = 0; i < pen.length; ++i)
			pen[i] = new Pen(stroke, outlinePaints[i], fillPaints[i]);

		return pen;
	}

	private static Paint[] createPaints(int from, int to) {
		// Equal bounds give 15 copies of one colour: 0 is black, a positive value a grey of that
		// level, a negative value null.
		if (from == to) {
			Color color = null;
			if (from == 0)
				color = Color.black;
			else if (from > 0)
				color = new Color(from, from, from);

			Paint[] paints = new Paint[15];
			for (int i = 0; i < paints.length; ++i)
				paints[i] = color;
			return paints;
		}

		// Otherwise 15 fixed mixes of from, to and their midpoint; e.g. from=100, to=200 gives
		// mid=150 and starts with (200,100,100), (100,200,100), (100,100,200). Each component must
		// lie in Color's 0..255 range or the constructor throws.
		int mid = (to + from) / 2;
		return new Paint[] { new Color(to, from, from),
				new Color(from, to, from), new Color(from, from, to),
				new Color(to, from, to), new Color(from, to, to),
				new Color(mid, mid, mid), new Color(mid, from, from),
				new Color(from, mid, from), new Color(mid, mid, to),
				new Color(mid, from, mid), new Color(from, mid, mid),
				new Color(to, (to + mid) / 2, mid),
				new Color(from, from, mid), new Color(mid, mid, from),
				new Color(to, to, from) };

	}

	public static Pen getDefaultCapRound() {
		return _defaultCapRound;
	}

	/**
	 * Replacing a default rejects null so the getters never return null.
	 */
	public static void setDefaultCapRound(Pen pen) {
		if (pen == null)
			throw new NullPointerException();
		_defaultCapRound = pen;
	}

	public static Pen getDefaultCapButt() {
		return _defaultCapButt;
	}

	public static void setDefaultCapButt(Pen pen) {
		if (pen == null)
			throw new NullPointerException();
		_defaultCapButt = pen;
	}

	public static Pen getDefaultCapSquare() {
		return _defaultCapSquare;
	}

	public static void setDefaultCapSquare(Pen pen) {
		if (pen == null)
			throw new NullPointerException();
		_defaultCapSquare = pen;
	}

	public static Pen getDefaultDashed() {
		return _defaultDashed;
	}

	public static void setDefaultDashed(Pen pen) {
		if (pen == null)
			throw new NullPointerException();
		_defaultDashed = pen;
	}

	public Stroke getStroke() {
		return _stroke;
	}

	public Paint getOutlinePaint() {
		return _outlinePaint;
	}

	public Paint getFillPaint() {
		return _fillPaint;
	}

	/**
	 * Identity comparison; an equal but distinct stroke still yields a new pen.
	 */
	public Pen stroke(Stroke stroke) {
		if (stroke == _stroke)
			return this;

		return new Pen(stroke, _outlinePaint, _fillPaint);
	}

	public Pen fillPaint(Paint fillPaint) {
		if (fillPaint == _fillPaint)
			return this;

		return new Pen(_stroke, _outlinePaint, fillPaint);
	}

	public Pen outlinePaint(Paint outlinePaint) {
		if (outlinePaint == _outlinePaint)
			return this;

		return new Pen(_stroke, outlinePaint, _fillPaint);
	}
}
