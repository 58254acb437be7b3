package li.netcat.chart.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import li.netcat.chart.data.ScaleModel;
import li.netcat.chart.util.tag.CircleTagConstraints;
import li.netcat.chart.util.tag.DefaultTagManager;
import li.netcat.chart.util.tag.Tag;
import li.netcat.chart.util.tag.TagConstraints;

/**
 * A scale part for a polar coordinate graph. 
 */
public class PolarScalePart extends TagPart
{

	/**
	 * The polar coordinate graph part which will be painted. 
	 */
	private PolarGraphPart _polarGraphPart;

	/**
	 * The perspective multiplier in x direction for the automatic perspective mode, normally 1 (=right).
	 */
	private float _autoPerspectiveX = 1;

	/**
	 * The perspective multiplier in y direction for the automatic perspective mode, normally -1 (=top).
	 */
	private float _autoPerspectiveY = -1;

	/**
	 * The interval of mark values after which a new tag is placed.
	 */
	private int _markInterval = 1;


	public PolarScalePart(PolarGraphPart polarGraphPart) 
	{
		setPolarGraphPart(polarGraphPart);

		// Set defaults
		setTagManager(new DefaultTagManager(DefaultTagManager.STYLE_UNDERLINE, DefaultTagManager.METHOD_MOVE));
		setAdditionalLineLength(5);
		setPerspective(BACKGROUND);
	}

	// --------------------------------------------------
	// new public methods
	// --------------------------------------------------

	public PolarGraphPart getPolarGraphPart() 
	{
		return _polarGraphPart;
	}

	public void setPolarGraphPart(PolarGraphPart polarGraphPart)
	{
		if (polarGraphPart == _polarGraphPart) return;
		_polarGraphPart = polarGraphPart;
		invalidate();
	}

	public void setAutoPerspective(float perspectiveX, float perspectiveY) 
	{
		// Always invalidates, even when the values are unchanged. Setting both to 0 turns
		// automatic perspective off.
		_autoPerspectiveX = perspectiveX;
		_autoPerspectiveY = perspectiveY;

		invalidate();
	}

	public float getAutoPerspectiveX() 
	{
		return _autoPerspectiveX;
	}

	public float getAutoPerspectiveY() 
	{
		return _autoPerspectiveY;
	}

	public int getMarkInterval() 
	{
		return _markInterval;
	}

	/**
	 * Sets the number of models from one tag to the next one (default = 1). 
	 */
	public void setMarkInterval(int markInterval)
	{
		// The stored interval stays at least 1, which the tag loop in getTags needs in order to
		// advance.
		if (_markInterval == markInterval) return;
		if (markInterval < 1) {
			throw new IllegalArgumentException("Argument interval must be >= 1, illegal value "
					+ markInterval);
		}
		_markInterval = markInterval;
		invalidate();
	}

	// --------------------------------------------------
	// new protected methods
	// --------------------------------------------------

	/**
	 * Prepares the text look for a tag at position "markIndex". This method
	 * may be overridden by subclasses in order to change the preset values.
	 */
	protected TextLook prepareTextLook(TextLook textLook, ScaleModel tangentialScaleModel, 
			int markIndex)
	{
		PenBox textPenBox = getTextPenBox();
		return textPenBox != null
		? textLook.pen(textPenBox.getPenAt(markIndex))
				: textLook;
	}

	/**
	 * Prepares the pen for a tag at position "markIndex". This method
	 * may be overridden by subclasses in order to change the preset values.
	 */
	protected Pen preparePen(Pen pen, ScaleModel tangentialScaleModel, 
			int markIndex)
	{
		PenBox linePenBox = getLinePenBox();
		if (linePenBox != null) {
			return linePenBox.getPenAt(markIndex);
		} else {
			return pen;
		}
	}

	/**
	 * Prepares the tag at position "markIndex". This method may be overridden by 
	 * subclasses in order to change the Tag after it was created. The returned
	 * tag is the one that is used.
	 */
	protected Tag prepareTag(Tag tag, ScaleModel tangentialScaleModel, 
			int markIndex, Graphics g)
	{
		return tag;
	}

	// --------------------------------------------------
	// implement abstract TagPart
	// --------------------------------------------------

	// Overrides TagPart
	public TagConstraints getTagConstraints(Graphics g)
	{
		if(_polarGraphPart == null) return null;

		return new CircleTagConstraints(_polarGraphPart.getCenterX(), 
				_polarGraphPart.getCenterY(), 
				_polarGraphPart.getRadius() + getAdditionalLineLength(), 
				_polarGraphPart.getStretch());
	}

	// Overrides TagPart
	public Tag[] getTags(Graphics g)
	{
		if(_polarGraphPart == null) return null;

		ArrayList tagList = new ArrayList();

		ScaleModel tangentialScaleModel = _polarGraphPart.getTangentialScaleModel();
		PolarConverter converter = _polarGraphPart.getConverter();
		int spokeCount = converter.getSpokeCount();
		final float radius =_polarGraphPart.getThickness();
		Object perspective = getPerspective();

		// The pen and text boxes are indexed by spoke index, not by tag count. Spokes whose text
		// is null produce no tag but still use up an index.
		for (int i = 0; i < spokeCount; i += _markInterval) {
			String text = tangentialScaleModel.getText(i);
			if (text != null) {
				TextLook textLook = prepareTextLook(getTextLook(), tangentialScaleModel, i);

				FontMetrics fontMetrics = g.getFontMetrics(textLook.getFont());
				DeviceString ds = new DeviceString(text, fontMetrics);
				float x = converter.getSpokeX(i, radius);
				float y = converter.getSpokeY(i, radius);

				Object tagPerspective = perspective;
				// Only when both multipliers are 0 does a tag keep the part's own perspective.
				if (_autoPerspectiveX != 0 || _autoPerspectiveY != 0) {
					// Compare perspective direction with outer point
					// if negative => foreground, else => background 
					float v1x = x;
					float v1y = y;
					float v2x = _autoPerspectiveX;
					float v2y = _autoPerspectiveY;

					// The dot product of the spoke point (x, y) with the direction is negative
					// when they point away from each other, which puts the tag in the foreground.
					if (v1x * v2x + v1y * v2y < 0) {
						tagPerspective = FOREGROUND;
					} else {
						tagPerspective = BACKGROUND;
					}
				}

				Pen pen = preparePen(getPen(), tangentialScaleModel, i);
				Tag tag = createTag(ds, textLook, pen, x, y, tagPerspective);
				tag = prepareTag(tag, tangentialScaleModel, i, g);
				tagList.add(tag);
			}
		}

		return (Tag[]) tagList.toArray(new Tag[tagList.size()]);
	}
}
