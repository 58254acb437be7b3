/*
 * Pushes tags out to the edge of a circle, optionally stretched horizontally, and points each tag
 * away from its centre.
 */
package li.netcat.chart.util.tag;

public class CircleTagConstraints implements TagConstraints
{
	private float _x, _y;
	private float _radius;
	private float _stretch;
	public CircleTagConstraints(float x, float y, float radius)
	{
		this(x, y, radius, 1.0f);
	}
	public CircleTagConstraints(float x, float y, float radius, float stretch)
	{
		if(radius < 1.0f)
		{
			throw new IllegalArgumentException("Argument radius must be >= 1.0f."
				+" Illegal value: "+radius);
		}
		_x = x;
		_y = y;
		_radius = radius;
		_stretch = stretch;
	}
	public void displace(Tag tag)
	{
		float dx = tag.targetX - _x;
		float dy = tag.targetY - _y;
		float rdx = dx / _stretch;
		// Distance in circle units: dx is divided by the stretch, so with centre 0,0, radius 10,
		// stretch 2 and target 4,3 this gives 3.61, f is 2.77 and the tag moves to 11.09,8.32.
		float dd = (float)Math.sqrt(rdx*rdx + dy*dy);
		if(dd == 0)
		{
			tag.tagX = _x;
			tag.tagY = _y - _radius;
			tag.directionX = 0;
			tag.directionY = -1;
		}
		else
		{
			// targets inside the (horizontally stretched) circle are pushed out to its edge
			float f = _radius / dd;
			if(f > 1)
			{
				tag.tagX = _x + dx*f;
				tag.tagY = _y + dy*f;
			}
			else
			{
				tag.tagX = tag.targetX;
				tag.tagY = tag.targetY;
			}
			// The direction is a unit vector from the unstretched offset, so for target 4,3 it is
			// 0.8,0.6.
			dd = (float)Math.sqrt(dx*dx + dy*dy);
			tag.directionX = dx / dd;
			tag.directionY = dy / dd;
		}
	}
}
