/*
 * Snaps each tag onto a horizontal or vertical line and points it away from that line's side.
 */
package li.netcat.chart.util.tag;

public class LineTagConstraints implements TagConstraints
{
	private float _x, _y;
	private int _alignment;
	public LineTagConstraints(float x, float y, int alignment)
	{
		if(alignment != BasicTagManager.TOP
			&& alignment != BasicTagManager.BOTTOM
			&& alignment != BasicTagManager.LEFT
			&& alignment != BasicTagManager.RIGHT)
		{
			throw new IllegalArgumentException("Argument alignment must be"
				+" TOP, BOTTOM, LEFT or RIGHT. Illegal value: "
				+alignment);
		}
		_x = x;
		_y = y;
		_alignment = alignment;
	}
	public void displace(Tag tag)
	{
		float x = tag.targetX;
		float y = tag.targetY;
		// For TOP or BOTTOM only _y is used and the target's x is kept, so target 5,7 with _y 0
		// gives tag 5,0; for LEFT or RIGHT only _x is used.
		if(_alignment == BasicTagManager.TOP
			|| _alignment == BasicTagManager.BOTTOM)
		{
			tag.tagX = x;
			tag.tagY = _y;
			tag.directionX = 0;
			tag.directionY = (_alignment == BasicTagManager.TOP ? -1 : 1);
		}
		else
		{
			tag.tagX = _x;
			tag.tagY = y;
			tag.directionX = (_alignment == BasicTagManager.LEFT ? -1 : 1);
			tag.directionY = 0;
		}
	}
}
