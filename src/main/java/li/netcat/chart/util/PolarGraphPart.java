/*
 * Base for polar graphs that gives the part's two scales tangential and radial roles by
 * orientation. NET uses the discreet scale around the circle and the numeric scale along the
 * spokes; RING swaps them, so rows become rings. The class keeps the inner radius and a horizontal
 * stretch, and builds a PolarConverter lazily from the tangential scale. Every invalidate drops
 * the converter, so it is rebuilt with current settings.
 */
package li.netcat.chart.util;

import li.netcat.chart.data.NumericScaleModel;
import li.netcat.chart.data.ScaleModel;
import li.netcat.chart.data.StackModel;

public abstract class PolarGraphPart extends GraphPart {

   /**
    * Same values as PolarConverter.NET and RING, so the orientation is handed to the converter
    * unchanged.
    */
   public static final int NET = 20;
   public static final int RING = 21;

   private int _orientation;
   private PolarConverter _converter;
   private float _innerRadius;
   private float _stretch = 1f;

   public PolarGraphPart(int stackType, int stackStrategy, boolean centered, int orientation) {
      super(stackType, stackStrategy, centered);

      if (orientation != NET && orientation != RING) {
         throw new IllegalArgumentException("Argument orientation must be NET or RING. Illegal value:" + orientation);
      }

      _orientation = orientation;

      // Default size: a radial length of 100 and no inner radius.
      setSize(100f, 0f);
   }

   public int getOrientation() {
      return _orientation;
   }

   public ScaleModel getTangentialScaleModel() {
      return _orientation == NET ? getDiscreetScaleModel() : getNumericScaleModel();
   }

   public void setTangentialScaleModel(ScaleModel model) {
      if (_orientation == NET) {
         setDiscreetScaleModel(model);
      } else {
         setNumericScaleModel((NumericScaleModel) model);
      }
   }

   public ScaleModel getRadialScaleModel() {
      return _orientation == NET ? getNumericScaleModel() : getDiscreetScaleModel();
   }

   public void setRadialScaleModel(ScaleModel model) {
      if (_orientation == NET) {
         setNumericScaleModel((NumericScaleModel) model);
      } else {
         setDiscreetScaleModel(model);
      }
   }

   /**
    * Thickness is the length of whichever scale is radial, so getRadius is the outer edge of the
    * plot.
    */
   public float getThickness() {
      return _orientation == NET ? getNumericLength() : getDiscreetLength();
   }

   public float getInnerRadius() {
      return _innerRadius;
   }

   public void setSize(float thickness, float innerRadius) {
      if (innerRadius < 0f) {
         throw new IllegalArgumentException("Argument innerRadius must be >= 0.0f. Illegal value: " + innerRadius);
      }

      _innerRadius = innerRadius;

      if (_orientation == NET) {
         setNumericLength(thickness);
      } else {
         setDiscreetLength(thickness);
      }

      invalidate();
   }

   public float getRadius() {
      return getInnerRadius() + getThickness();
   }

   public float getCenterX() {
      return 0f;
   }

   public float getCenterY() {
      return _innerRadius;
   }

   /**
    * Cached until invalidate; the converter reads the tangential scale and the inner radius only
    * when it is built.
    */
   public PolarConverter getConverter() {
      if (_converter == null) {
         _converter = new PolarConverter(getTangentialScaleModel(), _orientation, _innerRadius);
      }

      return _converter;
   }

   public float getStretch() {
      return _stretch;
   }

   public void setStretch(float stretch) {
      // An unchanged value returns early and skips invalidate.
      if (_stretch == stretch) {
         return;
      }

      _stretch = stretch;

      invalidate();
   }

   /**
    * Returns null when either stacked bound is NaN.
    */
   public ValueLocation getValueLocation(int rowIndex, int columnIndex) {
      StackModel stackModel = getStackModel();
      double lead = stackModel.getLead(rowIndex, columnIndex);
      double trail = stackModel.getTrail(rowIndex, columnIndex);

      if (!Double.isNaN(lead) && !Double.isNaN(trail)) {
         PolarConverter converter = getConverter();
         ScaleModel radialScaleModel = getRadialScaleModel();

         // NET gives a straight segment along the row's spoke, starting at the trail radius and
         // pointing toward the lead. With trail 10, lead 40 on the top spoke (angle π/2), the
         // segment starts near (0,-10), has direction about (0,-1) and is 30 long.
         if (_orientation == NET) {
            float leadRadius = radialScaleModel.toPosition(lead);
            float trailRadius = radialScaleModel.toPosition(trail);
            float trailX = converter.getSpokeX(rowIndex, trailRadius) * _stretch;
            float trailY = converter.getSpokeY(rowIndex, trailRadius);
            double angle = converter.getSpokeAngle(rowIndex);
            float direction = leadRadius >= trailRadius ? 1f : -1f;
            // Stretch scales only the horizontal components, of the trail and the direction.
            float directionX = direction * (float) (Math.cos(angle) * _stretch);
            float directionY = direction * (float) -Math.sin(angle);

            return new RectValueLocation(trailX, trailY, directionX, directionY, Math.abs(leadRadius - trailRadius), 0f);
         } else {
            // RING gives an arc on the row's ring from the trail angle to the lead angle. Its
            // thickness is the radial length divided by the mark count, or 0 when there are no
            // marks.
            ScaleModel tangentialScaleModel = getTangentialScaleModel();

            float centerX = 0f;
            float centerY = _innerRadius;
            float radius = _innerRadius + radialScaleModel.getPosition(rowIndex);
            double leadAngle = converter.getAngle(tangentialScaleModel.toPosition(lead));
            double trailAngle = converter.getAngle(tangentialScaleModel.toPosition(trail));
            int markCount = radialScaleModel.getMarkCount();
            float thickness = markCount == 0 ? 0f : radialScaleModel.getLength() / markCount;

            return new ArcValueLocation(centerX, centerY, radius, thickness, trailAngle, leadAngle, _stretch);
         }
      }

      return null;
   }

   public void invalidate() {
      _converter = null;

      super.invalidate();
   }
}
