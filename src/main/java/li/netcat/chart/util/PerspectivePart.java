/*
 * Wraps another chart part and gives its layout a pseudo-3D look by extruding outlines along a
 * vanishing vector. When the wrapped layout can be iterated, each element goes to one of three
 * layers: a background layer shifted by the full vector, a panel of side faces built from the
 * outlines of perspective area and line elements, or a flat front layer. The panel splits crossing
 * segments, orders the faces so those behind paint first, shades flat colours by a light vector
 * and outlines only the edges chosen by per-line flags. Painting runs back, panel, front.
 */
package li.netcat.chart.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import li.netcat.chart.Chart;
import li.netcat.chart.ChartConstants;
import li.netcat.chart.Layout;
import li.netcat.chart.LogicalPoint;
import li.netcat.chart.Part;
import li.netcat.chart.util.elem.AreaElement;
import li.netcat.chart.util.elem.Element;
import li.netcat.chart.util.elem.ElementIterator;
import li.netcat.chart.util.elem.ElementLayout;
import li.netcat.chart.util.elem.LinesElement;
import li.netcat.chart.util.elem.TextElement;

public class PerspectivePart extends AbstractPart {

   /**
    * Outline flag for the first bound edge of a line.
    */
   private static final int FLAG_BOUND1 = 0x01;

   /**
    * Outline flag for the background edge of a line.
    */
   private static final int FLAG_BACKGROUND = 0x02;

   /**
    * Outline flag for the second bound edge of a line.
    */
   private static final int FLAG_BOUND2 = 0x04;

   /**
    * Outline flag for the foreground edge of a line.
    */
   private static final int FLAG_FOREGROUND = 0x08;


   /**
    * The decorated part.
    */
   private Part _part;

   /**
    * The vanishing point.
    */
   private float _vanishingX = 10.0f;
   /**
    * Offset from each front vertex to its back copy; since AWT's y grows downward, the defaults
    * move the back plane 10 right and 10 up.
    */
   private float _vanishingY = -10.0f;

   /**
    * Light vector. Its dot product with a face's unit normal, truncated, is added to each colour
    * channel of a flat fill.
    */
   private int _lightX = 30;
   private int _lightY = -50;

   private float _flatness = 0.2f;

   public PerspectivePart(Part part) {
      if (null == part) {
         throw new NullPointerException();
      }

      _part = part;
   }

   /**
    * Gets the horizontal component of the light vector.
    */
   public int getLightX() {
      return _lightX;
   }

   /**
    * Gets the vertical component of the light vector.
    */
   public int getLightY() {
      return _lightY;
   }

   /**
    * Sets the light vector.
    */
   public void setLight(int lightX, int lightY) {
      _lightX = lightX;
      _lightY = lightY;

      invalidate();
   }

   /**
    * Gets the horizontal component of the vanishing point.
    */
   public float getVanishingPointX() {
      return _vanishingX;
   }

   /**
    * Gets the vertical component of the vanishing point.
    */
   public float getVanishingPointY() {
      return _vanishingY;
   }

   /**
    * Sets the vanishing point.
    */
   public void setVanishingPoint(float vanishingX, float vanishingY) {
      _vanishingX = vanishingX;
      _vanishingY = vanishingY;

      invalidate();
   }

   /**
    * Only an IteratableLayout can be split into elements; any other layout is returned as is,
    * without perspective.
    */
   public Layout getLayout(Graphics g) {
      Layout inner = _part.getLayout(g);

      if (inner instanceof IteratableLayout) {
         return new PerspectiveLayout((IteratableLayout) inner);
      }

      return inner;
   }

   public void setChart(Chart chart) {
      super.setChart(chart);

      _part.setChart(chart);
   }


   private class PerspectiveLayout implements Layout {

      private ElementLayout _front = new ElementLayout();
      private PerspectivePanel _middle;
      private ElementLayout _back;

      public PerspectiveLayout(IteratableLayout layout) {
         _middle = new PerspectivePanel();
         _back = new ElementLayout();

         for (ElementIterator ii = layout.getElements(); !ii.isDone(); ii.next()) {
            Element element = ii.currentElement();
            float translateX = ii.currentTranslateX();
            float translateY = ii.currentTranslateY();
            Object perspective = element.getPerspective();

            // Perspective values are compared by identity with the constants. Background elements
            // move by the full vanishing vector onto the back plane.
            if (perspective == ChartConstants.BACKGROUND) {
               _back.addElement(element, translateX + _vanishingX, translateY + _vanishingY);
            } else if (perspective == ChartConstants.PERSPECTIVE) {
               // An area or line outline becomes extruded faces that ask for side and back edges.
               // The element itself is also kept in front, where it is painted over the faces'
               // near ends.
               if (element instanceof AreaElement) {
                  AreaElement areaElement = (AreaElement) element;
                  _middle.addLines(areaElement.getArea(), areaElement.getPen(), FLAG_BOUND1 | FLAG_BACKGROUND | FLAG_BOUND2, translateX, translateY);
                  _front.addElement(element, translateX, translateY);
               } else if (element instanceof LinesElement) {
                  LinesElement linesElement = (LinesElement) element;
                  _middle.addLines(linesElement.getLines(), linesElement.getPen(), FLAG_BOUND1 | FLAG_BACKGROUND | FLAG_BOUND2, translateX, translateY);
                  _front.addElement(element, translateX, translateY);
               } else if (element instanceof TextElement) {
                  // Half the vanishing vector places text midway between the front and back
                  // planes.
                  _front.addElement(element, translateX + _vanishingX / 2f, translateY + _vanishingY / 2f);
               } else {
                  _front.addElement(element, translateX, translateY);
               }
            } else {
               _front.addElement(element, translateX, translateY);
            }
         }
      }

      public Rectangle getBounds() {
         Rectangle bounds = _back.getBounds();

         // An empty panel is skipped because its flat bounds still hold the initial empty
         // rectangle at the origin, which would pull the union toward (0,0).
         if (!_middle._lines.isEmpty()) bounds.add(_middle.getBounds());
         bounds.add(_front.getBounds());

         return bounds;
      }

      public void paint(Graphics g) {
         _back.paint(g);
         _middle.paint(g);
         _front.paint(g);
      }

      /**
       * Hit testing uses only the front layer; shifted background elements and faces are not
       * searched.
       */
      public LogicalPoint getLogicalPoint(Point p) {
         return _front.getLogicalPoint(p);
      }
   }


   /**
    * Stores flattened outline segments as Line objects, split so that no two stored segments cross
    * in their interiors. Each one is painted as the quadrilateral between the segment and its copy
    * moved by the vanishing vector.
    */
   private class PerspectivePanel {

      private ArrayList _lines = new ArrayList();

      private Rectangle2D.Float _flatBounds = new Rectangle2D.Float();

      /**
       * The face area is the union of the front bounds and the same box moved by the vanishing
       * vector, rounded outward to whole pixels. Flat bounds (0,0,10,5) with vector (10,-10) span
       * x 0..20 and y -10..5, giving Rectangle(0,-10,20,15).
       */
      public Rectangle getBounds() {
         Rectangle2D.Float bounds2D = new Rectangle2D.Float(_flatBounds.x + _vanishingX, _flatBounds.y + _vanishingY, _flatBounds.width, _flatBounds.height);
         bounds2D.add(_flatBounds);

         int ix = (int) Math.floor(bounds2D.x);
         int iy = (int) Math.floor(bounds2D.y);
         int iwidth = (int) Math.ceil(bounds2D.x + bounds2D.width) - ix;
         int iheight = (int) Math.ceil(bounds2D.y + bounds2D.height) - iy;

         return new Rectangle(ix, iy, iwidth, iheight);
      }

      /**
       * Adds each flattened segment through addLine with the translation applied. A flattening
       * iterator yields only move, line and close segments, so the final else closes back to the
       * last move point.
       */
      public void addLines(Shape area, Pen pen, int flags, float translateX, float translateY) {
         float[] coords = new float[2];
         float movex = 0f, movey = 0f, linex = 0f, liney = 0f;

         // For a HotspotPath the caller's side-edge bits are masked away. A side edge is requested
         // at a segment end only where isHotspot is true, and isHotspot is asked with the
         // untranslated coordinates. The move point's state is kept so that the closing segment
         // can mark its end too.
         if (area instanceof HotspotPath) {
            HotspotPath hotspots = (HotspotPath) area;

            flags &= FLAG_FOREGROUND | FLAG_BACKGROUND;

            boolean lineIsHot = false, moveIsHot = false;
            for (PathIterator ii = hotspots.getPathIterator(null, _flatness); !ii.isDone(); ii.next()) {
               float newx, newy;
               boolean newIsHot;
               int currentFlags;
               int type = ii.currentSegment(coords);

               if (type == PathIterator.SEG_MOVETO) {
                  movex = coords[0] + translateX;
                  movey = coords[1] + translateY;
                  linex = movex;
                  liney = movey;
                  moveIsHot = hotspots.isHotspot(coords[0], coords[1]);
                  lineIsHot = moveIsHot;
               } else if (type == PathIterator.SEG_LINETO) {
                  newx = coords[0] + translateX;
                  newy = coords[1] + translateY;
                  newIsHot = hotspots.isHotspot(coords[0], coords[1]);
                  currentFlags = flags;

                  if (lineIsHot) {
                     currentFlags |= FLAG_BOUND1;
                  }
                  if (newIsHot) {
                     currentFlags |= FLAG_BOUND2;
                  }

                  addLine(linex, liney, newx, newy, pen, currentFlags);

                  linex = newx;
                  liney = newy;
                  lineIsHot = newIsHot;
               } else {
                  newx = movex;
                  newy = movey;
                  newIsHot = moveIsHot;
                  currentFlags = flags;

                  if (lineIsHot) {
                     currentFlags |= FLAG_BOUND1;
                  }
                  if (newIsHot) {
                     currentFlags |= FLAG_BOUND2;
                  }

                  addLine(linex, liney, newx, newy, pen, currentFlags);

                  linex = newx;
                  liney = newy;
                  lineIsHot = newIsHot;
               }
            }
         } else {
            for (PathIterator ii = area.getPathIterator(null, _flatness); !ii.isDone(); ii.next()) {
               float newx, newy;
               int type = ii.currentSegment(coords);

               if (type == PathIterator.SEG_MOVETO) {
                  movex = coords[0] + translateX;
                  movey = coords[1] + translateY;
                  linex = movex;
                  liney = movey;
               } else if (type == PathIterator.SEG_LINETO) {
                  newx = coords[0] + translateX;
                  newy = coords[1] + translateY;

                  addLine(linex, liney, newx, newy, pen, flags);

                  linex = newx;
                  liney = newy;
               } else {
                  newx = movex;
                  newy = movey;

                  addLine(linex, liney, newx, newy, pen, flags);

                  linex = newx;
                  liney = newy;
               }
            }
         }
      }

      /**
       * Zero-length segments are dropped, since a Line of zero length would divide by zero when it
       * builds its normal.
       */
      public void addLine(float x1, float y1, float x2, float y2, Pen pen, int flags) {
         if (x1 == x2 && y1 == y2) {
            return;
         }

         // The bounds take the unsplit endpoints, since all pieces lie on that segment. The first
         // line starts them, so they do not reach back to the origin.
         if (_lines.isEmpty()) _flatBounds.setRect(x1, y1, 0, 0);
         addLine(x1, y1, x2, y2, pen, flags, 0);

         _flatBounds.add(x1, y1);
         _flatBounds.add(x2, y2);
      }

      /**
       * Splits the segment at the first stored line from index on that it crosses, then recurses
       * on both halves from i+1. Earlier lines were already tested, and line i meets each half
       * only at the split point, which linesIntersect does not count. The halves get FLAG_BOUND2
       * and FLAG_BOUND1 at the split, so a side edge is drawn there; only segments that cross
       * nothing are stored.
       */
      private void addLine(float x1, float y1, float x2, float y2, Pen pen, int flags, int index) {
         for (int i = index; i < _lines.size(); i++) {
            Line line = (Line) _lines.get(i);
            
            if (line.intersects(x1, y1, x2, y2)) {
               Point2D.Float p = getIntersection(x1, y1, x2 - x1, y2 - y1,
                     line.x1, line.y1, line.x2 - line.x1, line.y2 - line.y1);
               
               
               addLine(x1, y1, p.x, p.y, pen, flags | FLAG_BOUND2, i+1);
               addLine(p.x, p.y, x2, y2, pen, flags | FLAG_BOUND1, i+1);

               return;
            }
         }

         _lines.add(new Line(x1, y1, x2, y2, pen, flags));
      }
      
      /**
       * Solves (x1,y1)+a(dx1,dy1) = (x2,y2)+b(dx2,dy2) for b and returns the point on the stored
       * line. For (0,0)-(10,0) against (5,-5)-(5,5): b = (10*-5 + 0)/(0 - 10*10) = 0.5, which
       * gives the point (5,0). The denominator is zero only for parallel segments, which
       * linesIntersect never reports as crossing.
       */
      private Point2D.Float getIntersection(float x1, float y1, float dx1, float dy1, float x2, float y2, float dx2, float dy2) {
         float b = (dx1 * (y2 - y1) + dy1 * (x1 - x2)) / (dx2 * dy1 - dy2 * dx1);
         
         return new Point2D.Float(x2 + b * dx2, y2 + b * dy2);
      }

      /**
       * Draws each face in getSortedList order as the quadrilateral front start, front end, back
       * end, back start, reusing one path that is reset after every face.
       */
      public void paint(Graphics g) {
         Graphics2D g2 = (Graphics2D) g;
         GeneralPath path = new GeneralPath();
         List lines = getSortedList();

         for (int i = 0; i < lines.size(); i++) {
            Line line = (Line) lines.get(i);

            float x3 = line.x2 + _vanishingX;
            float y3 = line.y2 + _vanishingY;
            float x4 = line.x1 + _vanishingX;
            float y4 = line.y1 + _vanishingY;

            path.moveTo(line.x1, line.y1);
            path.lineTo(line.x2, line.y2);
            path.lineTo(x3, y3);
            path.lineTo(x4, y4);
            path.closePath();

            Paint paint = line.pen.getFillPaint();

            if (paint != null) {
               if (paint instanceof Color) {
                  // Light is the normal dotted with the light vector, negated when the normal
                  // points along the vanishing vector. For (0,0)-(10,0) the normal is (0,-1), so
                  // light = -1*-50 = 50; (0,-1)·(10,-10) = 10 > 0, so the sign flips and the
                  // colour is darkened by 50.
                  float light = line.nx * _lightX + line.ny * _lightY;

                  if ((line.nx * _vanishingX + line.ny * _vanishingY) > 0f) {
                     light = -light;
                  }

                  paint = deriveColor((Color) paint, light);
               }

               g2.setPaint(paint);
               g2.fill(path);
            }

            Stroke stroke = line.pen.getStroke();
            Paint linePaint = line.pen.getOutlinePaint();

            // An outline needs a flag, an outline paint and a stroke. Unflagged edges are skipped
            // with moveTo, so one path can hold any subset of the front edge from start to end,
            // the end side (BOUND2), the back edge (BACKGROUND) and the start side (BOUND1).
            if (line.flags != 0 && linePaint != null && stroke != null) {
               path.reset();
               g2.setPaint(linePaint);
               g2.setStroke(stroke);

               path.moveTo(line.x1, line.y1);

               if ((line.flags & FLAG_FOREGROUND) != 0) {
                  path.lineTo(line.x2, line.y2);
               } else {
                  path.moveTo(line.x2, line.y2);
               }

               if ((line.flags & FLAG_BOUND2) != 0) {
                  path.lineTo(x3, y3);
               } else {
                  path.moveTo(x3, y3);
               }

               if ((line.flags & FLAG_BACKGROUND) != 0) {
                  path.lineTo(x4, y4);
               } else {
                  path.moveTo(x4, y4);
               }

               if ((line.flags & FLAG_BOUND1) != 0) {
                  path.lineTo(line.x1, line.y1);
               }

               g2.draw(path);
            }
               
            path.reset();
         }
      }

      /**
       * Builds the paint order: each line is preceded by every remaining line that underlaps it,
       * found recursively by enqueue. Array slots are nulled as lines are taken, so each line is
       * queued once and _lines keeps its insertion order.
       */
      private List getSortedList() {
         Line[] lines = (Line[]) _lines.toArray(new Line[_lines.size()]);
         ArrayList result = new ArrayList(lines.length);

         for (int i = 0; i < lines.length; i++) {
            Line line = lines[i];

            if (line != null) {
               lines[i] = null;
               line.enqueue(lines, i + 1, result);
            }
         }

         return result;
      }

      /**
       * Adds the truncated light value to each channel and clamps to 0..255; the result is opaque.
       * Color(200,100,20) with light -50.7 gives (150,50,0).
       */
      private Color deriveColor(Color original, float light) {
         int add = (int) light;
         int r = original.getRed() + add;
         int g = original.getGreen() + add;
         int b = original.getBlue() + add;

         return new Color(Math.min(Math.max(0, r), 0xff), Math.min(Math.max(0, g), 0xff), Math.min(Math.max(0, b), 0xff));
      }
   }


   private class Line {

      public float x1, x2, y1, y2, nx, ny;
      public Pen pen;
      public int flags;

      public Line(float x1, float y1, float x2, float y2, Pen pen, int flags) {
         this.x1 = x1;
         this.x2 = x2;
         this.y1 = y1;
         this.y2 = y2;
         this.pen = pen;
         this.flags = flags;

         float dx = x2 - x1;
         float dy = y2 - y1;
         float length = (float) Math.sqrt(dx * dx + dy * dy);

         // The normal is (dy,-dx) divided by the length, so it has unit length; for (0,0)-(10,0)
         // it is (0,-1).
         this.nx = dy / length;
         this.ny = -dx / length;
      }

      public boolean intersects(float x1, float y1, float x2, float y2) {
         return linesIntersect(this.x1, this.y1, this.x2, this.y2, x1, y1, x2, y2);
      }

      /**
       * Moves every later line that underlaps this one ahead of it, each with its own underlapping
       * lines placed first, and then appends this line. The nested call scans from this call's
       * index, so slots between index and i are checked again.
       */
      public void enqueue(Line[] lines, int index, ArrayList queue) {
         for (int i = index; i < lines.length; i++) {
            Line other = lines[i];

            if (other != null && other.underlaps(this)) {
               lines[i] = null;

               other.enqueue(lines, index, queue);
            }
         }

         queue.add(this);
      }

      public boolean underlaps(Line other) {
         return underlaps(other.x1, other.y1, other.x2, other.y2);
      }

      /**
       * True when this face's four edges cross the other line's front segment, or when this face's
       * back edge crosses the other's two side edges or the side edge drawn from its midpoint.
       */
      private boolean underlaps(float x1, float y1, float x2, float y2) {
         return linesIntersect(this.x1, this.y1, this.x2, this.y2, x1, y1, x2, y2) ||
                linesIntersect(this.x1, this.y1, this.x1 + _vanishingX, this.y1 + _vanishingY, x1, y1, x2, y2) ||
                linesIntersect(this.x1 + _vanishingX, this.y1 + _vanishingY, this.x2 + _vanishingX, this.y2 + _vanishingY, x1, y1, x2, y2) ||
                linesIntersect(this.x2, this.y2, this.x2 + _vanishingX, this.y2 + _vanishingY, x1, y1, x2, y2) ||
                linesIntersect(this.x1 + _vanishingX, this.y1 + _vanishingY, this.x2 + _vanishingX, this.y2 + _vanishingY, x1, y1, x1 + _vanishingX, y1 + _vanishingY) ||
                linesIntersect(this.x1 + _vanishingX, this.y1 + _vanishingY, this.x2 + _vanishingX, this.y2 + _vanishingY, x2, y2, x2 + _vanishingX, y2 + _vanishingY) ||
                linesIntersect(this.x1 + _vanishingX, this.y1 + _vanishingY, this.x2 + _vanishingX, this.y2 + _vanishingY, (x1 + x2) / 2f, (y1 + y2) / 2f, (x1 + x2) / 2f + _vanishingX, (y1 + y2) / 2f + _vanishingY);
      }

      /**
       * Strict crossing test: each segment's ends must lie on opposite sides of the other.
       * Touching ends, near misses within the tolerance and collinear segments all count as no
       * crossing.
       */
      private boolean linesIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
         return (getRelativeDirection(x1, y1, x2, y2, x3, y3) *
                 getRelativeDirection(x1, y1, x2, y2, x4, y4) < 0) &&
                (getRelativeDirection(x3, y3, x4, y4, x1, y1) *
                 getRelativeDirection(x3, y3, x4, y4, x2, y2) < 0);
      }
      
      /**
       * Sign of the cross product of the point offset with the segment direction, with magnitudes
       * up to 0.1 treated as on the line. For (0,0)-(10,0), point (5,1) gives 5*0 - 1*10 = -10, so
       * the result is -1.
       */
      private int getRelativeDirection(float x1, float y1, float x2, float y2, float xp, float yp) {
         x2 -= x1;
         y2 -= y1;
         xp -= x1;
         yp -= y1;
         
         double ccw = xp * y2 - yp * x2;
         
         return ccw < -0.1f ? -1 : ccw > 0.1f ? 1 : 0;
      }
   }
}
