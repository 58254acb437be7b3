/*
 * Arranges child parts into one composite layout: each child is placed relative to another child,
 * or to the union of the children placed before it, using its PanelPartConstraints, and the placed
 * layouts are collected in a PanelLayout. Children and their constraints are kept in insertion
 * order as ConstraintLookup entries, and every child is given the panel's chart. At paint time
 * PanelLayout sorts the placed layouts by layer, paints lower layers first and hit-tests from the
 * highest layer down. LookupEnumerator flattens the children into one element stream with their
 * offsets added.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import li.netcat.chart.Chart;
import li.netcat.chart.ChartConstants;
import li.netcat.chart.Layout;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.Part;
import li.netcat.chart.util.elem.Element;
import li.netcat.chart.util.elem.ElementIterator;
import li.netcat.chart.util.elem.LayoutElement;

public class PanelPart extends AbstractPart {
	/**
	 * Ordered ConstraintLookup entries; the order decides which earlier parts a later part can be
	 * measured against in getLayout.
	 */
	private ArrayList _lookups = new ArrayList();

	public PanelPart() {
	}

	public void addPart(Part part) {
		addPart(part, null);
	}

	/**
	 * Constraints may be null, in which case the part keeps its own position and sits on layer 0.
	 * The same part may be added twice; lookups by part then find the first entry.
	 */
	public void addPart(Part part, PanelPartConstraints constraints) {
		if (part == null)
			throw new NullPointerException();

		// Hands over the panel's current chart now; later chart changes reach the part through
		// setChart.
		part.setChart(getChart());
		_lookups.add(new ConstraintLookup(part, constraints));
		invalidate();
	}

	public int getPartCount() {
		return _lookups.size();
	}

	public Part getPartAt(int index) {
		return ((ConstraintLookup) _lookups.get(index))._part;
	}

	public PanelPartConstraints getConstraintsAt(int index) {
		return ((ConstraintLookup) _lookups.get(index))._constraints;
	}

	public int getIndexOfPart(Part part) {
		for (int i = 0; i < _lookups.size(); ++i)
			if (((ConstraintLookup) _lookups.get(i))._part == part)
				return i;
		return -1;
	}

	/**
	 * Throws if the part was never added; only the first matching entry is removed, and the part's
	 * chart is cleared.
	 */
	public void removePart(Part part) {
		int index = getIndexOfPart(part);
		if (index < 0)
			throw new RuntimeException("Part not added " + part);

		_lookups.remove(index);
		part.setChart(null);
		invalidate();
	}

	public void setChart(Chart chart) {
		super.setChart(chart);
		for (int i = 0; i < _lookups.size(); ++i)
			getPartAt(i).setChart(chart);
	}

	/**
	 * Returns null when the panel has no parts, and a layout with empty bounds when every part
	 * returns a null layout.
	 */
	public Layout getLayout(Graphics g) {
		int size = _lookups.size();
		if (size == 0)
			return null;

		// Calculate all layouts:
		Layout[] layouts = new Layout[size];
		// bounds[i] stays null for a part without a layout, so a reference to such a part gives no
		// translation on that axis.
		Rectangle[] bounds = new Rectangle[size];
		for (int i = 0; i < size; ++i) {
			Part part = getPartAt(i);
			Layout layout = part.getLayout(g);

			// Parts may return no layout; those are skipped below.
			layouts[i] = layout;
			if (layout != null)
				bounds[i] = layout.getBounds();
		}

		// Add layouts together:
		PanelLayout panelLayout = new PanelLayout();
		Rectangle sumBounds = null;

		// Parts are placed in insertion order, so sumBounds here is the union of the placed bounds
		// of the parts before i only.
		for (int i = 0; i < size; ++i) {
			Layout layout = layouts[i];
			if (layout == null)
				continue;

			Rectangle currentBounds = bounds[i];
			PanelPartConstraints currentConstraints = getConstraintsAt(i);

			int translateX = 0;
			int translateY = 0;
			int layer = 0;

			if (currentConstraints != null) {
				layer = currentConstraints.getLayer();

				// A null reference, or one that is not a child of this panel, means the union of
				// earlier parts; for the first placed part that union is still null and the axis
				// is left untranslated.
				Rectangle referenceX = getReferenceRectangle(bounds, sumBounds,
						currentConstraints.getReferenceX());
				Rectangle referenceY = getReferenceRectangle(bounds, sumBounds,
						currentConstraints.getReferenceY());

				// Moves the part's target point onto the reference's anchor point plus the shift.
				// Example: reference x=10 width=100, anchor 0.5, part x=0 width=20, target 0.5,
				// shift 3 gives 0+10+3+round(50-10)=53, so the part's centre lands at 63, three
				// pixels right of the reference centre 60.
				if (referenceX != null)
					translateX = -currentBounds.x
							+ referenceX.x
							+ currentConstraints.getShiftX()
							+ Math.round(referenceX.width
									* currentConstraints.getAnchorX()
									- currentBounds.width
									* currentConstraints.getTargetX());

				if (referenceY != null)
					translateY = -currentBounds.y
							+ referenceY.y
							+ currentConstraints.getShiftY()
							+ Math.round(referenceY.height
									* currentConstraints.getAnchorY()
									- currentBounds.height
									* currentConstraints.getTargetY());

				// Update bounds:
				currentBounds.x += translateX;
				currentBounds.y += translateY;
			}

			panelLayout.add(layout, translateX, translateY, layer);
			// Copied on first use so that growing the union never alters the first part's entry in
			// bounds.
			if (sumBounds == null)
				sumBounds = new Rectangle(currentBounds);
			else
				sumBounds.add(currentBounds);
		}

		if (sumBounds == null)
			sumBounds = new Rectangle();

		panelLayout.setBounds(sumBounds);
		return panelLayout;
	}

	/**
	 * Resolves a constraint reference to a rectangle: the referenced part's current entry in
	 * bounds, or sumBounds when the reference is null or not a child.
	 */
	private Rectangle getReferenceRectangle(Rectangle[] bounds,
			Rectangle sumBounds, Part reference) {
		int index = (reference == null) ? -1 : getIndexOfPart(reference);
		if (index < 0)
			return sumBounds;
		else
			return bounds[index];
	}

	/**
	 * Composite layout built by getLayout; each entry holds a child layout with its integer offset
	 * and layer, and _sorted tracks whether the list is in layer order.
	 */
	private static class PanelLayout implements IteratableLayout {
		private Rectangle _bounds;
		private ArrayList _layoutLookups = new ArrayList();
		private boolean _sorted = true;

		public void add(Layout layout, int translateX, int translateY, int layer) {
			// Adding breaks layer order; the next paint, hit test or element walk sorts the list
			// again.
			_sorted = false;
			_layoutLookups.add(new LayoutLookup(layout, translateX, translateY,
					layer));
		}

		public void setBounds(Rectangle bounds) {
			_bounds = bounds;
		}

		// Layout implementation:
		public Rectangle getBounds() {
			return new Rectangle(_bounds);
		}

		public void paint(Graphics g) {
			if (!_sorted) {
				// Collections.sort is stable, so parts on the same layer keep insertion order;
				// lower layers are painted first and end up underneath.
				Collections.sort(_layoutLookups);
				_sorted = true;
			}

			int lastTranslateX = 0;
			int lastTranslateY = 0;

			for (int i = 0; i < _layoutLookups.size(); ++i) {
				LayoutLookup lookup = (LayoutLookup) _layoutLookups.get(i);

				// Applies only the difference from the previous offset, so g carries exactly one
				// child's offset at a time; the final translate restores the caller's origin.
				g.translate(lookup.translateX - lastTranslateX,
						lookup.translateY - lastTranslateY);
				lastTranslateX = lookup.translateX;
				lastTranslateY = lookup.translateY;
				lookup.layout.paint(g);
			}

			g.translate(-lastTranslateX, -lastTranslateY);
		}

		public LogicalPoint getLogicalPoint(Point p) {
			if (!_sorted) {
				Collections.sort(_layoutLookups);
				_sorted = true;
			}

			int lastTranslateX = 0;
			int lastTranslateY = 0;

			LogicalPoint ret = null;
			// Walks from the highest layer down so the topmost child that claims the point wins.
			for (int i = _layoutLookups.size() - 1; i >= 0; --i) {
				LayoutLookup lookup = (LayoutLookup) _layoutLookups.get(i);

				// Adds back the previous child's offset and subtracts this one's, moving p from
				// panel coordinates into this child's coordinates; p is shifted back before
				// returning, so the caller's point ends unchanged.
				p.translate(-lookup.translateX - lastTranslateX,
						-lookup.translateY - lastTranslateY);
				lastTranslateX = -lookup.translateX;
				lastTranslateY = -lookup.translateY;

				ret = lookup.layout.getLogicalPoint(p);
				if (ret != null)
					break;
			}

			p.translate(-lastTranslateX, -lastTranslateY);
			return ret;
		}

		// IteratableLayout implementation:
		public ElementIterator getElements() {
			if (!_sorted) {
				Collections.sort(_layoutLookups);
				_sorted = true;
			}
			return new LookupEnumerator(_layoutLookups);
		}
	}

	/**
	 * Flattens the sorted child layouts into one stream of elements: an iterable layout
	 * contributes its own elements, any other layout a single element wrapping it. isDone turns
	 * true once no child is left; next and currentElement are only valid before that.
	 */
	private static class LookupEnumerator implements ElementIterator {
		private ArrayList _layoutLookups;
		private int _index;
		private ElementIterator _iterator;
		private LayoutLookup _lookup;

		public LookupEnumerator(ArrayList layoutLookups) {
			_layoutLookups = layoutLookups;
			seekIterator();
		}

		// ElementIterator implementation:
		public boolean isDone() {
			return _iterator == null;
		}

		/**
		 * When the current child runs out, moves on to the next child that still has elements.
		 */
		public void next() {
			_iterator.next();
			if (_iterator.isDone()) {
				_iterator = null;
				++_index;
				seekIterator();
			}
		}

		public Element currentElement() {
			return _iterator.currentElement();
		}

		public float currentTranslateX() {
			// Element offset within the child plus the child's placement offset in the panel.
			return _iterator.currentTranslateX() + _lookup.translateX;
		}

		public float currentTranslateY() {
			return _iterator.currentTranslateY() + _lookup.translateY;
		}

		// Moves to the next lookup that still has elements.
		private void seekIterator() {
			// Iterable children with no elements are skipped; a non-iterable child is always
			// taken, since it yields exactly one element.
			while (_index < _layoutLookups.size()) {
				_lookup = (LayoutLookup) _layoutLookups.get(_index);
				if (!(_lookup.layout instanceof IteratableLayout)) {
					_iterator = new LayoutIterator(_lookup.layout);
					break;
				} else {
					_iterator = ((IteratableLayout) _lookup.layout)
							.getElements();
					if (!_iterator.isDone()) {
						break;
					}
				}
				++_index;
			}

			// Past the last child both fields are cleared, which makes isDone true.
			if (_index >= _layoutLookups.size()) {
				_iterator = null;
				_lookup = null;
			}
		}
	}

	/**
	 * Presents a plain layout as a single foreground element at zero offset; next ends the
	 * iteration after that one element.
	 */
	private static class LayoutIterator implements ElementIterator {
		private Element _layoutElement;
		private boolean _isDone = false;

		public LayoutIterator(Layout layout) {
			if (layout == null)
				throw new NullPointerException();
			_layoutElement = new LayoutElement(layout, ChartConstants.FOREGROUND);
		}

		// ElementIterator implementation:
		public boolean isDone() {
			return _isDone;
		}

		public void next() {
			_isDone = true;
			_layoutElement = null;
		}

		public Element currentElement() {
			return _layoutElement;
		}

		public float currentTranslateX() {
			return 0.0f;
		}

		public float currentTranslateY() {
			return 0.0f;
		}
	}

	private static class ConstraintLookup {
		public Part _part;
		public PanelPartConstraints _constraints;

		public ConstraintLookup(Part part, PanelPartConstraints constraints) {
			_part = part;
			_constraints = constraints;
		}
	}

	/**
	 * A placed child layout inside a PanelLayout, ordered by layer when sorted.
	 */
	private static class LayoutLookup implements Comparable {
		public Layout layout;
		public int translateX;
		public int translateY;
		public int layer;

		public LayoutLookup(Layout layout, int translateX, int translateY,
				int layer) {
			this.layout = layout;
			this.translateX = translateX;
			this.translateY = translateY;
			this.layer = layer;
		}

		// For compare based sort:
		public int compareTo(Object other) {
			// Negative when this layer is lower, so an ascending sort puts lower layers first.
			return layer - ((LayoutLookup) other).layer;
		}
	}
}
