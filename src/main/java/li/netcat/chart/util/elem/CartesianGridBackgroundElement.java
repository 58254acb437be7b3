/*
 * Places a grid background part in an element layout. The constructor keeps the requested
 * rectangle as the reported bounds. When its x or y is negative, that offset becomes a graphics
 * translation and painting starts from zero instead. paint translates, lets the part paint, then
 * translates back. contains is always false, so the lookup never picks this element.
 */
package li.netcat.chart.util.elem;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.CartesianGridBackgroundPart;


public class CartesianGridBackgroundElement extends Element {
	private Rectangle _bounds;
	private Rectangle paintBounds;
	private int translateX, translateY;
	private CartesianGridBackgroundPart cellBackground;

	
	public CartesianGridBackgroundElement(
			Object perspective, LogicalPoint point,
			CartesianGridBackgroundPart cellBackground,
			float x, float y, float width, float height) {
		super(perspective, point);
		
		_bounds = new Rectangle((int)x,(int)y,(int)width,(int)height);
		
		int myX = (int) x;
		int myY = (int) y;
		// Example: x = -5 gives translateX = -5 and a paint rectangle at x 0, which after
		// translation lands on x -5 again.
		if (myX < 0) {
			translateX = myX;
			myX = 0;
		}
		if (myY < 0) {
			translateY = myY;
			myY = 0;
		}
		
		paintBounds = new Rectangle(myX, myY, (int) width, (int) height);
		
		this.cellBackground = cellBackground;
	}
	
	public void paint(Graphics g) {
		g.translate(translateX, translateY);
		cellBackground.paint(g, paintBounds, 0, 0);
		g.translate(-translateX, -translateY);
	}
	
	public Rectangle2D.Float getBounds(Rectangle2D.Float out) {
		out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
		return out;
	}

	public boolean contains(Point p) {
		return false;
	}

}
