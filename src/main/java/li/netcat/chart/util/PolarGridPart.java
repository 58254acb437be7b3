package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import li.netcat.chart.Layout;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.data.ScaleModel;

/**
 * A GridPart providing a grid for the <code>PolarGraphPart</code>.
 */
public class PolarGridPart extends GridPart
{

	/** 
	 * The polar coordinate graph part which will be painted. 
	 */
	private PolarGraphPart _polarPart;

	private boolean _paintOuterBorder = true;
	private Object _outerBorderPerspective;
	private boolean _paintInnerBorder = true;
	private Object _innerBorderPerspective;
	private boolean _paintSpokes = true;
	private Object _spokesPerspective;
	private boolean _paintTangentialLines = true;
	private Object _tangentialLinesPerspective;
	private boolean _paintTangentialMarks;
	private Object _tangentialMarksPerspective;
	private int _spokeInterval = 1;
	private int _ringInterval = 1;

	/**
	 * Defaults: borders, rings and marks use BACKGROUND and spokes use PERSPECTIVE. Marks start
	 * switched off.
	 */
	public PolarGridPart(PolarGraphPart polarGraphPart) 
	{
		_outerBorderPerspective = BACKGROUND;
		_innerBorderPerspective = BACKGROUND;
		_spokesPerspective = PERSPECTIVE;
		_tangentialLinesPerspective = BACKGROUND;
		_paintTangentialMarks = false;
		_tangentialMarksPerspective = BACKGROUND;
		
		setPolarGraphPart(polarGraphPart);
	}

	public PolarGraphPart getPolarGraphPart() {
		return _polarPart;
	}

	public void setPolarGraphPart(PolarGraphPart polarPart) {
		if (polarPart == _polarPart) return;
		_polarPart = polarPart;
		invalidate();
	}

	public boolean getPaintOuterBorder() {
		return _paintOuterBorder;
	}

	public void setPaintOuterBorder(boolean paintOuterBorder) {
		if (_paintOuterBorder == paintOuterBorder) return;
		_paintOuterBorder = paintOuterBorder;
		invalidate();
	}

	public boolean getPaintInnerBorder() {
		return _paintInnerBorder;
	}

	public void setPaintInnerBorder(boolean paintInnerBorder) {
		if (_paintInnerBorder == paintInnerBorder) return;
		_paintInnerBorder = paintInnerBorder;
		invalidate();
	}

	public Object getOuterBorderPerspective() {
		return _outerBorderPerspective;
	}

	public void setOuterBorderPerspective(Object outerBorderPerspective) {
		if (_outerBorderPerspective == outerBorderPerspective) return;
		_outerBorderPerspective = outerBorderPerspective;
		invalidate();
	}

	public Object getInnerBorderPerspective() {
		return _innerBorderPerspective;
	}

	public void setInnerBorderPerspective(Object innerBorderPerspective) {
		if (_innerBorderPerspective == innerBorderPerspective) return;
		_innerBorderPerspective = innerBorderPerspective;
		invalidate();
	}

	public boolean getPaintSpokes() {
		return _paintSpokes;
	}

	public void setPaintSpokes(boolean paintSpokes) {
		if (_paintSpokes == paintSpokes) return;
		_paintSpokes = paintSpokes;
		invalidate();
	}

	/**
	 * In the NET orientation spokes use the discrete grid pen and rings the numeric one.
	 * Otherwise the roles swap, so the spoke and ring accessors share two underlying pens from
	 * opposite sides.
	 */
	public Pen getSpokePen() {
		if (isNet()) {
			return getDiscreteGridPen();
		} else {
			return getNumericGridPen();
		}
	}

	/**
	 * Sets a single pen for the spoke grid lines. This may have no effect when
	 * there are different spoke pens defined with setSpokePenBox().
	 * 
	 * @param pen
	 *    the single pen to use for the spokes
	 */
	public void setSpokePen(Pen pen) {
		if (isNet()) {
			setDiscreteGridPen(pen);
		} else {
			setNumericGridPen(pen);
		}
	}
	
	public PenBox getSpokePenBox() {
		if (isNet()) {
			return getDiscreteGridPenBox();
		} else {
			return getNumericGridPenBox();
		}
	}
	
	/**
	 * Sets a box of pens for the spoke grid lines. If set, these pens are
	 * used instead of the single spoke pen.
	 * 
	 * @param penBox
	 *    the pen box to use for the spoke grid lines, may be null
	 */
	public void setSpokePenBox(PenBox penBox) {
		if (isNet()) {
			setDiscreteGridPenBox(penBox);
		} else {
			setNumericGridPenBox(penBox);
		}
	}

	public Object getSpokesPerspective() {
		return _spokesPerspective;
	}

	public void setSpokesPerspective(Object spokesPerspective) {
		if (_spokesPerspective == spokesPerspective) return;
		_spokesPerspective = spokesPerspective;
		invalidate();
	}

	public Pen getRingPen() {
		if (isNet()) {
			return getNumericGridPen();
		} else {
			return getDiscreteGridPen();
		}
	}

	/**
	 * Sets a single pen for the ring grid lines. This may have no effect when
	 * there are different ring pens defined with setRingPenBox().
	 * 
	 * @param pen
	 *    the single pen to use for the rings
	 */
	public void setRingPen(Pen pen) {
		if (isNet()) {
			setNumericGridPen(pen);
		} else {
			setDiscreteGridPen(pen);
		}
	}

	public PenBox getRingPenBox() {
		if (isNet()) {
			return getNumericGridPenBox();
		} else {
			return getDiscreteGridPenBox();
		}
	}
	
	/**
	 * Sets a box of pens for the ring grid lines. If set, these pens are
	 * used instead of the single ring pen.
	 * 
	 * @param penBox
	 *    the pen box to use for the ring grid lines
	 */
	public void setRingPenBox(PenBox penBox) {
		if (isNet()) {
			setNumericGridPenBox(penBox);
		} else {
			setDiscreteGridPenBox(penBox);
		}
	}

	public boolean getPaintTangentialMarks() {
		return _paintTangentialMarks;
	}

	public void setPaintTangentialMarks(boolean paintTangentialMarks) {
		if (_paintTangentialMarks == paintTangentialMarks) return;
		_paintTangentialMarks = paintTangentialMarks;
		invalidate();
	}

	public Object getTangentialMarksPerspective() {
		return _tangentialMarksPerspective;
	}

	public void setTangentialMarksPerspective(Object perspective) {
		if (_tangentialMarksPerspective == perspective) return;
		_tangentialMarksPerspective = perspective;
		invalidate();
	}

	public boolean getPaintTangentialLines() {
		return _paintTangentialLines;
	}

	public void setPaintTangentialLines(boolean paintTangentialLines) {
		if (_paintTangentialLines == paintTangentialLines) return;
		_paintTangentialLines = paintTangentialLines;
		invalidate();
	}

	public Object getTangentialLinesPerspective() {
		return _tangentialLinesPerspective;
	}

	public void setTangentialLinesPerspective(Object tangentialLinesPerspective) {
		if (_tangentialLinesPerspective == tangentialLinesPerspective) return;
		_tangentialLinesPerspective = tangentialLinesPerspective;
		invalidate();
	}

	public int getSpokeInterval() {
		return _spokeInterval;
	}

	/**
	 * Sets the number of models from one spoke to the other spoke (default = 1).
	 */
	public void setSpokeInterval(int spokeInterval) {
		// The equality check runs before validation, but the stored value starts at 1 and only
		// values of at least 1 are accepted. The spoke loops rely on this to advance.
		if (_spokeInterval == spokeInterval) return;
		if (spokeInterval < 1) {
			throw new IllegalArgumentException(
					"Argument interval must be >= 1, illegal value "
							+ spokeInterval);
		}
		_spokeInterval = spokeInterval;
		invalidate();
	}

	public int getRingInterval() {
		return _ringInterval;
	}

	/**
	 * Sets the number of models from one ring to the other ring (default = 1).
	 */
	public void setRingInterval(int ringInterval) {
		if (_ringInterval == ringInterval) return;
		if (ringInterval < 1) {
			throw new IllegalArgumentException(
					"Argument interval must be >= 1, illegal value "
							+ ringInterval);
		}
		_ringInterval = ringInterval;
		invalidate();
	}

	/// Overrides GridPart
	public Layout getLayout(Graphics g)
	{
		// Returns null, so nothing is painted, when there is no graph part or the tangential scale
		// has no marks.
		if (_polarPart == null) return null;

		ScaleModel radialScaleModel = _polarPart.getRadialScaleModel();
		ScaleModel tangentialScaleModel = _polarPart.getTangentialScaleModel();

		int nrOfSpokes = tangentialScaleModel.getMarkCount();
		if (nrOfSpokes < 1) return null;

		DefaultLayout layout = new DefaultLayout();

		PolarConverter converter = _polarPart.getConverter();

		float radius = radialScaleModel.getLength();
		boolean centered = radialScaleModel.isCentered();
		DefaultLogicalPoint lp = new DefaultLogicalPoint(this);
		int orientation = _polarPart.getOrientation();

		// ----- Tangential lines and marks -----

		// We need a full path for each tangential line, and an optional one for each
		// tangential mark. We gather the paths in these lists
		ArrayList tanLines = new ArrayList();
		// Stays null unless marks are enabled. It is read only under the same flag.
		ArrayList tanMarks = _paintTangentialMarks ? new ArrayList() : null;

		// Path of the inner border, and its marks, so that the marks line up with the lines
		tanLines.add(createPath(converter, 0));
		if (_paintTangentialMarks) tanMarks.add(createMarks(converter, 0, getMarkLineLength()));

		// The begin and end chart models in radialScaleModel (depending on the 
		// "centered" status) define a range of tangential grid lines
		int end = radialScaleModel.getMarkCount();
		float markLength = getMarkLineLength();
		// Not centered: marks 1 to count-2 become rings, and the first and last positions are left
		// to the borders. For example, 5 marks give rings at marks 1, 2 and 3. Centered: rings sit
		// midway between neighbouring marks.
		final int begin;
		if (centered) {
			begin = 0;
		} else {
			begin = 1;
			--end;			
		}

		for (int i = begin; i < end; i+= _ringInterval) {
			float tanPos = radialScaleModel.getPosition(i);
			if ( centered) {
				// Stops before i + 1 reaches the end. For example, 4 centered marks give 3
				// midpoints (0-1, 1-2, 2-3).
				if( i + 1 >= end)
					break;
				tanPos = (tanPos + radialScaleModel.getPosition(i + 1)) / 2.0f;
			}
			tanLines.add(createPath(converter, tanPos));
			if (_paintTangentialMarks) {
				tanMarks.add(createMarks(converter, tanPos, markLength));
			}
		}

		tanLines.add(createPath(converter, radius));
		if (_paintTangentialMarks) tanMarks.add(createMarks(converter, radius, markLength));
		// Entry 0 is the inner border, the last entry is the outer border at full radius, and the
		// rings lie in between. Pen box indices below follow this order.
		final Shape[] tanLineShapes = (Shape[]) tanLines.toArray(new Shape[tanLines.size()]);

		// ----- Create background -----

		if (getPaintBackground()) {
		    // step 1: background
			Object backgroundPerspective = getPerspective();
			// createPath returns null at a total radius of 0. A null inner makes the first stripe
			// the whole outer shape.
			Shape inner = tanLineShapes[0];
			Shape outer = null;
			Pen currentPen = getBackgroundPenAt(0);

			// Neighbouring stripes with the same pen are merged. A stripe is emitted, with the
			// previous pen, when the shape at i has a different pen.
			for (int i = 1; i < tanLineShapes.length; ++i) {
				Pen newPen = getBackgroundPenAt(i);
				outer = tanLineShapes[i];
				// Do we have to add a new stripe with a different pen?
				if (currentPen != newPen) {
					addBackgroundShape(layout, currentPen, inner, outer, backgroundPerspective, lp);
					currentPen = newPen;
					inner = outer;
				}
			}

			// Add the last group of stripes with the same pen, which the loop did not add
			if (inner != outer) {
				addBackgroundShape(layout, currentPen, inner, outer, backgroundPerspective, lp);
			}
		}

		// ----- Add shapes -----
		
		// step 2: radial lines
		if (_paintSpokes) {
			final PenBox spokePens;
			// Same choice as getSpokePenBox(): the discrete box in the NET orientation, the numeric one
			// otherwise.
			if (orientation == PolarGraphPart.NET) {
				spokePens = getDiscreteGridPenBox();
			} else {
				spokePens = getNumericGridPenBox();
			}

			if (spokePens == null) {
				layout.addLines(createSpokes(converter, radius), getSpokePen(),
						_spokesPerspective);
			} else {
				int spokeCount = converter.getSpokeCount();
				// The pen is picked by spoke index, so an interval of 2 uses pens 0, 2, 4 and so
				// on.
				for (int i = 0; i < spokeCount; i += _spokeInterval) {
					final Line2D line = new Line2D.Float(
							converter.getSpokeX(i, 0), converter.getSpokeY(i, 0),
							converter.getSpokeX(i, radius), converter.getSpokeY(i, radius));

					layout.addLines(line, spokePens.getPenAt(i), _spokesPerspective);
				}
			}
		}

		// Pens for the borders, tangential lines and marks
		final PenBox linePens;
		// Borders, rings and marks use the box opposite to the spokes.
		if (orientation == PolarGraphPart.NET) {
			linePens = getNumericGridPenBox();
		} else {
			linePens = getDiscreteGridPenBox();
		}

		// step 3: inner border
		if (_paintInnerBorder) {
			// Box index 0 is the inner border and the last index is the outer border. Both match
			// their positions in tanLineShapes.
			Pen currentPen = linePens != null ? linePens.getPenAt(0) : getBorderPen();
			addLineShape(layout, currentPen, tanLineShapes[0], _innerBorderPerspective, lp);
		}

		// step 4: tangential lines
		if (_paintTangentialLines) {
			Pen currentPen = orientation == PolarGraphPart.NET ? getNumericGridPen() : getDiscreteGridPen();
			// Skips the first and last entries, because those are the borders drawn in steps 3 and
			// 5.
			for (int i = 1; i < tanLineShapes.length - 1; ++i) {
				if (linePens != null) {
					currentPen = linePens.getPenAt(i);
				}
				addLineShape(layout, currentPen, tanLineShapes[i], _tangentialLinesPerspective, lp);
			}
		}

		// step5: outer border
		if (_paintOuterBorder) {
			Pen currentPen = linePens != null ? linePens.getPenAt(tanLineShapes.length - 1) : getBorderPen();
			addLineShape(layout, currentPen, tanLineShapes[tanLineShapes.length - 1], _outerBorderPerspective, lp);
		}

		// step 6: tangential marks
		if (_paintTangentialMarks) {
			final Shape[] tanMarkShapes = (Shape[]) tanMarks.toArray(new Shape[tanMarks.size()]);
			int start = 0;
			int end1 = tanMarkShapes.length - 1;
			// Drops the first mark path when the inner border is drawn and the last one when the
			// outer border is drawn.
			if (_paintInnerBorder) {
				start++;
			}
			if (_paintOuterBorder) {
				end1--;
			}
			Pen currentPen = orientation == PolarGraphPart.NET ? getNumericGridPen() : getDiscreteGridPen();
			for (int i = start; i <= end1 ; ++i) {
				if (linePens != null) {
					currentPen = linePens.getPenAt(i);
				}
				addLineShape(layout, currentPen, tanMarkShapes[i], _tangentialMarksPerspective, lp);
			}
		}
		
		return layout;
	}

	private void addBackgroundShape(DefaultLayout layout, Pen pen, Shape inner, Shape outer,
			Object perspective, LogicalPoint lp) {
		// No stripe is emitted without a pen or an outer shape. A null inner leaves the full outer
		// shape.
		if (pen == null || outer == null) return;

		Shape backgroundShape = outer;
		if (inner != null) {
			Area area = new Area(backgroundShape);
			area.subtract(new Area(inner));
			backgroundShape = area;
		}
		layout.addArea(backgroundShape, pen, perspective, lp);
	} 

	private void addLineShape(DefaultLayout layout, Pen pen, Shape lineShape,
			Object perspective, LogicalPoint lp) {
		if (pen == null || lineShape == null) return;

		layout.addLines(lineShape, pen, perspective, lp);

	}
	
	/**
	 * Creates a path whose shape exactly fits to the polar coordinates. This 
	 * could possibly be a closed circle or a closed polygon depending on the
	 * orientation.
	 * 
	 * @param converter
	 *    the polar converter
	 *    
	 * @param radialPosition 
	 *    the radial position of the path to be created
	 *    
	 * @return 
	 *    the created path, or null if the resulting radius is 0
	 */
	private Shape createPath(PolarConverter converter, float radialPosition) {
		// radialPosition is measured from the inner radius. A total radius of 0 yields null, which
		// both add helpers skip.
		float r = radialPosition + converter.getInnerRadius();
		if (r == 0) return null;

		// RING gives a full 360 degree arc. CHORD closes the arc into a filled shape.
		if (converter.getOrientation() == PolarConverter.RING) {
			final float cx = converter.getCenterX();
			final float cy = converter.getCenterY();

			return new Arc2D.Float(cx - r, cy - r, 2 * r, 2 * r, 90, 360,
					Arc2D.CHORD);
		}

		// Any other orientation gives a polygon through each spoke's point, closed back to spoke
		// 0.
		GeneralPath path = new GeneralPath();
		path.moveTo(converter.getSpokeX(0, radialPosition), 
				converter.getSpokeY(0, radialPosition));

		int count = converter.getSpokeCount();
		for (int i = 1; i < count; ++i) {
			path.lineTo(converter.getSpokeX(i, radialPosition), 
					converter.getSpokeY(i, radialPosition));
		}
		path.closePath();
		return path;
	}

	private Shape createMarks(PolarConverter converter, float radialPosition, float markLength) {
		// At or inside the centre there is nothing to mark, so an empty path is returned rather
		// than null. Like createPath, the radius is measured from the centre.
		float r = radialPosition + converter.getInnerRadius();
		if (r <= 0) return new GeneralPath();
		
		if (converter.getOrientation() == PolarConverter.RING) {
			// The angle is in radians, so arc length equals radius times angle and each mark spans
			// 2 * markLength. For example, markLength 4 at radius 50 gives -0.16 rad, an 8-unit
			// arc centred on the spoke.
			final float angle = -2 * markLength / r;
			final int count = converter.getSpokeCount();

			final GeneralPath path = new GeneralPath();
			int i = 0;
			for (i = 0; i < count; ++i) {
				final double angleM = converter.getSpokeAngle(i);
				final double angleStart = angleM - (angle / 2);

				path.append(createArc(converter.getCenterX(), converter.getCenterY(), r, angleStart, angle), false);
			}
			return path;
		}

		GeneralPath path = new GeneralPath();

		float lastX = converter.getSpokeX(0, radialPosition);
		float lastY = converter.getSpokeY(0,radialPosition);
		final int count = converter.getSpokeCount();

		path.moveTo(lastX, lastY);

		for (int i = 0; i < count; ++i) {
			// The modulo makes the last edge run from the final spoke back to spoke 0.
			int nextIndex = (i + 1) % count;
			float nextX = converter.getSpokeX(nextIndex, radialPosition);
			float nextY = converter.getSpokeY(nextIndex, radialPosition);
			float dx = nextX - lastX;
			float dy = nextY - lastY;

			// For example, an edge of 40 with markLength 5 gives a factor of 0.125, so a 5-unit
			// tick is drawn at each end with a gap between. At 0.5 or above the ticks would meet,
			// so the whole edge is drawn. A zero-length edge gives infinity or NaN and also draws
			// the whole edge.
			float factor = markLength / (float) Math.sqrt(dx * dx + dy * dy);
			if (factor < 0.5f) {
				dx *= factor;
				dy *= factor;

				path.lineTo(lastX + dx, lastY + dy);
				path.moveTo(nextX - dx, nextY - dy);
			}
			path.lineTo(nextX, nextY);
			lastX = nextX;
			lastY = nextY;
		}

		return path;
	}

	/**
	 * Creates an open arc with the radius centered around (x, y) starting at
	 * <code>angle</code> and spanning <code>extent</code>.
	 * 
	 * @param x
	 *    the center x coordinate
	 *    
	 * @param y
	 *    the center y coordinate
	 *    
	 * @param radius 
	 *    the radius
	 *    
	 * @param angle
	 *    the starting angle in radians
	 *    
	 * @param extent
	 *    the angle extent in radians
	 *    
	 * @return
	 *    the created arc
	 */
	private static Arc2D.Float createArc(float x, float y, float radius, 
			double angle, double extent) 
	{
		return new Arc2D.Float(
				x - radius, y - radius, 2 * radius, 2 * radius,
				(float) Math.toDegrees(angle), (float) Math.toDegrees(extent), 
				Arc2D.OPEN);
	}


	/**
	 * Creates a path whose shape contains all radial axis lines exactly fitting 
	 * to the polar coordinates. 
	 * 
	 * @return 
	 *    the created path
	 */
	private GeneralPath createSpokes(PolarConverter converter, float radialPosition) 
	{
		final GeneralPath path = new GeneralPath();
		int spokeCount = converter.getSpokeCount();
		// Always starts at spoke 0. The interval is at least 1, so the loop ends.
		for (int i = 0; i < spokeCount; i+= _spokeInterval) {
			path.moveTo(converter.getSpokeX(i, 0), converter.getSpokeY(i, 0));
			path.lineTo(converter.getSpokeX(i, radialPosition), converter.getSpokeY(i, radialPosition));
		}
		return path;
	}

	/**
	 * Determines if the polar graph part has the net orientation, in which
	 * the spokes use the discrete grid pens and the rings the numeric grid pens.
	 * Returns <code>true</code> if the part is <code>null</code>.
	 * 
	 * @return true if the orientation is the net orientation, false otherwise
	 */
	private final boolean isNet() {
		// A missing graph part counts as the net, so pen setters called before a part is set act
		// as in the NET orientation.
		return _polarPart == null || _polarPart.getOrientation() == PolarGraphPart.NET;
	}
}
