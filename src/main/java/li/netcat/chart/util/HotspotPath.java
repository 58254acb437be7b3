package li.netcat.chart.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

/**
 * Shape wrapping a GeneralPath that can have hotspots that are matched against
 * single points (no AABBs).
 *
 */
final class HotspotPath implements Shape {

    /**
     * Mirrors GeneralPath's winding rules so callers can pass them to the int constructor or
     * setWindingRule without importing GeneralPath.
     */
    public final static int WIND_EVEN_ODD = GeneralPath.WIND_EVEN_ODD;
    public final static int WIND_NON_ZERO = GeneralPath.WIND_NON_ZERO;

    /**
     * One shared probe used only as the lookup key in isHotspot; its fields are overwritten on
     * every call.
     */
    private final static Hotspot tmpHotspot = new Hotspot(0, 0);

    private GeneralPath _generalPath;
    /**
     * Holds Hotspot entries; adding the same coordinates twice keeps a single entry because
     * Hotspot defines equals and hashCode.
     */
    private HashSet _hotSpots = new HashSet();

    public HotspotPath() {
        _generalPath = new GeneralPath();
    }

    public HotspotPath(int rule) {
        _generalPath = new GeneralPath(rule);
    }

    private HotspotPath(GeneralPath path) {
        _generalPath = path;
    }

    /**
     * Adds hotspot to a path. A hotspot is matched against an active point
     * and requires an exact match.
     *
     * @param x The x coordinate of the hotspot.
     * @param y The y coordinate of the hotspot.
     */
    public void addHotspot(float x, float y) {
        // Hotspots are kept apart from the path geometry; moveTo, lineTo and the other path calls
        // never add one.
        _hotSpots.add(new Hotspot(x, y));
    }

    /**
     * Test if a point is a hotspot of this path.
     *
     * @param x The x coordinate of the hotspot.
     * @param y The y coordinate of the hotspot.
     */
    public boolean isHotspot(float x, float y) {
        // The lookup reuses the shared probe rather than allocating a Hotspot per query. A match
        // needs both floats to compare equal with ==, so 1.0f and 1.0000001f do not match.
        tmpHotspot.x = x;
        tmpHotspot.y = y;
        return _hotSpots.contains(tmpHotspot);
    }

    public boolean contains(double x, double y) {
        return _generalPath.contains(x, y);
    }

    public boolean contains(double x, double y, double w, double h) {
        return _generalPath.contains(x, y, w, h);
    }

    public boolean contains(Point2D p) {
        return _generalPath.contains(p);
    }

    public boolean contains(Rectangle2D r) {
        return _generalPath.contains(r);
    }

    public Rectangle getBounds() {
        return _generalPath.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return _generalPath.getBounds2D();
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return _generalPath.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return _generalPath.getPathIterator(at, flatness);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return _generalPath.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return _generalPath.intersects(r);
    }

    public void append(PathIterator pi, boolean connect) {
        _generalPath.append(pi, connect);
    }

    public void append(Shape s, boolean connect) {
        _generalPath.append(s, connect);
    }

    public Object clone() {
        // The copy wraps a cloned GeneralPath, built through the private constructor, and a copy
        // of the hotspots, so later edits to either path leave the other unchanged.
        HotspotPath path = new HotspotPath((GeneralPath)_generalPath.clone());
        path._hotSpots.addAll(_hotSpots);
        return path;
    }

    public void closePath() {
        _generalPath.closePath();
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        _generalPath.curveTo(x1, y1, x2, y2, x3, y3);
    }

    public Point2D getCurrentPoint() {
        return _generalPath.getCurrentPoint();
    }

    public int getWindingRule() {
        return _generalPath.getWindingRule();
    }

    public void lineTo(float x, float y) {
        _generalPath.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        _generalPath.moveTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        _generalPath.quadTo(x1, y1, x2, y2);
    }

    public void reset() {
        _generalPath.reset();
    }

    public void setWindingRule(int rule) {
        _generalPath.setWindingRule(rule);
    }

    private static class Hotspot {
        public float x;
        public float y;

        public Hotspot(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public int hashCode() {
            // Mixes both coordinates; y is scaled by 31 so swapping x and y usually changes the
            // hash.
            int h = Float.floatToIntBits(x);
            h ^= Float.floatToIntBits(y) * 31;
            return h;
        }

        public boolean equals(Object o) {
            Hotspot hotspot = (Hotspot)o;
            return x == hotspot.x && y == hotspot.y;
        }
    }
}
