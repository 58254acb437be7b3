package li.netcat.chart.util.tag;

import java.awt.Graphics;

import li.netcat.chart.Layout;
import li.netcat.chart.util.TagPart;

/**
 * Lays out the tags of a TagPart.
 */
public interface TagManager
{
	/**
	 * Returns the layout of the part's tags, or null if there are none.
	 */
	public Layout getLayout(TagPart tagPart, Graphics g);
}
