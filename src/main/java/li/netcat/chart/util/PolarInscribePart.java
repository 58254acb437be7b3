package li.netcat.chart.util;

import java.awt.Graphics;

import li.netcat.chart.util.tag.CircleTagConstraints;
import li.netcat.chart.util.tag.DefaultTagManager;
import li.netcat.chart.util.tag.TagConstraints;

/**
 * The inscribe part for polar charts. 
 */
public class PolarInscribePart extends InscribePart
{

	/**
	 * Constructor, using the graph part as a parameter.
	 * 
	 * @param polarGraphPart 
	 * 		the polar graph part
	 */
	public PolarInscribePart(PolarGraphPart polarGraphPart) {
		// This goes through the overridden setGraphPart, so the part must be a PolarGraphPart.
		setGraphPart(polarGraphPart);
		// Set defaults
		setTagManager(new DefaultTagManager(DefaultTagManager.STYLE_UNDERLINE, DefaultTagManager.METHOD_MOVE));
		setAdditionalLineLength(10);
		setTargetPosition(0.5f, 0, 1, -4);
	}

	public PolarGraphPart getPolarGraphPart() {
		return (PolarGraphPart) getGraphPart();
	}

	public void setPolarGraphPart(PolarGraphPart polarGraphPart) {
		// Calls super directly, because setGraphPart here delegates back to this method and would
		// otherwise recurse.
		super.setGraphPart(polarGraphPart);
	}

	// Overrides setGraphPart()
	public void setGraphPart(GraphPart graphPart) {
		// A non-polar part fails with ClassCastException.
		setPolarGraphPart((PolarGraphPart) graphPart);
	}

	// Override InscribePart
	public TagConstraints getTagConstraints(Graphics g) {
		PolarGraphPart polarGraphPart = getPolarGraphPart();
		if (polarGraphPart == null) return null;

		final float radius = polarGraphPart.getRadius();
		final float stretch = polarGraphPart.getStretch();

		// Recalculate the stretch factor for the outer radius.
		final float outerRadius = radius + getAdditionalLineLength();
		// The stretched radius grows by the same line length as the unstretched one. For example,
		// radius 100, stretch 0.5 and length 10 give outer 110 and (50 + 10) / 110 ≈ 0.545.
		final float newStretch = (stretch * radius + getAdditionalLineLength()) / outerRadius;

		return new CircleTagConstraints(polarGraphPart.getCenterX(), 
				polarGraphPart.getCenterY(), outerRadius, newStretch);
	}
}
