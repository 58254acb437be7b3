/*
 * Holds one label: its text and look, an optional pen, insets and a perspective, plus public
 * coordinates that constraints rewrite. A tag starts placed at its target and pointing up.
 * TagConstraints.displace then sets tagX, tagY and the direction. BasicTagManager reads tagX,
 * tagY, the text, the look and the perspective to lay the tag out.
 */
package li.netcat.chart.util.tag;

import li.netcat.chart.ChartConstants;
import li.netcat.chart.util.DeviceString;
import li.netcat.chart.util.Pen;
import li.netcat.chart.util.TextLook;

public class Tag
{
	/**
	 * Point the tag labels; displace reads it to compute tagX and tagY.
	 */
	public float targetX;
	public float targetY;
	public float tagX;
	public float tagY;
	/**
	 * Direction the tag faces, set by displace, such as 0,-1 for a tag above its target.
	 */
	public float directionX;
	public float directionY;
	private int _top, _left, _bottom, _right;
	private DeviceString _text;
	private TextLook _textLook;
	private Object _perspective;
	private Pen _pen;
	public Tag(DeviceString text, TextLook textLook, Pen pen,
		float targetX, float targetY, int top, int left, int bottom,
		int right)
	{
		// This shorter form uses ChartConstants.FOREGROUND as the perspective.
		this(text, textLook, pen, targetX, targetY, top, left, bottom, right,
			ChartConstants.FOREGROUND);
	}
	public Tag(DeviceString text, TextLook textLook, Pen pen,
		float targetX, float targetY, int top, int left, int bottom,
		int right, Object perspective)
	{
		// Text and look are required here and in their setters; the pen may be null.
		if(text == null || textLook == null) 
		{
			throw new NullPointerException();
		}
		_text = text;
		_textLook = textLook;
		_pen = pen;
		_top = top;
		_left = left;
		_bottom = bottom;
		_right = right;
		_perspective = perspective;
		this.targetX = targetX;
		this.targetY = targetY;
		tagX = targetX;
		tagY = targetY;
		directionX = 0;
		directionY = -1;
	}
	public DeviceString getText()
	{
		return _text;
	}
	public void setText(DeviceString text)
	{
		if(text == null)
		{
			throw new NullPointerException();
		}
		_text = text;
	}
	public TextLook getTextLook()
	{
		return _textLook;
	}
	public void setTextLook(TextLook textLook)
	{
		if(textLook == null)
		{
			throw new NullPointerException();
		}
		_textLook = textLook;
	}
	public Pen getPen()
	{
		return _pen;
	}
	public void setPen(Pen pen)
	{
		_pen = pen;
	}
	public int getTop()
	{
		return _top;
	}
	public int getLeft()
	{
		return _left;
	}
	public int getBottom()
	{
		return _bottom;
	}
	public int getRight()
	{
		return _right;
	}
	public void setInsets(int top, int left, int bottom, int right)
	{
		_top = top;
		_left = left;
		_bottom = bottom;
		_right = right;
	}
	public Object getPerspective()
	{
		return _perspective;
	}
	public void setPerspective(Object perspective)
	{
		_perspective = perspective;
	}
}
