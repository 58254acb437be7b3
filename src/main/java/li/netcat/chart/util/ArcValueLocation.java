package li.netcat.chart.util;

/** {@link ValueLocation ValueLocation} implementation for an arc.
 *
 */
public class ArcValueLocation implements ValueLocation
{
    // instance variables
    private float _centerX;
    private float _centerY;
    private float _radius;
    private float _thickness;
    private float _halfThickness;
    private double _trailAngle;
    private double _leadAngle;
    private float _stretch;
    
    
    /** Creates an new arcLocation with the given paramaters.
     * 
     * @param centerX the x position of the arcs center
     * @param centerY the y position of the arcs center
     * @param radius the radius of the arc
     * @param thickness the thickness of the arc
     * @param trailAngle the angle of the arcs trail side
     * @param leadAngle the angle of the arcs lead side
     */
    public ArcValueLocation(float centerX, float centerY, float radius, float thickness, 
                 double trailAngle, double leadAngle)
    {
        this(centerX, centerY, radius, thickness, trailAngle, leadAngle, 1f);
    }
    
    /** Creates an new arcLocation with the given paramaters.
     * 
     * @param centerX the x position of the arcs center
     * @param centerY the y position of the arcs center
     * @param radius the radius of the arc
     * @param thickness the thickness of the arc
     * @param trailAngle the angle of the arcs trail side
     * @param leadAngle the angle of the arcs lead side
     * @param stretch will geometricly stretched by this factor
     */
    public ArcValueLocation(float centerX, float centerY, float radius, float thickness, 
                 double trailAngle, double leadAngle, float stretch)
    {
        // The radius must be positive because getX and getY divide the shift along the arc by it.
        // Thickness and stretch are not checked.
        if (radius <= 0) {
            throw new IllegalArgumentException("Argument radius must be > 0.0. Illegal value: " + radius);
        }
        
        _centerX = centerX;
        _centerY = centerY;
        _radius = radius;
        
        _thickness = thickness;
        // Kept so the inner and outer edge radii are one addition away. With radius 50 and
        // thickness 10 the inner edge is 45 and the outer edge is 55.
        _halfThickness = thickness / 2f;
        
        _trailAngle = trailAngle;
        _leadAngle = leadAngle;
        
        _stretch = stretch;
    }
    
    
    /** Returns x value of the center. */
    public float getCenterX() {
        return _centerX;
    }
    
    /** Returns y value of the center. */
    public float getCenterY() {
        return _centerY;
    }
    
    /** Returns radius of the middle of the arc. */
    public float getRadius() {
        return _radius;
    }
    
    /** Returns radius of the ourter edge of the arc. */
    public float getOuterRadius() {
        return _radius + _halfThickness;
    }
    
    /** Returns radius of the inner edge of the arc. */
    public float getInnerRadius() {
        return _radius - _halfThickness;
    }
    
    /** Returns the thickness of the arc. */
    public float getThickness() {
        return _thickness;
    }
    
    /** Returns the angel of the arcs trail side. */
    public double getTrailAngle() {
        return _trailAngle;
    }

    /** Returns the angel of the arcs lead side. */
    public double getLeadAngle() {
        return _leadAngle;
    }
    
    /** Returns the stretch factor. */
    public float getStretch() {
        return _stretch;
    }
    
    /** Moves this arc from its center in radial direction. 
     * 
     * @param amount the amount to move in pixel 
     */
    public void moveRadial(float amount) {
        // Moves along the bisector of trail and lead. The y term is negated, so a positive angle
        // points up on screen. With trail 0, lead PI/2 and amount 10 the arc moves by about (7.07,
        // -7.07).
        double directionAngle = (_leadAngle + _trailAngle) / 2;
        
        move(amount * (float)Math.cos(directionAngle),
             amount * (float)-Math.sin(directionAngle));
    }
    
    /** Returns the x value of the visual position at the lead line. See {@link 
     * ValueLocation#getLeadX}.
     */
    public float getLeadX() {
        // The stretch factor scales only x offsets, never y, so any stretch other than 1 turns the
        // circle into an ellipse wide or narrow along x. All x getters must apply it and all y
        // getters must not.
        return _centerX + (float) (Math.cos(_leadAngle) * _radius * _stretch);
    }

    /** Returns the y value of the visual position at the lead line. See {@link 
     * ValueLocation#getLeadY}.
     */
    public float getLeadY() {
        return _centerY + (float) (-Math.sin(_leadAngle) * _radius);
    }

    /** Returns the x value of the visual position at the trail line. See 
     * {@link ValueLocation#getTrailX}. 
     */
    public float getTrailX() {
        return _centerX + (float) (Math.cos(_trailAngle) * _radius * _stretch);
    }

    /** Returns the y value of the visual position at the trail line. See 
     * {@link ValueLocation#getTrailY}.  */
    public float getTrailY() {
        return _centerY + (float) (-Math.sin(_trailAngle) * _radius);
    }
    
    /** Returns the x value of a visual position.
     *
     * @param lenghtPosition 0 means at the trail edge of the item, 1 at lead 
     *        edge. Other values are allowed.
     * @param lenghtShift added shift along the arc in pixel
     * @param crossPosition 0 means inner edge, 1 outer edge. Other values are allowed.
     * @param crossShift added radial shift in pixel
     */
    public float getX(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift) {
        // Converts a pixel shift into radians at the middle radius, since arc length equals radius
        // times angle. A shift of 10 at radius 50 is 0.2 rad. When the lead angle is negative the
        // shift turns the other way.
        double absoluteLengthAngle = lenghtShift / _radius;
        if (_leadAngle < 0d) {
            absoluteLengthAngle = -absoluteLengthAngle;
        }
        
        // lenghtPosition interpolates linearly from trail (0) to lead (1). Values outside that
        // range extrapolate past the edges.
        double angle = _trailAngle 
                       + (_leadAngle - _trailAngle) * lenghtPosition
                       + absoluteLengthAngle;
        
        // Distance from the center. crossPosition 0 gives the inner edge and 1 the outer edge.
        // With radius 50, thickness 10 and crossPosition 0.5 this is 50 plus crossShift.
        float length 
            = _radius + crossShift + _thickness * crossPosition - _halfThickness;
        
        return _centerX + (float) (Math.cos(angle) * length * _stretch);
    }
    
    /** Returns the y value of a visual position.
     *
     * @param lenghtPosition 0 means at the trail edge of the item, 1 at lead 
     *        edge. Other values are allowed.
     * @param lenghtShift added shift along the arc in pixel
     * @param crossPosition 0 means inner edge, 1 outer edge. Other values are allowed.
     * @param crossShift added radial shift in pixel
     */
    public float getY(float lenghtPosition, float lenghtShift, float crossPosition, float crossShift) {
        // Must stay identical to the angle computation in getX, or x and y of one point would
        // disagree.
        double absoluteLengthAngle = lenghtShift / _radius;
        if (_leadAngle < 0d) {
            absoluteLengthAngle = -absoluteLengthAngle;
        }
        
        double angle = _trailAngle 
                       + (_leadAngle - _trailAngle) * lenghtPosition
                       + absoluteLengthAngle;
        
        float length 
            = _radius + crossShift + _thickness * crossPosition - _halfThickness;
        
        return _centerY + (float) (-Math.sin(angle) * length);
    }

    /** Moves this arcs center. */
    public void move(float dx, float dy) {
        // Changes only this location's center; angles, radius and thickness are unchanged.
        _centerX += dx;
        _centerY += dy;
    }
}
