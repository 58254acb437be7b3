/*
 * Draws a ring chart in which each cell of the stack model becomes a segment of an annulus between
 * the inner and outer radius of its arc value location. getValueLocation takes the location from
 * the polar base class and pushes it outwards by any radial move stored for that cell. getLayout
 * orders the two angles of each location and hands them to createBow, which approximates the arcs
 * by polygons whose fineness follows the flatness. Changes to the flatness or the radial moves
 * call invalidate.
 */
package li.netcat.chart.util;

import java.awt.Graphics;
import java.awt.Shape;
import java.util.HashMap;

import li.netcat.chart.ChartModel;
import li.netcat.chart.Layout;
import li.netcat.chart.data.StackModel;

public class RingPart extends PolarGraphPart {
    
    /**
     * Radial offsets per cell, keyed by a pairing of row and column index; null until the first
     * setRadialMove, and getRadialMove then reads 0 for all cells.
     */
    private HashMap _radialMove;
    /**
     * Largest distance allowed between the true arc and the polygon edge replacing it, in the
     * units of the radii; smaller values give more segments.
     */
    private float _flatness = 0.1f;

    public RingPart(ChartModel chartModel) {
        this(chartModel, STACK_TYPE_STACKED_PERCENT);
    }

    public RingPart(ChartModel chartModel, int stackType) {
        super(stackType, STACK_STRATEGY_GROUP, true, RING);
        setChartModel(chartModel);
    }
    
    public float getFlatness() {
        return _flatness;
    }
    
    public void setFlatness(float flatness) {
        if (flatness < 0.001f) {
            throw new IllegalArgumentException("Argument flatness must be >= 0.001f. Illegal value: " + flatness);
        }
        // Setting the same value again does not invalidate the part.
        if (flatness == _flatness) {
            return;
        }
        _flatness = flatness;
        invalidate();
    }
    
    public void clearRadialMove() {
        if (_radialMove == null) {
            return;
        }
        _radialMove = null;
        invalidate();
    }
    
    public void setRadialMove(int rowIndex, int columnIndex, float move) {
        if (_radialMove == null) {
            _radialMove = new HashMap();
        }
        // The key is the Cantor pairing of the two indexes, distinct for each pair of non-negative
        // indexes: row 2 and column 1 give n = 3 and key 6 + 1 = 7.
        int n = rowIndex + columnIndex;
        _radialMove.put(new Integer((n * (n + 1)) / 2 + columnIndex), new Float(move));
        invalidate();
    }
    
    public float getRadialMove(int rowIndex, int columnIndex) {
        if (_radialMove == null) {
            return 0;
        }
        int n = rowIndex + columnIndex;
        Float value = (Float)_radialMove.get(new Integer((n * (n + 1)) / 2 + columnIndex));
        // Cells without an entry have no move.
        return value == null ? 0 : value.floatValue();
    }
    
    public ValueLocation getValueLocation(int rowIndex, int columnIndex) {
        ArcValueLocation valueLocation = (ArcValueLocation)super.getValueLocation(rowIndex, columnIndex);
        if (valueLocation == null) {
            return null;
        }
        float move = getRadialMove(rowIndex, columnIndex);
        // A zero move leaves the location from the base class untouched.
        if (move != 0) {
            valueLocation.moveRadial(move);
        }
        return valueLocation;
    }
    
    public Layout getLayout(Graphics graphics) {
        StackModel stackModel = getStackModel();
        int nrOfRows = stackModel.getRowCount();
        int nrOfColumns = stackModel.getColumnCount();
        if (nrOfRows > 0 && nrOfColumns > 0) {
            DefaultLayout layout = new DefaultLayout();
            GraphLook graphLook = getGraphLook();
            Object perspective = getPerspective();
            
            // Each cell gets its own area and pen; cells without a location are skipped.
            for (int rowIndex = 0; rowIndex < nrOfRows; rowIndex++) {
                for (int colIndex = 0; colIndex < nrOfColumns; colIndex++) {
                    ArcValueLocation valueLocation = (ArcValueLocation)getValueLocation(rowIndex, colIndex);
                    if (valueLocation != null) {
                        double fromAngle = valueLocation.getTrailAngle();
                        double toAngle = valueLocation.getLeadAngle();
                        // The bow is built from the smaller angle with a non-negative extent,
                        // whichever way the location runs.
                        if (fromAngle > toAngle) {
                            double tmp = fromAngle;
                            fromAngle = toAngle;
                            toAngle = tmp;
                        }
                        Shape area = createBow(
                                valueLocation.getCenterX(), 
                                valueLocation.getCenterY(), 
                                valueLocation.getInnerRadius(), 
                                valueLocation.getOuterRadius(), 
                                fromAngle, 
                                toAngle - fromAngle, 
                                _flatness, 
                                valueLocation.getStretch());
                        
                        DefaultLogicalPoint lp = new DefaultLogicalPoint(this, getChartModel(), rowIndex, colIndex);
                        layout.addArea(area, graphLook.getAreaChartPen(rowIndex, colIndex), perspective, lp);
                    }
                }
            }
            return layout;
        }
        return null;
    }
    
    private static Shape createBow(
        float cx, 
        float cy, 
        float r1, 
        float r2, 
        double start, 
        double extent, 
        float flatness, 
        float stretch) {
        
        // A negative extent is turned into the same arc described from its other end.
        if (extent < 0) {
            start += extent;
            extent = -extent;
        }
        
        double end = start + extent;
        
        // A full turn or more becomes two whole circles; with the even-odd rule the inner one is
        // cut out of the outer one, leaving an annulus.
        if (extent >= 2 * Math.PI) {
            HotspotPath path = new HotspotPath(HotspotPath.WIND_EVEN_ODD);
            addCircle(path, cx, cy, r1, flatness, stretch);
            addCircle(path, cx, cy, r2, flatness, stretch);
            return path;
        } else {
            HotspotPath path = new HotspotPath(HotspotPath.WIND_EVEN_ODD);
            // Each radius gets its own segment count, and vertices sit at whole multiples of the
            // segment angle counted from angle 0, so bows on the same radii lie on the same
            // polygon.
            int nrOfSegments1 = getNrOfSegments(r1, flatness);
            int nrOfSegments2 = getNrOfSegments(r2, flatness);
            double segmentAngle1 = 2 * Math.PI / nrOfSegments1;
            double segmentAngle2 = 2 * Math.PI / nrOfSegments2;
            int startIndex1 = (int)Math.floor(start / segmentAngle1);
            int startIndex2 = (int)Math.floor(start / segmentAngle2);
            double beforeStartAngle1 = startIndex1 * segmentAngle1;
            double beforeStartAngle2 = startIndex2 * segmentAngle2;
            // The start and end points are placed on the polygon edge rather than on the circle,
            // using getLength, so the ends of the bow line up with the edges between vertices.
            double length1 = getLength(r1, start, beforeStartAngle1, segmentAngle1);
            double length2 = getLength(r2, start, beforeStartAngle2, segmentAngle2);
            // Y is negated because screen y grows downwards, so angles run counter-clockwise on
            // screen; stretch scales only x, turning circles into ellipses.
            float x1 = cx + (float)(length1 * Math.cos(start) * stretch);
            float y1 = cy + (float)(length1 * -Math.sin(start));
            float x2 = cx + (float)(length2 * Math.cos(start) * stretch);
            float y2 = cy + (float)(length2 * -Math.sin(start));

            int endIndex1 = (int)Math.floor(end / segmentAngle1);
            int endIndex2 = (int)Math.floor(end / segmentAngle2);
            double beforeEndAngle1 = endIndex1 * segmentAngle1;
            double beforeEndAngle2 = endIndex2 * segmentAngle2;
            double length3 = getLength(r1, end, beforeEndAngle1, segmentAngle1);
            double length4 = getLength(r2, end, beforeEndAngle2, segmentAngle2);
            float x3 = cx + (float)(length3 * Math.cos(end) * stretch);
            float y3 = cy + (float)(length3 * -Math.sin(end));
            float x4 = cx + (float)(length4 * Math.cos(end) * stretch);
            float y4 = cy + (float)(length4 * -Math.sin(end));
            
            // The first subpath runs from the inner start out to the outer start, along the outer
            // vertices after the start up to the last one at or before the end, and then to the
            // outer end.
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            float x, y;
            for (int index2 = startIndex2 + 1; index2 <= endIndex2; index2++) {
                x = cx + r2 * (float)(Math.cos(index2 * segmentAngle2) * stretch);
                y = cy + r2 * (float)(-Math.sin(index2 * segmentAngle2));
                path.lineTo(x, y);
            }
            path.lineTo(x4, y4);

            // The corners are recorded as hotspots; the inner end is added only when there is an
            // inner radius.
            path.addHotspot(x1, y1);
            path.addHotspot(x2, y2);
            path.addHotspot(x4, y4);
            
            // With an inner radius a second subpath starts again at the inner start, follows the
            // inner vertices to the inner end and goes out to the outer end; filling closes each
            // open subpath back to its start. With r1 of 0 the inner points are the centre, so the
            // first subpath is closed into a pie slice.
            if (r1 > 0) {
                path.addHotspot(x3, y3);
                path.moveTo(x1, y1);
                for (int index1 = startIndex1 + 1; index1 <= endIndex1; index1++) {
                    x = cx + r1 * (float)(Math.cos(index1 * segmentAngle1) * stretch);
                    y = cy + r1 * (float)(-Math.sin(index1 * segmentAngle1));
                    path.lineTo(x, y);
                }
                path.lineTo(x3, y3);
                path.lineTo(x4, y4);
            } else {
                path.closePath();
            }
            return path;
        }
    }

    /**
     * Distance from the centre to the polygon edge at the given angle, where previousAngle is the
     * vertex at or before it. The centre and two neighbouring vertices form an isosceles triangle
     * with base angle gamma, and the law of sines gives the result: r 1, four segments, angle π/4
     * and previous 0 give gamma π/4, alpha π/2 and about 0.707, the middle of the chord from (1,
     * 0) to (0, 1).
     */
    private static double getLength(float r, double angle, double previousAngle, double segmentAngle) {
        if (previousAngle == angle) {
            return r;
        } else {
            double gamma = (Math.PI - segmentAngle) / 2;
            double alpha = Math.PI - gamma - angle + previousAngle;
            return (r * Math.sin(gamma)) / Math.sin(alpha);
        }
    }
    
    /**
     * Adds a closed polygon for the circle, starting at angle 0 and using the same vertex angles
     * as createBow.
     */
    private static void addCircle(HotspotPath path, float cx, float cy, float r, float flatness, float stretch) {
        path.moveTo(cx + r * stretch, cy);           
        int nrOfSegments = getNrOfSegments(r, flatness);
        double angle = 2 * Math.PI / nrOfSegments;
        float x, y;
        for (int i = 1; i < nrOfSegments; i++) {
            x = cx + r * (float)(Math.cos(i * angle) * stretch);
            y = cy + r * (float)(-Math.sin(i * angle));
            path.lineTo(x, y);
        }
        path.closePath();
    }
    
    /**
     * Picks how many equal segments a full circle of radius r needs so that no chord lies more
     * than flatness inside the arc. acos((r - flatness) / r) is half the largest allowed segment
     * angle, so π divided by it is the count: r 100 and flatness 0.1 give about 0.0447 and 71
     * segments.
     */
    private static int getNrOfSegments(float r, float flatness) {
        // Radii below the flatness, r of 0 included, use a square.
        if (r < flatness) {
            return 4;
        }
        double angle = Math.acos((r - flatness) / r);
        // When rounding makes the ratio 1 the angle is 0, and the cap of 360 is returned directly.
        if (angle == 0) {
            return 360;
        } else {
            return Math.min(360, (int)Math.ceil(Math.PI / angle));
        }
    }
}
