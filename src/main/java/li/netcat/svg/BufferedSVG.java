package li.netcat.svg;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Element;

public class BufferedSVG
{
	/**
	 * Defaults to 200 by 200; setSize keeps both at least 1.
	 */
	private int _width = 200, _height = 200;
	/**
	 * Holds the drawing of every graphics of this buffer; created on first use.
	 */
	private SVGGraphics2D _generator;
	public BufferedSVG()
	{
	}
	public BufferedSVG(int width, int height)
	{
		this();
		setSize(width, height);
	}
	public int getWidth()
	{
		return _width;
	}
	public int getHeight()
	{
		return _height;
	}
	public void setSize(int width, int height)
	{
		if(width < 1 || height < 1)
		{
			throw new IllegalArgumentException("Arguments width and height"
				+" must both be > 0");
		}
		_width = width;
		_height = height;
	}
	public Graphics2D createGraphics()
	{
		// Each call returns a new graphics bound to this buffer.
		return new SVGraphics2D(this);
	}
	public void write(File output)
		throws IOException
	{
		// Delegates to the stream overload and then closes the file.
		FileOutputStream out = new FileOutputStream(output);
		write(out);
		out.close();
	}
	public void write(OutputStream output)
		throws IOException
	{
		SVGGraphics2D generator = getGenerator();
		generator.setSVGCanvasSize(new Dimension(_width, _height));
		// getRoot moves the drawn group into the document and starts a new one.
		// The group is handed back, so later drawing and writing go on with it.
		Element root = generator.getRoot();
		Element group = (Element)root.getLastChild();
		generator.stream(root, new OutputStreamWriter(output, "UTF-8"));
		generator.setTopLevelGroup(group);
	}
	SVGGraphics2D getGenerator()
	{
		if(_generator == null)
		{
			try
			{
				_generator = new SVGGraphics2D(DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument());
			}
			catch(ParserConfigurationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return _generator;
	}
}
