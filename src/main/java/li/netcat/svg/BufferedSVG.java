package li.netcat.svg;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferedSVG
{
	/**
	 * Defaults to 200 by 200; setSize keeps both at least 1.
	 */
	private int _width = 200, _height = 200;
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
	}
}
