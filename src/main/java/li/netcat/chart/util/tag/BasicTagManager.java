/*
 * Turns the tags supplied by a TagPart into a layout of rotated, aligned texts. getLayout first
 * lets the part's TagConstraints move each tag from its target to a placement point. It then adds
 * one text per tag at that point, using the alignment and angle held by this manager for every
 * tag. The side codes declared here are also used by LineTagConstraints to name the side of a
 * line.
 */
package li.netcat.chart.util.tag;

import java.awt.Graphics;

import li.netcat.chart.Layout;
import li.netcat.chart.util.DefaultLayout;
import li.netcat.chart.util.TagPart;

public class BasicTagManager implements TagManager
{
	/**
	 * Side codes: TOP and BOTTOM are valid vertical alignments, LEFT and RIGHT are horizontal
	 * ones, and BASELINE is only vertical.
	 */
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;
	/**
	 * CENTER is valid on both axes, so the CENTER defaults below mean centered text both
	 * ways.
	 */
	public static final int CENTER = 0;
	public static final int BASELINE = 5;
	private int _horizontalTextAlignment = CENTER;
	private int _verticalTextAlignment = CENTER;
	/**
	 * Rotation in degrees, unchecked; it is converted to radians only when a layout is built, so
	 * 90 becomes about 1.5708.
	 */
	private float _angleDegrees = 0.0f;
	public BasicTagManager() {}
	public BasicTagManager(int horizontalTextAlignment, int verticalTextAlignment, float angleDegrees)
	{
		this();
		setHorizontalTextAlignment(horizontalTextAlignment);
		setVerticalTextAlignment(verticalTextAlignment);
		setAngleDegrees(angleDegrees);
	}
	public int getHorizontalTextAlignment()
	{
		return _horizontalTextAlignment;
	}
	public void setHorizontalTextAlignment(int horizontalTextAlignment)
	{
		if(horizontalTextAlignment != LEFT
			&& horizontalTextAlignment != CENTER
			&& horizontalTextAlignment != RIGHT)
		{
			throw new IllegalArgumentException("Argument horizontalTextAlignment must be LEFT, CENTER or RIGHT."
				+" Illegal value: "+horizontalTextAlignment);
		}
		_horizontalTextAlignment = horizontalTextAlignment;
	}
	public int getVerticalTextAlignment()
	{
		return _verticalTextAlignment;
	}
	public void setVerticalTextAlignment(int verticalTextAlignment)
	{
		if(verticalTextAlignment != TOP
			&& verticalTextAlignment != CENTER
			&& verticalTextAlignment != BASELINE
			&& verticalTextAlignment != BOTTOM)
		{
			throw new IllegalArgumentException("Argument verticalTextAlignment must"
				+" be TOP, CENTER, BASELINE or BOTTOM. Illegal value: "
				+verticalTextAlignment);
		}
		_verticalTextAlignment = verticalTextAlignment;
	}
	public float getAngleDegrees()
	{
		return _angleDegrees;
	}
	public void setAngleDegrees(float angleDegrees)
	{
		_angleDegrees = angleDegrees;
	}
	public Layout getLayout(TagPart tagPart, Graphics g)
	{
		Tag[] tags = tagPart.getTags(g);
		TagConstraints constraints = tagPart.getTagConstraints(g);
		// Without constraints the tags keep the tagX and tagY they already hold.
		if(tags != null && constraints != null)
		{
			for(int i = 0; i < tags.length; i++)
			{
				constraints.displace(tags[i]);
			}
		}
		// Null and empty tag arrays both yield no layout, so callers must handle a null result.
		if(tags == null || tags.length == 0)
		{
			return null;
		}
		else
		{
			DefaultLayout layout = new DefaultLayout();
			float angle = (float)Math.toRadians(_angleDegrees);
			for(int i = 0; i < tags.length; i++)
			{
				Tag tag = tags[i];
				layout.addText(tag.getText(), tag.getTextLook(),
					tag.tagX, tag.tagY, _horizontalTextAlignment,
					_verticalTextAlignment, angle,
					tag.getPerspective());
			}
			return layout;
		}
	}
}
