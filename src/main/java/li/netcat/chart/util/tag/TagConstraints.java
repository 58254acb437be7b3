package li.netcat.chart.util.tag;

/**
 * Moves a tag from its target to the place where its text goes.
 */
public interface TagConstraints
{
	/**
	 * Sets tagX, tagY and the direction of the tag.
	 */
	public void displace(Tag tag);
}
