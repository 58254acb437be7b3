/*
 * Maps tangential scale positions to angles around a centre at (0, innerRadius), and radial
 * positions to distances beyond the inner radius, giving plot coordinates for polar charts. The
 * constructor fixes the spoke count, the shift and the length, and caches each spoke's angle,
 * cosine and negated sine.
 */
package li.netcat.chart.util;

import li.netcat.chart.data.ScaleModel;

public class PolarConverter {

   public static final int NET = 20;
   public static final int RING = 21;

   private static final double _startRadians = Math.PI / 2;
   private static final double PI2 = Math.PI * 2;

   private ScaleModel _tangentialScaleModel;
   private int _orientation;
   private int _spokeCount;
   private float _innerRadius;
   private double[] _angles;
   private double[] _negsin;
   private double[] _cos;
   private float _shift;
   private float _length;

   public PolarConverter(ScaleModel tangentialScaleModel, int orientation, float innerRadius) {
      _tangentialScaleModel = tangentialScaleModel;
      _orientation = orientation;
      _innerRadius = innerRadius;

      boolean centered = _tangentialScaleModel.isCentered();

      _spokeCount = centered ? _tangentialScaleModel.getMarkCount() : _tangentialScaleModel.getMarkCount() - 1;

      if (_spokeCount > 0) {
         if (_orientation == NET) {
            // NET puts the first spoke at the top by shifting a centred scale by mark 0's
            // position. RING shifts by the position of value 0, so zero sits at the top.
            _shift = centered ? _tangentialScaleModel.getPosition(0) : 0f;
         } else {
            _shift = _tangentialScaleModel.toPosition(0d);
         }

         _length = _tangentialScaleModel.getLength();

         _angles = new double[_spokeCount];
         _negsin = new double[_spokeCount];
         _cos = new double[_spokeCount];

         for (int i = 0; i < _spokeCount; i++) {
            double angle = getAngle(_tangentialScaleModel.getPosition(i));

            _angles[i] = angle;
            _negsin[i] = -Math.sin(angle);
            _cos[i] = Math.cos(angle);
         }
      }
   }

   public int getSpokeCount() {
      return _spokeCount;
   }

   public float getSpokeX(int spokeIndex, float radialPosition) {
      // Spoke indices wrap by modulo, so index spokeCount maps back to spoke 0. The arrays exist
      // only when there is at least one spoke.
      return (float) ((radialPosition + _innerRadius) * _cos[spokeIndex % _cos.length]);
   }

   public float getSpokeY(int spokeIndex, float radialPosition) {
      return (float) ((radialPosition + _innerRadius) * _negsin[spokeIndex % _negsin.length]) + _innerRadius;
   }

   public double getSpokeAngle(int spokeIndex) {
      return _angles[spokeIndex % _angles.length];
   }

   public float convertX(float tangentialPosition, float radialPosition) {
      return (float) ((radialPosition + _innerRadius) * Math.cos(getAngle(tangentialPosition)));
   }

   public float convertY(float tangentialPosition, float radialPosition) {
      return (float) ((radialPosition + _innerRadius) * -Math.sin(getAngle(tangentialPosition))) + _innerRadius;
   }

   /**
    * Angles start at π/2, straight up, and fall by a full turn over the length, so rising
    * positions run clockwise on screen. With shift 0 and length 100, position 25 gives angle 0.
    * The exact end position is moved a further 1e-12, so it lands just past a full turn.
    */
   public double getAngle(float tangentialPosition) {
      if (tangentialPosition == _length) {
         return _startRadians - PI2 * (tangentialPosition - _shift) / _length - 1e-12;
      }

      return _startRadians - PI2 * (tangentialPosition - _shift) / _length;
   }

   public int getOrientation() {
      return _orientation;
   }

   public float getCenterX() {
      return 0f;
   }

   public float getCenterY() {
      return _innerRadius;
   }

   public float getInnerRadius() {
      return _innerRadius;
   }
}
