/*
 * Lays out chart tag labels beside their target points and builds a DefaultLayout of leader lines
 * and texts. getLayout first lets the part's TagConstraints displace each tag, then picks one of
 * two pipelines by style. The turn pipeline splits tags into two TurnStrategy groups on opposite
 * sides, aligns each group into one row or column, and may rotate a crowded row. The dash and
 * underline pipeline splits tags into left and right DashUnderlineStrategy groups of padded text
 * boxes. By method, each group then stays as is, moves boxes apart and untangles crossing leader
 * lines, or drops overlapping labels; tag and box coordinates are changed in place throughout.
 */
package li.netcat.chart.util.tag;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

import li.netcat.chart.Layout;
import li.netcat.chart.util.CartesianScalePart;
import li.netcat.chart.util.DefaultLayout;
import li.netcat.chart.util.TagPart;

public class DefaultTagManager implements TagManager {
	private final static float HALF_PI = (float)Math.PI / 2;
	/**
	 * Ascending rotation angles in radians; getMinAngle rounds a computed angle up to the first
	 * entry not below it.
	 */
	private final static float[] ANGLES = new float[] {0.0F, 0.2617994F, 0.3926991F, 0.5235988F, 0.7853982F, 1.0471976F, 1.1780972F, 1.308997F, 1.5707964F};
	
	public final static int STYLE_DASH = 0;
	public final static int STYLE_UNDERLINE = 1;
	public final static int STYLE_TURN = 2;

	public final static int METHOD_STAY = 10;
	public final static int METHOD_MOVE = 11;
	public final static int METHOD_REMOVE = 12;
	
	/**
	 * Defaults only; the constructor always overwrites both through the validating setters.
	 */
	private int _style = STYLE_TURN;
	private int _method = METHOD_REMOVE;

	private float _dashLength = 5;
	private float _turnTextLineGap = 5;
	private float _perpendicularMoveLength = 5;
	private boolean _turnSmoothly = true;
	
	/**
	 * Invalid style or method values throw IllegalArgumentException from the setters.
	 */
	public DefaultTagManager(int style, int method) {
		setStyle(style);
		setMethod(method);
	}
	
	public int getStyle() {
		return _style;
	}
	
	public void setStyle(int style) {
		if ((style != STYLE_DASH) && (style != STYLE_UNDERLINE) && (style != STYLE_TURN))
			throw new IllegalArgumentException("Argument style must be STYLE_DASH, STYLE_UNDERLINE or STYLE_TURN. Illegal value: " + style);
		_style = style;
	}

	public int getMethod() {
		return _method;
	}
	
	public void setMethod(int method) {
		if ((method != METHOD_STAY) && (method != METHOD_MOVE) && (method != METHOD_REMOVE))
			throw new IllegalArgumentException("Argument method must be METHOD_STAY, METHOD_MOVE or METHOD_REMOVE. Illegal value: " + method);
		_method = method;
	}
	
	public float getDashLength() {
		return _dashLength;
	}

	public void setDashLength(float dashLength) {
		_dashLength = dashLength;
	}

	public float getTurnTextLineGap() {
		return _turnTextLineGap;
	}

	public void setTurnTextLineGap(float turnTextLineGap) {
		_turnTextLineGap = turnTextLineGap;
	}

	public boolean getTurnSmoothly() {
		return _turnSmoothly;
	}
	
	public void setTurnSmoothly(boolean flag) {
		_turnSmoothly = flag;
	}
	
	public float getPerpendicularMoveLength() {
		return _perpendicularMoveLength;
	}

	/**
	 * Distance a whole group is pushed outward when moveOverlaps had to shift at least one label.
	 */
	public void setPerpendicularMoveLength(float length) {
		_perpendicularMoveLength = length;
	}

	/**
	 * Returns null when there are no tags. Otherwise returns a fresh layout built from the tags as
	 * getTags returned them, after they are mutated by displacement and placement.
	 */
	public Layout getLayout(TagPart tagPart, Graphics g) {
		Tag[] tags = tagPart.getTags(g);
		TagConstraints constraints = tagPart.getTagConstraints(g);

		// Displacement runs before the empty check and is skipped entirely when constraints are
		// null.
		if ((tags != null) && (constraints != null))
			for (int i = 0; i < tags.length; i++)
				constraints.displace(tags[i]);
				
		if ((tags == null) || (tags.length == 0))
			return null;
			
		// The final null branch is only reachable if _style holds none of the three styles, which
		// setStyle rejects.
		if (_style == STYLE_TURN)
			return getLayoutTurn(tagPart, tags);
		else if ((_style == STYLE_DASH) || (_style == STYLE_UNDERLINE))
			return getLayoutDashUnderline(tagPart, tags);
		else
			return null;
	}

	/**
	 * labels is non-empty here because getLayout returns early on an empty array.
	 */
	private Layout getLayoutTurn(TagPart tagPart, Tag[] labels)
	{
		// Bounding box of all anchors, starting as a zero-size rectangle at the first anchor.
		Rectangle2D.Float bounds = new Rectangle2D.Float(labels[0].tagX, labels[0].tagY, 0, 0);
		for (int i = 1; i < labels.length; i++)
			bounds.add(labels[i].tagX, labels[i].tagY);
			
		boolean horizontal;
		
		// A single label gives no spread to measure, so a Cartesian scale's position decides: any
		// position other than TOP or BOTTOM puts the text left or right.
		if ((tagPart instanceof CartesianScalePart) && (labels.length == 1))
		{
			int position = ((CartesianScalePart)tagPart).getPosition();
			horizontal = ((position != CartesianScalePart.BOTTOM) && (position != CartesianScalePart.TOP));
		}
		else
			horizontal = (bounds.height >= bounds.width);

		TurnStrategy firstStrategy = new TurnStrategy((horizontal) ? BasicTagManager.LEFT : BasicTagManager.TOP);
		TurnStrategy secondStrategy = new TurnStrategy((horizontal) ? BasicTagManager.RIGHT : BasicTagManager.BOTTOM);

		for (int i = 0; i < labels.length; i++)
		{
			TurnLabel label = new TurnLabel(labels[i], _turnTextLineGap);
			if (horizontal)
			{
				if (label.isLeft())
					firstStrategy.add(label);
				else
					secondStrategy.add(label);
			}
			else
			{
				// A positive directionY goes to the BOTTOM group, matching doLayout, which aligns
				// BOTTOM anchors to the largest y.
				if (label.isLow())
					secondStrategy.add(label);
				else
					firstStrategy.add(label);
			}
		}
		
		// doLayout must run first: it aligns, sorts and sets the angle that the overlap passes
		// read.
		firstStrategy.doLayout();
		secondStrategy.doLayout();
		
		if (_method == METHOD_MOVE)
		{
			// Anchors are moved apart first, then crossing leader lines are untangled using the
			// moved anchors.
			firstStrategy.moveOverlaps();
			secondStrategy.moveOverlaps();
			firstStrategy.removeIntersections();
			secondStrategy.removeIntersections();
		}
		else if (_method == METHOD_REMOVE)				
		{
			firstStrategy.removeOverlaps();
			secondStrategy.removeOverlaps();
		}

		// All leader lines of both groups are added before any text.
		DefaultLayout layout = new DefaultLayout();
		
		addPathes(firstStrategy, layout);
		addPathes(secondStrategy, layout);
		addTexts(firstStrategy, layout);
		addTexts(secondStrategy, layout);
		
		return layout;
	}

	/**
	 * One straight segment from target to anchor per label; a null pen skips the line, but
	 * addTexts still adds the text.
	 */
	private void addPathes(TurnStrategy layoutStrategy, DefaultLayout layout)
	{
		for (int i = 0; i < layoutStrategy.size(); i++) 
		{
			TurnLabel label = layoutStrategy.get(i);
			if (label.tag.getPen() != null)
			{
				GeneralPath path = new GeneralPath();
				path.moveTo(label.tag.targetX, label.tag.targetY);
				path.lineTo(label.tag.tagX, label.tag.tagY);
				layout.addLines(path, label.tag.getPen(), label.tag.getPerspective());
			}
		}
	}
	
	private void addTexts(TurnStrategy layoutStrategy, DefaultLayout layout)
	{
		for (int i = 0; i < layoutStrategy.size(); i++) 
		{
			TurnLabel label = layoutStrategy.get(i);
			layout.addText(label.tag.getText(), label.tag.getTextLook(), label.getTextX(), label.getTextY(), label.getHorizontalTextPosition(), label.getVerticalTextPosition(), label.getAngle(), label.tag.getPerspective());
		}
	}
	
	/**
	 * width and height include the tag's padding and are fixed when the label is built.
	 */
	private static abstract class AbstractLabel {
		public Tag tag;
		public boolean isLeft;
		public boolean isLow;
		public float width;
		public float height;
		
		public AbstractLabel(Tag tag) {
			this.tag = tag;
			isLeft = (tag.directionX < 0);
			isLow = (tag.directionY > 0);
			width = tag.getText().width() + tag.getLeft() + tag.getRight();
			height = tag.getText().height() + tag.getTop() + tag.getBottom();		
		}
		
		public abstract float getTextX();
		public abstract float getTextY();
		public abstract int getHorizontalTextPosition();
		public abstract int getVerticalTextPosition();
		public abstract float getAngle();
		
		public abstract Rectangle2D.Float getBounds(Rectangle2D.Float r);
		
		public boolean isLeft() {
			return isLeft;
		}

		public boolean isLow() {
			return isLow;
		}
	}
	
	/**
	 * A label must be added to a TurnStrategy before its text, bounds or compareTo methods are
	 * used, since they all read turnStrategy.
	 */
	private static class TurnLabel extends AbstractLabel implements Comparable {
		public float lineTextGap;
		public TurnStrategy turnStrategy;
		
		public TurnLabel(Tag tag, float lineTextGap) {
			super(tag);
			this.lineTextGap = lineTextGap;
		}
			
		/**
		 * Offsets the text point from the anchor by lineTextGap away from it; for example a RIGHT
		 * label with tagX 100 and gap 5 gives 105, while TOP and BOTTOM keep tagX.
		 */
		public float getTextX() {
			float x = tag.tagX;
			if (turnStrategy.position == BasicTagManager.LEFT)
				x -= lineTextGap;
			else if (turnStrategy.position == BasicTagManager.RIGHT)
				x += lineTextGap;
			return x;
		}
		
		public float getTextY() {
			float y = tag.tagY;
			if (turnStrategy.position == BasicTagManager.TOP)
				y -= lineTextGap;
			else if (turnStrategy.position == BasicTagManager.BOTTOM)
				y += lineTextGap;
			return y;
		}
		
		public int getHorizontalTextPosition() {
			return turnStrategy.horizontalTextPosition;
		}
		
		public int getVerticalTextPosition() {
			return turnStrategy.verticalTextPosition;
		}
		
		public float getAngle() {
			return turnStrategy._angle;
		}

		/**
		 * Box of the padded text, without the gap, placed on the strategy's side of the anchor;
		 * for a LEFT label at (100, 50) with width 40 and height 12 it is (60, 44, 40, 12).
		 */
		public Rectangle2D.Float getBounds(Rectangle2D.Float r) {
			r.width = width;
			r.height = height;
			
			if (turnStrategy.position == BasicTagManager.LEFT) {
				r.x = tag.tagX - width;
				r.y = tag.tagY - height / 2;				
			} else if (turnStrategy.position == BasicTagManager.RIGHT) {
				r.x = tag.tagX;
				r.y = tag.tagY - height / 2;
			} else if (turnStrategy._angle == 0) {
				if (turnStrategy.position == BasicTagManager.TOP) {
					r.x = tag.tagX - width / 2;
					r.y = tag.tagY - height;
				} else if (turnStrategy.position == BasicTagManager.BOTTOM) {
					r.x = tag.tagX - width / 2;
					r.y = tag.tagY;
				}
			} else {
				// turned text: width and height swap
				r.width = height;
				r.height = width;
				
				// Any nonzero angle uses the fully turned box; the overlap passes that use bounds
				// skip angles strictly between 0 and HALF_PI.
				if (turnStrategy.position == BasicTagManager.TOP) {
					r.x = tag.tagX - height / 2;
					r.y = tag.tagY - width;
				} else if (turnStrategy.position == BasicTagManager.BOTTOM) {
					r.x = tag.tagX - height / 2;
					r.y = tag.tagY;
				}
			}
			
			return r;
		}
		
		/**
		 * Columns sort by descending tagY, so y values 10, 30, 20 come out as 30, 20, 10; rows
		 * sort by ascending tagX. Both labels are assumed to share this strategy.
		 */
		public int compareTo(Object o) {
			TurnLabel other = (TurnLabel)o;
			
			if ((turnStrategy.position == BasicTagManager.LEFT) || (turnStrategy.position == BasicTagManager.RIGHT))
				if (tag.tagY > other.tag.tagY)
					return -1;
				else if (tag.tagY < other.tag.tagY)
					return 1;
				else
					return 0;
			else
				if (tag.tagX < other.tag.tagX)
					return -1;
				else if (tag.tagX > other.tag.tagX)
					return 1;
				else
					return 0;
		}
	}
	
	/**
	 * One side's labels, plus the angle and text alignment that apply to all of them.
	 */
	private class TurnStrategy {
		private ArrayList _turnLabels = new ArrayList();
		private float _angle;
		
		public int position;
		public int horizontalTextPosition;
		public int verticalTextPosition;
		
		/**
		 * The alignment mirrors the side, consistent with getBounds: a LEFT box ends at the
		 * anchor, so its text is aligned on its right end.
		 */
		public TurnStrategy(int position) {
			this.position = position;
			_angle = 0;
			
			if (position == BasicTagManager.LEFT)
			{
				horizontalTextPosition = BasicTagManager.RIGHT;
				verticalTextPosition = BasicTagManager.CENTER;
			}
			else if (position == BasicTagManager.RIGHT)
			{
				horizontalTextPosition = BasicTagManager.LEFT;
				verticalTextPosition = BasicTagManager.CENTER;
			}				
			else if (position == BasicTagManager.TOP)
			{
				horizontalTextPosition = BasicTagManager.CENTER;
				verticalTextPosition = BasicTagManager.BOTTOM;
			}				
			else if (position == BasicTagManager.BOTTOM)
			{
				horizontalTextPosition = BasicTagManager.CENTER;
				verticalTextPosition = BasicTagManager.TOP;
			}				
		}
		
		/**
		 * Sets the back-reference that the label's position-dependent methods read.
		 */
		public void add(TurnLabel turnLabel) {
			_turnLabels.add(turnLabel);
			turnLabel.turnStrategy = this;
		}
		
		public int size() {
			return _turnLabels.size();
		}
		
		public TurnLabel get(int index) {
			return (TurnLabel)_turnLabels.get(index);
		}
		
		/**
		 * Aligns every anchor on one side to the outermost coordinate: min y for TOP, max y for
		 * BOTTOM, min x for LEFT, max x for RIGHT. The result is one straight row or column. With 0 or 1
		 * labels nothing is aligned, sorted or turned.
		 */
		public void doLayout() {
			int size = size();
			if (size <= 1)
				return;
				
			if (position == BasicTagManager.TOP)
			{
				float minY = Float.POSITIVE_INFINITY;
				for (int i = 0; i < size; i++)
					minY = Math.min(minY, get(i).tag.tagY);
					
				for (int i = 0; i < size; i++)
					get(i).tag.tagY = minY;
			}
			else if (position == BasicTagManager.BOTTOM)
			{
				float maxY = Float.NEGATIVE_INFINITY;
				for (int i = 0; i < size; i++)
					maxY = Math.max(maxY, get(i).tag.tagY);
					
				for (int i = 0; i < size; i++)
					get(i).tag.tagY = maxY;
			}
			else if (position == BasicTagManager.LEFT)
			{
				float minX = Float.POSITIVE_INFINITY;
				for (int i = 0; i < size; i++)
					minX = Math.min(minX, get(i).tag.tagX);
					
				for (int i = 0; i < size; i++)
					get(i).tag.tagX = minX;
			}
			else if (position == BasicTagManager.RIGHT)
			{
				float maxX = Float.NEGATIVE_INFINITY;
				for (int i = 0; i < size; i++)
					maxX = Math.max(maxX, get(i).tag.tagX);
					
				for (int i = 0; i < size; i++)
					get(i).tag.tagX = maxX;
			}
			
			// Sorting orders neighbours for doesOverlap, getMinAngle and the overlap passes, which
			// only compare adjacent labels.
			Collections.sort(_turnLabels);
			_angle = 0;
			
			// Only rows are ever turned; columns keep angle 0.
			if (((position == BasicTagManager.TOP) || (position == BasicTagManager.BOTTOM)) && doesOverlap())
			{
	 			_angle = getMinAngle();
	 			if (position == BasicTagManager.TOP)
					horizontalTextPosition = BasicTagManager.LEFT;
	 			else
					horizontalTextPosition = BasicTagManager.RIGHT;

				// A full turn centres the text vertically on its point; smaller angles keep the
				// row's vertical alignment.
				if (_angle == HALF_PI)
					verticalTextPosition = BasicTagManager.CENTER;
			}
		}

		/**
		 * Greedy pass in sort order: each box is compared only with the last kept box. For boxes
		 * spanning 0..20, 15..35 and 25..45 the second is removed and the third is kept. Touching
		 * edges do not count as intersecting.
		 */
		public void removeOverlaps() {
			// Slanted rows are left alone because getBounds models only unturned or fully turned
			// text.
			if ((size() <= 1) || ((_angle > 0) && (_angle < HALF_PI)))
				return;

			Rectangle2D.Float last = new Rectangle2D.Float();
			Rectangle2D.Float current = new Rectangle2D.Float();
			last = get(0).getBounds(last);
			
			for (int i = 1; i < size(); i++) 
			{
				current = get(i).getBounds(current);
				// Stepping i back makes the label that slid into slot i the next one checked.
				if (current.intersects(last))
					_turnLabels.remove(i--);
				else
					last.setRect(current);
			}
		}
		
		public void moveOverlaps() {
			if ((size() <= 1) || ((_angle > 0) && (_angle < HALF_PI)))
				return;

			Rectangle2D.Float tmp = new Rectangle2D.Float();
			boolean shift = false;
			tmp = get(0).getBounds(tmp);
			
			// Rows: each box is pushed right until its left edge reaches the previous box's right
			// edge.
			if ((position != BasicTagManager.LEFT) && (position != BasicTagManager.RIGHT))
			{
				float x = tmp.x + tmp.width;
				
				for (int i = 1; i < size(); i++) 
				{
					tmp = get(i).getBounds(tmp);
					float delta = tmp.x - x;
					// For example, a previous right edge of 50 and a current box at x 45 with
					// width 20 give delta -5, so tagX grows by 5 and the new right edge is 70.
					if (delta < 0)
					{
						get(i).tag.tagX -= delta;
						x = tmp.x + tmp.width - delta;
						shift = true;
					}
					else
						x = tmp.x + tmp.width;
				}

				if (shift)
				{
					// TOP rows move up (smaller y), and BOTTOM rows move down.
					float dy = ((position == BasicTagManager.TOP) ? -_perpendicularMoveLength : _perpendicularMoveLength);
					for (int i = 0; i < size(); i++)
						get(i).tag.tagY += dy;
				}
			}
			else
			{
				// Columns run bottom to top, so each box is pushed up until its bottom meets the
				// previous box's top.
				float y = tmp.y;
				
				for (int i = 1; i < size(); i++) 
				{
					tmp = get(i).getBounds(tmp);
					// For example, a previous top of 40 and a current bottom of 44 give delta -4,
					// so tagY drops by 4 and the new top is 4 above the box's old top.
					float delta = y - (tmp.y + tmp.height);
					if (delta < 0)
					{
						get(i).tag.tagY += delta;
						y = tmp.y + delta;
						shift = true;
					}
					else
						y = tmp.y;
				}
				
				if (shift)
				{
					float dx = ((position == BasicTagManager.LEFT) ? -_perpendicularMoveLength : _perpendicularMoveLength);
					for (int i = 0; i < size(); i++)
						get(i).tag.tagX += dx;
				}
			}
		}
		
		/**
		 * Runs at most size passes over all pairs, exchanging the anchors of two tags whose leader
		 * lines cross, and stops early after a pass without swaps. Targets stay put, so the texts
		 * trade places.
		 */
		public void removeIntersections() {
			int size = size();
			if (size <= 1)
				return;
				
	  		Line2D.Float line1 = new Line2D.Float();
	  		Line2D.Float line2 = new Line2D.Float();
	  		
	  		for (int count = 0; count < size; count++)
	  		{
	  			boolean done  = true;
		  		for (int i = 0; i < size; i++)
		  		{
		  			AbstractLabel currentI = get(i);
	
		  			for (int j = i + 1; j < size; j++)
		  			{
		  				AbstractLabel currentJ = get(j);
		  				
		  				line1.x1 = currentI.tag.tagX;
		  				line1.y1 = currentI.tag.tagY;
		  				line1.x2 = currentI.tag.targetX;
		  				line1.y2 = currentI.tag.targetY;
		  				line2.x1 = currentJ.tag.tagX;
		  				line2.y1 = currentJ.tag.tagY;
		  				line2.x2 = currentJ.tag.targetX;
		  				line2.y2 = currentJ.tag.targetY;
		  				
		  				// Zero-length lines, where anchor equals target, are never swapped.
		  				if ((line1.x1 != line1.x2) || (line1.y1 != line1.y2))
		  					if ((line2.x1 != line2.x2) || (line2.y1 != line2.y2))
			  					if (shouldSwap(line1, line2))
								{
									float tmp = currentI.tag.tagX;
									currentI.tag.tagX = currentJ.tag.tagX;
									currentJ.tag.tagX = tmp;
									tmp = currentI.tag.tagY;
									currentI.tag.tagY = currentJ.tag.tagY;
									currentJ.tag.tagY = tmp;
									done = false;
								}
					}
				}
							
				if (done)
					return;
			}
		}
		
		/**
		 * Returns false when the lines do not cross and true when exchanging their start points
		 * removes the crossing. If the crossing remains, it returns true only when the exchange
		 * shortens the summed squared lengths, for example from 200 to 130.
		 */
		private boolean shouldSwap(Line2D.Float line1, Line2D.Float line2) {
  			if (line1.intersectsLine(line2))
  			{
  				// The start points are exchanged in place only for the test and restored before
  				// returning, so the caller's lines are unchanged.
  				float tmp = line1.x1;
  				line1.x1 = line2.x1;
  				line2.x1 = tmp;
  				tmp = line1.y1;
  				line1.y1 = line2.y1;
  				line2.y1 = tmp;

  				boolean stillIntersects = line1.intersectsLine(line2);  				

  				tmp = line1.x1;
  				line1.x1 = line2.x1;
  				line2.x1 = tmp;
  				tmp = line1.y1;
  				line1.y1 = line2.y1;
  				line2.y1 = tmp;

  				if (stillIntersects)
  				{
					float dx1 = line1.x1 - line1.x2;
					float dy1 = line1.y1 - line1.y2;
					float dx2 = line2.x1 - line2.x2;
					float dy2 = line2.y1 - line2.y2;
					float dx3 = line2.x1 - line1.x2;
					float dy3 = line2.y1 - line1.y2;
					float dx4 = line1.x1 - line2.x2;
					float dy4 = line1.y1 - line2.y2;
					dx1 *= dx1;
					dy1 *= dy1;
					dx2 *= dx2;
					dy2 *= dy2;
					dx3 *= dx3;
					dy3 *= dy3;
					dx4 *= dx4;
					dy4 *= dy4;
					return (dx1 + dy1 + dx2 + dy2) > (dx3 + dy3 + dx4 + dy4);
				}
				else
					return true;
  			}
  			else
  				return false;
		}
		
		/**
		 * Checks unturned, horizontally centred texts in sort order. A label at tagX 10 with width
		 * 20 spans 0..20; a next label at tagX 25 with width 20 starts at 15, which is below 20,
		 * so this returns true.
		 */
		private boolean doesOverlap() {			
			int size = size();
			if (size <= 1)
				return false;
			
			float textX = Float.NEGATIVE_INFINITY;
			for (int i = 0; i < size; i++) 
			{
				TurnLabel label = get(i);
				float x = label.tag.tagX - label.width / 2;
				if (x < textX)
					return true;
				else
					textX = x + label.width;
			}
			
			return false;
		}
		
		/**
		 * Smallest rotation from the table at which text of height h, placed at neighbouring
		 * anchors dx apart, clears its neighbour, since the perpendicular gap between the slanted
		 * lines is dx times the sine of the angle.
		 */
		private float getMinAngle() {
			
			if (!_turnSmoothly)
				return HALF_PI;
			
			int size = size();
			if (size <= 1)
				return 0;

			float ret = 0;
			TurnLabel next = get(0);
			
			for (int i = 1; i < size; i++) 
			{
				TurnLabel current = next;
				next = get(i);
				float dx = next.tag.tagX - current.tag.tagX;
				float h = current.height;
				// No angle works when h exceeds dx, or when two anchors share an x, so the text is
				// turned fully.
				if ((h > dx) || (dx <= 0))
					return HALF_PI;
				ret = Math.max(ret, (float)Math.asin(h / dx));
			}

			// For example h 10 and dx 30 give asin of one third, about 0.34, which rounds up to
			// 0.3926991. ret is returned unrounded only if it exceeds every entry.
			for (int i = 0; i < ANGLES.length; i++)
				if (ANGLES[i] >= ret)
					return ANGLES[i];

			return ret;
		}
	}
	
	/**
	 * Same method handling as the turn pipeline, but the overlap passes move or remove label boxes
	 * rather than anchors.
	 */
	private Layout getLayoutDashUnderline(TagPart tagPart, Tag[] labels)
	{
		DashUnderlineStrategy right = new DashUnderlineStrategy();
		DashUnderlineStrategy left = new DashUnderlineStrategy();
		
		for (int i = 0; i < labels.length; i++) 
		{
			Tag tag = labels[i];
			
			// This must precede label construction, because the label constructors read tagX and
			// tagY.
			adaptTagPlacement(tag, tag.getText().height() + tag.getTop() + tag.getBottom());

			DashUnderlineLabel label = ((_style == STYLE_DASH) ? new DashLabel(tag, _dashLength) : new UnderlineLabel(tag));
			if (label.isLeft())
				left.add(label);
			else
				right.add(label);
		}
		
		if (_method == METHOD_MOVE)
		{
			left.moveOverlaps();
			right.moveOverlaps();
			left.removeIntersections();
			right.removeIntersections();
		}
		else if (_method == METHOD_REMOVE)				
		{
			left.removeOverlaps();
			right.removeOverlaps();
		}

		DefaultLayout layout = new DefaultLayout();
		
		addPathes(right, layout);
		addPathes(left, layout);
		addTexts(right, layout);
		addTexts(left, layout);
		
		return layout;
	}
	
	/**
	 * Pushes the anchor outward along its direction. DASH moves it by half the height, outward in
	 * both y directions; UNDERLINE moves it by the full height, and only for downward tags. With
	 * direction (0.6, 0.8) and height 20, DASH adds 4.8 to x and 6.4 to y, and UNDERLINE adds 9.6
	 * and 12.8. A zero directionY moves nothing.
	 */
	private void adaptTagPlacement(Tag tag, float height) {
		if (_style == STYLE_DASH)
		{
			if (tag.directionY > 0)
			{
				tag.tagX += tag.directionX * tag.directionY * height / 2;
				tag.tagY += tag.directionY * tag.directionY * height / 2;
			}
			else
			{
				tag.tagX -= tag.directionX * tag.directionY * height / 2;
				tag.tagY -= tag.directionY * tag.directionY * height / 2;
			}
		}
		else if (_style == STYLE_UNDERLINE)
		{
			if (tag.directionY > 0)
			{
				tag.tagX += tag.directionX * tag.directionY * height;
				tag.tagY += tag.directionY * tag.directionY * height;
			}
		}
	}
	
	/**
	 * Each path runs from target to the placement point, then along the dash or underline to the
	 * line end.
	 */
	private void addPathes(DashUnderlineStrategy layoutStrategy, DefaultLayout layout)
	{
		for (int i = 0; i < layoutStrategy.size(); i++) 
		{
			DashUnderlineLabel label = layoutStrategy.get(i);
			
			if (label.tag.getPen() != null)
			{
				GeneralPath path = new GeneralPath();
				path.moveTo(label.tag.targetX, label.tag.targetY);
				path.lineTo(label.getPlacementX(), label.getPlacementY());
				path.lineTo(label.getLineEndX(), label.getLineEndY());
				
				layout.addLines(path, label.tag.getPen(), label.tag.getPerspective());
			}
		}
	}
	
	private void addTexts(DashUnderlineStrategy layoutStrategy, DefaultLayout layout)
	{
		for (int i = 0; i < layoutStrategy.size(); i++) 
		{
			DashUnderlineLabel label = layoutStrategy.get(i);
			// The text point is the text's top-left corner and the text is never rotated.
			layout.addText(label.tag.getText(), label.tag.getTextLook(), label.getTextX(), label.getTextY(), BasicTagManager.LEFT, BasicTagManager.TOP, 0.0, label.tag.getPerspective());
		}
	}
	
	/**
	 * x and y are the top-left corner of the padded text box; the move and swap passes change
	 * these, not the tag.
	 */
	private static abstract class DashUnderlineLabel implements Comparable {
		public Tag tag;
		public boolean isLeft;
		public boolean isLow;
		
		public float x;
		public float y;
		public float width;
		public float height;
		
		public DashUnderlineLabel(Tag tag) {
			this.tag = tag;
			isLeft = (tag.directionX < 0);
			isLow = (tag.directionY > 0);
			width = tag.getText().width() + tag.getLeft() + tag.getRight();
			height = tag.getText().height() + tag.getTop() + tag.getBottom();
			x = tag.tagX;
			y = tag.tagY;
		}
		
		public abstract float getPlacementX();
		
		public abstract float getPlacementY();
		
		public abstract float getLineEndX();
		
		public abstract float getLineEndY();

		public float getTextX() {
			return x + tag.getLeft();
		}

		public float getTextY() {
			return y + tag.getTop();
		}

		public boolean isLeft() {
			return isLeft;
		}

		public boolean isLow() {
			return isLow;
		}

		public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
			out.x = x;
			out.y = y;
			out.width = width;
			out.height = height;
			return out;
		}
		
		/**
		 * Left labels come before right labels, then labels are ordered by ascending y. On equal
		 * y, larger x comes first when exactly one of isLeft and isLow holds, and smaller x first
		 * otherwise.
		 */
		public int compareTo(Object o) {
			DashUnderlineLabel other = (DashUnderlineLabel)o;

			if (isLeft != other.isLeft)
				return (isLeft) ? -1 : 1;
				
			if (y < other.y)
				return -1;
			else if (y > other.y)
				return 1;

			if (x < other.x)
				return (isLeft ^ isLow) ? 1 : -1;  
			else if (x > other.x)
				return (isLeft ^ isLow) ? -1 : 1;  
			else
				return 0;
		}
	}
	
	/**
	 * Box sits dashLength beyond the anchor and is vertically centred on it. A left label at tagX
	 * 100 with width 40 and dash 5 gets x 55, a placement x of 100 and a line end of 95.
	 */
	private static class DashLabel extends DashUnderlineLabel {
		private float _dashLength;
		
		public DashLabel(Tag tag, float dashLen) {
			super(tag);
			_dashLength = dashLen;
			x = isLeft ? tag.tagX - width - _dashLength : tag.tagX + _dashLength;
			y = tag.tagY - tag.getText().height() / 2 - tag.getTop();
		}
			
		public float getPlacementX() {
			return isLeft ? x + width + _dashLength : x - _dashLength;
		}

		public float getPlacementY() {
			return y + tag.getTop() + tag.getText().height() / 2;
		}

		public float getLineEndX() {
			return isLeft ? x + width : x;
		}

		public float getLineEndY() {
			return getPlacementY();
		}
	}
	
	/**
	 * Box sits just above the anchor. A right label at (100, 50) with width 40, height 12 and
	 * right padding 2 gets x 100 and y 38; its underline runs from (100, 50) to (138, 50).
	 */
	private static class UnderlineLabel extends DashUnderlineLabel {		
		public UnderlineLabel(Tag tag) {
			super(tag);
			x = isLeft ? tag.tagX - width : tag.tagX;
			y = tag.tagY - height;
		}
		
		public float getPlacementX() {
			return isLeft ? x + width : x;
		}

		public float getPlacementY() {
			return y + height;
		}

		public float getLineEndX() {
			return isLeft ? x + tag.getLeft() : x + width - tag.getRight();
		}

		public float getLineEndY() {
			return getPlacementY();
		}
	}
	
	private class DashUnderlineStrategy {
		private ArrayList _dashUnderlineLabels = new ArrayList();
			
		public void add(DashUnderlineLabel label) {
			_dashUnderlineLabels.add(label);
		}
		
		public int size() {
			return _dashUnderlineLabels.size();
		}
		
		public DashUnderlineLabel get(int index) {
			return (DashUnderlineLabel)_dashUnderlineLabels.get(index);
		}
		
		/**
		 * Sorts first, then makes the same greedy pass against the last kept box as
		 * TurnStrategy.removeOverlaps.
		 */
		public void removeOverlaps() {
			if (_dashUnderlineLabels.size() <= 1)
				return;

			Collections.sort(_dashUnderlineLabels);
			
			Rectangle2D.Float last = new Rectangle2D.Float();
			Rectangle2D.Float current = new Rectangle2D.Float();
			last = get(0).getBounds(last);
			
			for (int i = 1; i < size(); i++) 
			{
				current = get(i).getBounds(current);
				if (current.intersects(last))
					_dashUnderlineLabels.remove(i--);
				else
					last.setRect(current);
			}
		}
		
		/**
		 * Splits the sorted list at center, then pushes boxes before it upward and boxes after it
		 * downward, away from the centre.
		 */
		public void moveOverlaps() {
			if (_dashUnderlineLabels.size() <= 1)
				return;

			Collections.sort(_dashUnderlineLabels);
		
			// center ends as the last index of the leading run of non-low labels, or 0 if the
			// first label is low; for low flags false, false, true, true it is 1.
			int center = 0;
			for (int i = 0; i < size(); i++) 
			{
				DashUnderlineLabel label = get(i);
				if (label.isLow())
					break;
				center = i;
			}
			
			boolean shift = false;
			
			for (int i = center - 1; i >= 0; i--)
			{
				DashUnderlineLabel current = get(i);
				float y = getUpperMinY(i + 1, center, current);
				if (current.y > y)
				{
					current.y = y;
					shift = true;
				}
			}
			
			for (int i = center + 1; i < size(); i++)
			{
				DashUnderlineLabel current = get(i);
				float y = getLowerMinY(i - 1, center, current);
				if (current.y < y)
				{
					current.y = y;
					shift = true;
				}
			}
			
			// Only when every anchor and target share one x is the whole group pushed horizontally
			// outward.
			if (shift && allXEqual())
				for (int i = 0; i < size(); i++)
				{
					DashUnderlineLabel current = get(i);
					if (current.isLeft())
						current.x -= _perpendicularMoveLength;
					else
						current.x += _perpendicularMoveLength;
				}
		}

		/**
		 * Caps current.y so its bottom stays above each box between start and center whose tag x
		 * lies on current's box side; for example, current height 12 and another box's y of 45 cap
		 * y at 33.
		 */
		private float getUpperMinY(int start, int center, DashUnderlineLabel current) {
			float y = current.y;

			if (current.isLeft())
				for (int i = start; i <= center; i++)
				{
					DashUnderlineLabel other = get(i);
					if (current.x < other.tag.tagX)
						y = Math.min(y, other.y - current.height);
				}
			else
				for (int i = start; i <= center; i++)
				{
					DashUnderlineLabel other = get(i);
					if (current.x + current.width > other.tag.tagX)
						y = Math.min(y, other.y - current.height);
				}
								
			return y;
		}

		/**
		 * Mirror of getUpperMinY: raises current.y to at least the bottom of each qualifying box
		 * between center and start.
		 */
		private float getLowerMinY(int start, int center, DashUnderlineLabel current) {
			float y = current.y;

			if (current.isLeft)
				for (int i = start; i >= center; i--)
				{
					DashUnderlineLabel other = get(i);
					if (current.x < other.tag.tagX)
						y = Math.max(y, other.y + other.height);
				}
			else
				for (int i = start; i >= center; i--)
				{
					DashUnderlineLabel other = get(i);
					if (current.x + current.width > other.tag.tagX)
						y = Math.max(y, other.y + other.height);
				}
								
			return y;
		}

		/**
		 * Needs at least two labels, and every tagX and targetX equal to the first targetX.
		 */
		private boolean allXEqual() {
			int size = size();
			if (size <= 1)
				return false;
			
			DashUnderlineLabel current = get(0);
			float x = current.tag.targetX;

			if (x != current.tag.tagX)
				return false;

			for (int i = 1; i < size; i++)
			{
				current = get(i);
				
				if (x != current.tag.targetX)
					return false;
				
				if (x != current.tag.tagX)
					return false;
			}

			return true;
		}
 
		/**
		 * Same pass structure as TurnStrategy.removeIntersections, but lines start at placement
		 * points and the boxes' top-left corners are exchanged instead of the tag anchors.
		 */
		private void removeIntersections() {
			int size = size();
			if (size <= 1)
				return;
				
	  		Line2D.Float line1 = new Line2D.Float();
	  		Line2D.Float line2 = new Line2D.Float();
	  		
	  		for (int count = 0; count < size; count++)
	  		{
	  			boolean done  = true;
		  		for (int i = 0; i < size; i++)
		  		{
		  			DashUnderlineLabel currentI = get(i);
	
		  			for (int j = i + 1; j < size; j++)
		  			{
		  				DashUnderlineLabel currentJ = get(j);
		  				
		  				line1.x1 = currentI.getPlacementX();
		  				line1.y1 = currentI.getPlacementY();
		  				line1.x2 = currentI.tag.targetX;
		  				line1.y2 = currentI.tag.targetY;
		  				line2.x1 = currentJ.getPlacementX();
		  				line2.y1 = currentJ.getPlacementY();
		  				line2.x2 = currentJ.tag.targetX;
		  				line2.y2 = currentJ.tag.targetY;
		  				
		  				if ((line1.x1 != line1.x2) || (line1.y1 != line1.y2))
		  					if ((line2.x1 != line2.x2) || (line2.y1 != line2.y2))
			  					if (shouldSwap(line1, line2))
								{
									float tmp = currentI.x;
									currentI.x = currentJ.x;
									currentJ.x = tmp;
									tmp = currentI.y;
									currentI.y = currentJ.y;
									currentJ.y = tmp;
									done = false;
								}
					}
				}
							
				if (done)
					return;
			}
		}

		/**
		 * Same test as TurnStrategy.shouldSwap, with the same temporary exchange and restore of
		 * start points.
		 */
		private boolean shouldSwap(Line2D.Float line1, Line2D.Float line2) {
  			if (line1.intersectsLine(line2))
  			{
  				float tmp = line1.x1;
  				line1.x1 = line2.x1;
  				line2.x1 = tmp;
  				tmp = line1.y1;
  				line1.y1 = line2.y1;
  				line2.y1 = tmp;

  				boolean stillIntersects = line1.intersectsLine(line2);  				

  				tmp = line1.x1;
  				line1.x1 = line2.x1;
  				line2.x1 = tmp;
  				tmp = line1.y1;
  				line1.y1 = line2.y1;
  				line2.y1 = tmp;

  				if (stillIntersects)
  				{
					float dx1 = line1.x1 - line1.x2;
					float dy1 = line1.y1 - line1.y2;
					float dx2 = line2.x1 - line2.x2;
					float dy2 = line2.y1 - line2.y2;
					float dx3 = line2.x1 - line1.x2;
					float dy3 = line2.y1 - line1.y2;
					float dx4 = line1.x1 - line2.x2;
					float dy4 = line1.y1 - line2.y2;
					dx1 *= dx1;
					dy1 *= dy1;
					dx2 *= dx2;
					dy2 *= dy2;
					dx3 *= dx3;
					dy3 *= dy3;
					dx4 *= dx4;
					dy4 *= dy4;
					return (dx1 + dy1 + dx2 + dy2) > (dx3 + dy3 + dx4 + dy4);
				}
				else
					return true;
  			}
  			else
  				return false;
		}
		
	}
	
}
