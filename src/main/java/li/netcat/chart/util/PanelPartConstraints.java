/*
 * Immutable placement rule for one part inside a PanelPart: a reference per axis, anchor and
 * target fractions, pixel shifts and a layer. Every modifier returns this when the value is
 * unchanged and otherwise a new copy, so instances can be shared and chained. For example
 * DEFAULT.reference(p).anchorEast().targetWest().shiftX(5) puts the part's left-middle point five
 * pixels right of p's right-middle point.
 */
package li.netcat.chart.util;

import li.netcat.chart.Part;

/* 
  A part is placed relative to:
    <Reference object>
    <Anchor>  where on the reference object to link, as a fraction of its size
    <Target>  which point of the part is put there, as a fraction of its size
    <Shift>   an additional offset in pixels

  E.g. an anchor of 0.5 links to X + W*0.5 and Y + H*0.5 of the reference.
*/

public final class PanelPartConstraints {
	/**
	 * All zeros with no references: in PanelPart this aligns the part's top-left corner with the
	 * top-left of the union of parts placed before it, whereas null constraints leave the part
	 * where it is.
	 */
	public static final PanelPartConstraints DEFAULT = new PanelPartConstraints(
			null, null, 0f, 0f, 0f, 0f, 0, 0, 0);

	/**
	 * Null, or a part that is not in the panel, means the union of earlier parts is used for that
	 * axis.
	 */
	private Part _referenceX;
	private Part _referenceY;

	private float _anchorX;
	private float _anchorY;

	private float _targetX;
	private float _targetY;

	private int _shiftX;
	private int _shiftY;

	/**
	 * Paint order in PanelPart: higher layers are painted over lower ones and are hit-tested
	 * first; the layer does not affect position.
	 */
	private int _layer;

	public PanelPartConstraints(Part referenceX, Part referenceY,
			float anchorX, float anchorY, float targetX, float targetY,
			int shiftX, int shiftY, int layer) {
		_referenceX = referenceX;
		_referenceY = referenceY;

		_anchorX = anchorX;
		_anchorY = anchorY;

		_targetX = targetX;
		_targetY = targetY;

		_shiftX = shiftX;
		_shiftY = shiftY;
		_layer = layer;
	}

	public Part getReferenceX() {
		return _referenceX;
	}

	public Part getReferenceY() {
		return _referenceY;
	}

	public float getAnchorX() {
		return _anchorX;
	}

	public float getAnchorY() {
		return _anchorY;
	}

	public float getTargetX() {
		return _targetX;
	}

	public float getTargetY() {
		return _targetY;
	}

	public int getShiftX() {
		return _shiftX;
	}

	public int getShiftY() {
		return _shiftY;
	}

	public int getLayer() {
		return _layer;
	}

	/**
	 * Uses the same part for both axes.
	 */
	public PanelPartConstraints reference(Part reference) {
		return reference(reference, reference);
	}

	public PanelPartConstraints referenceX(Part reference) {
		return reference(reference, _referenceY);
	}

	public PanelPartConstraints referenceY(Part reference) {
		return reference(_referenceX, reference);
	}

	/**
	 * Parts are compared by identity, not equals, when deciding whether a copy is needed.
	 */
	public PanelPartConstraints reference(Part referenceX, Part referenceY) {
		if (referenceX == _referenceX && referenceY == _referenceY)
			return this;

		return new PanelPartConstraints(referenceX, referenceY, _anchorX,
				_anchorY, _targetX, _targetY, _shiftX, _shiftY, _layer);
	}

	/**
	 * Fractions of the reference's width and height; 0 is left or top, 1 is right or bottom, and
	 * values outside 0..1 put the point outside the reference.
	 */
	public PanelPartConstraints anchor(float anchorX, float anchorY) {
		if (anchorX == _anchorX && anchorY == _anchorY)
			return this;

		return new PanelPartConstraints(_referenceX, _referenceY, anchorX,
				anchorY, _targetX, _targetY, _shiftX, _shiftY, _layer);
	}

	/**
	 * Compass names follow screen coordinates: north is the top edge (y fraction 0), south the
	 * bottom edge (1).
	 */
	public PanelPartConstraints anchorNorthWest() {
		return anchor(0f, 0f);
	}

	public PanelPartConstraints anchorNorth() {
		return anchor(0.5f, 0f);
	}

	public PanelPartConstraints anchorNorthEast() {
		return anchor(1f, 0f);
	}

	public PanelPartConstraints anchorWest() {
		return anchor(0f, 0.5f);
	}

	public PanelPartConstraints anchorCenter() {
		return anchor(0.5f, 0.5f);
	}

	public PanelPartConstraints anchorEast() {
		return anchor(1f, 0.5f);
	}

	public PanelPartConstraints anchorSouthWest() {
		return anchor(0f, 1f);
	}

	public PanelPartConstraints anchorSouth() {
		return anchor(0.5f, 1f);
	}

	public PanelPartConstraints anchorSouthEast() {
		return anchor(1f, 1f);
	}

	// Fraction 0f=left 1f=right
	public PanelPartConstraints target(float targetX, float targetY) {
		if (targetX == _targetX && targetY == _targetY)
			return this;

		return new PanelPartConstraints(_referenceX, _referenceY, _anchorX,
				_anchorY, targetX, targetY, _shiftX, _shiftY, _layer);
	}

	public PanelPartConstraints targetNorthWest() {
		return target(0f, 0f);
	}

	public PanelPartConstraints targetNorth() {
		return target(0.5f, 0f);
	}

	public PanelPartConstraints targetNorthEast() {
		return target(1f, 0f);
	}

	public PanelPartConstraints targetWest() {
		return target(0f, 0.5f);
	}

	public PanelPartConstraints targetCenter() {
		return target(0.5f, 0.5f);
	}

	public PanelPartConstraints targetEast() {
		return target(1f, 0.5f);
	}

	public PanelPartConstraints targetSouthWest() {
		return target(0f, 1f);
	}

	public PanelPartConstraints targetSouth() {
		return target(0.5f, 1f);
	}

	public PanelPartConstraints targetSouthEast() {
		return target(1f, 1f);
	}

	// Shifts:
	public PanelPartConstraints shiftX(int shiftX) {
		if (shiftX == _shiftX)
			return this;
		return new PanelPartConstraints(_referenceX, _referenceY, _anchorX,
				_anchorY, _targetX, _targetY, shiftX, _shiftY, _layer);
	}

	public PanelPartConstraints shiftY(int shiftY) {
		if (shiftY == _shiftY)
			return this;

		return new PanelPartConstraints(_referenceX, _referenceY, _anchorX,
				_anchorY, _targetX, _targetY, _shiftX, shiftY, _layer);
	}

	public PanelPartConstraints layer(int layer) {
		if (layer == _layer)
			return this;

		return new PanelPartConstraints(_referenceX, _referenceY, _anchorX,
				_anchorY, _targetX, _targetY, _shiftX, _shiftY, layer);
	}
}
