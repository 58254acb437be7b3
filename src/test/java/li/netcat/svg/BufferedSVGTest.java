/*
 * Checks SVG output. A chart and a second graphics draw into one BufferedSVG, which is written to
 * a temp file and to two streams. The file is parsed as XML to check its size attributes, path
 * fills, texts and the number of rect elements. The example test runs ChartExample.main with a
 * temp path and compares the file against the size of the chart from createChart.
 */
package li.netcat.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import li.netcat.chart.Chart;
import li.netcat.chart.TableModel;
import li.netcat.chart.example.ChartExample;
import li.netcat.chart.util.BarPart;
import li.netcat.chart.util.CartesianScalePart;
import li.netcat.chart.util.PanelPart;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Jobs 24 and 25: SVG export and the example.
 */
public class BufferedSVGTest {

    private static Element parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The DOCTYPE points to the W3C's DTD, which is not loaded.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Only the root element is returned; the helpers below search under it by tag name.
        return factory.newDocumentBuilder().parse(file).getDocumentElement();
    }

    private static boolean hasFill(Element root, String fill) {
        NodeList paths = root.getElementsByTagName("path");
        for (int i = 0; i < paths.getLength(); i++)
            if (fill.equals(((Element) paths.item(i)).getAttribute("fill")))
                return true;
        return false;
    }

    private static String texts(Element root) {
        StringBuffer buffer = new StringBuffer();
        NodeList texts = root.getElementsByTagName("text");
        for (int i = 0; i < texts.getLength(); i++)
            buffer.append(texts.item(i).getTextContent()).append('|');
        return buffer.toString();
    }

    @Test
    public void svgExport() throws Exception {
        BarPart bar = new BarPart(new TableModel(new double[][] { { 3, 5 }, { 7, 2 } }));
        PanelPart panel = new PanelPart();
        panel.addPart(bar);
        panel.addPart(new CartesianScalePart(bar, CartesianScalePart.BOTTOM));
        Chart chart = new Chart(panel);
        BufferedSVG svg = new BufferedSVG(400, 300);
        // The chart is painted at offset (10, 10) inside the 400 by 300 drawing.
        chart.paint(svg.createGraphics(), 10, 10);
        // A second graphics of the buffer draws into the same drawing.
        Graphics2D g = svg.createGraphics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, 5, 5);

        File file = File.createTempFile("chart", ".svg");
        file.deleteOnExit();
        svg.write(file);
        Element root = parse(file);
        assertEquals("400", root.getAttribute("width"));
        assertEquals("300", root.getAttribute("height"));
        // At least one path carries a fill drawn by the chart.
        assertTrue(hasFill(root, "rgb(255,120,120)"));
        assertTrue(texts(root).indexOf("Row 1|") >= 0);
        assertEquals(1, root.getElementsByTagName("rect").getLength());

        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        svg.write(first);
        svg.write(second);
        // Writing twice gives the same text, so writing neither consumes nor changes the buffered
        // drawing.
        assertEquals(first.toString("UTF-8"), second.toString("UTF-8"));
    }

    @Test
    public void example() throws Exception {
        File file = File.createTempFile("example", ".svg");
        file.deleteOnExit();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what main prints; the finally block restores the real stream even if main
        // throws.
        System.setOut(new PrintStream(printed));
        try {
            ChartExample.main(new String[] { file.getPath() });
        } finally {
            System.setOut(out);
        }
        // main prints the path it wrote to and nothing else.
        assertEquals(file.getPath(), printed.toString().trim());
        Element root = parse(file);
        // The size of a freshly created example chart, measured with a BufferedSVG's graphics,
        // must match the written width and height.
        Dimension size = ChartExample.createChart().getSize(new BufferedSVG().createGraphics());
        assertEquals(String.valueOf(size.width), root.getAttribute("width"));
        assertEquals(String.valueOf(size.height), root.getAttribute("height"));
        assertTrue(texts(root).indexOf("Sales per quarter|") >= 0);
        assertTrue(texts(root).indexOf("West|") >= 0);
        assertTrue(hasFill(root, "rgb(120,255,120)"));
    }
}
