/*
 * Describes a value drawn as a rectangle by a trail point, a direction, a length along that
 * direction and a thickness across it. The lead point and any point inside the rectangle are
 * derived from these on each call, so move and the reflect methods only have to change the trail
 * and the direction.
 */
package li.netcat.chart.util;

public class RectValueLocation implements ValueLocation {
    
    private float _trailX;
    private float _trailY;
    private float _directionX;
    private float _directionY;
    private float _length;
    private float _thickness;

    public RectValueLocation(
        float trailX, 
        float trailY, 
        float directionX, 
        float directionY, 
        float length, 
        float thickness) {
        setCoordinates(trailX, trailY, directionX, directionY, length, thickness);
    }
    
    public void setCoordinates(
        float trailX, 
        float trailY, 
        float directionX, 
        float directionY, 
        float length, 
        float thickness) {
        _trailX = trailX;
        _trailY = trailY;
        _directionX = directionX;
        _directionY = directionY;
        _length = length;
        _thickness = thickness;
    }

    /**
     * Mirrors across the x axis by negating the y parts; length and thickness stay as they are.
     */
    public void reflectX() {
        _trailY = -_trailY;
        _directionY = -_directionY;
    }

    public void reflectY() {
        _trailX = -_trailX;
        _directionX = -_directionX;
    }

    /**
     * Swaps the x and y parts, which mirrors across the line y = x.
     */
    public void reflectXY() {
        float tmp = _trailX;
        _trailX = _trailY;
        _trailY = tmp;
        tmp = _directionX;
        _directionX = _directionY;
        _directionY = tmp;
    }
    
    /**
     * Trail (2, 3), direction (1, 0) and length 10 give a lead x of 12 here and a lead y of 3
     * below.
     */
    public float getLeadX() {
        return _trailX + _length * _directionX;
    }

    public float getLeadY() {
        return _trailY + _length * _directionY;
    }
    
    public float getTrailX() {
        return _trailX;
    }
    
    public float getTrailY() {
        return _trailY;
    }
    
    /**
     * With the other arguments 0, lenghtPosition 0 gives the trail and 1 gives the lead. The cross
     * arguments move at right angles to the direction: (0, -1) is crossed along (1, 0).
     */
    public float getX(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift) {
        // The cross axis is (-directionY, directionX). With trail (0, 0), direction (1, 0), length
        // 10 and thickness 4, the arguments (1, 0, 0.5, 0) give x 10 here and y 2 in getY.
        return _trailX + 
            (_length * lenghtPosition + lenghtShift) * _directionX +
            (_thickness * crossPosition + crossShift)  * -_directionY;
    }

    public float getY(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift) {
        return _trailY + 
            (_length * lenghtPosition + lenghtShift) * _directionY + 
            (_thickness * crossPosition + crossShift)  * _directionX;
    }

    /**
     * Only the trail is shifted; since the lead is computed from it, the whole rectangle moves.
     */
    public void move(float dx, float dy) {
        _trailX += dx;
        _trailY += dy;
    }    
}
