package li.netcat.svg;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * A Graphics2D that draws into a BufferedSVG. Batik's SVG generator turns the
 * drawing calls into SVG elements.
 */
public class SVGraphics2D extends SVGGraphics2D
{
	/**
	 * Creates a graphics that shares the drawing of the buffer, so that all
	 * graphics of one buffer draw into the same document.
	 */
	public SVGraphics2D(BufferedSVG buffer)
	{
		super(buffer.getGenerator());
	}
}
