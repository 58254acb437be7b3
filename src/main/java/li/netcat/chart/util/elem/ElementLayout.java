/*
 * Collects drawable elements, each with its own translation, and keeps the union of their
 * translated bounds. addElement stores an element and grows the bounds. paint walks the list in
 * insertion order, shifts the graphics only when the translation changes, and picks a drawing
 * routine by the element's class. getLogicalPoint walks the list backwards, so the last-added
 * element, which is painted on top, wins a hit. Paint, stroke and font set while painting stay on
 * the caller's graphics.
 */
package li.netcat.chart.util.elem;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import li.netcat.chart.LogicalPoint;
import li.netcat.chart.util.IteratableLayout;
import li.netcat.chart.util.Pen;

public class ElementLayout implements IteratableLayout {
    /**
     * Holds ElementLookup entries in insertion order, which is the paint order and the reverse of
     * the hit-test order.
     */
    private ArrayList _elementLookups = new ArrayList();
    /**
     * Null until the first point or rectangle is added; the first addition copies its value, and
     * later ones take the union.
     */
    private Rectangle2D.Float _bounds;



    public Rectangle2D.Float getBounds2D(Rectangle2D.Float out) {
        if (_bounds != null)
            out.setRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
        else
            out.setRect(0, 0, 0, 0);
        return out;
    }



    /**
     * The first point starts a zero-size rectangle at that point and later points stretch it, so
     * (1, 2) followed by (5, 0) gives (1, 0, 4, 2).
     */
    public void addToBounds(float x, float y) {
        if (_bounds == null)
            _bounds = new Rectangle2D.Float(x, y, 0, 0);
        else
            _bounds.add(x, y);
    }

    public void addToBounds(Rectangle2D.Float bounds) {
        if (_bounds == null)
            _bounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
        else
            _bounds.add(bounds);
    }

    /**
     * Scratch rectangle for addElement; being static, it is shared by every layout instance.
     */
    private static Rectangle2D.Float tmpRect = new Rectangle2D.Float();

    public void addElement(Element element) {
        addElement(element, 0f, 0f);
    }

    public void addElement(Element element, float translateX, float translateY) {
        if (element == null)
            throw new NullPointerException();

        _elementLookups.add(new ElementLookup(element, translateX, translateY));
        // The element's own bounds are shifted by its translation before joining the layout
        // bounds, because the element is painted in that translated space.
        tmpRect = element.getBounds(tmpRect);
        tmpRect.x += translateX;
        tmpRect.y += translateY;
        addToBounds(tmpRect);
    }

    /**
     * Rounds outward so the integer rectangle encloses the float bounds: x 1.5 with width 2 gives
     * x 1 and width ceil(3.5) - 1 = 3.
     */
    public Rectangle getBounds() {
        if (_bounds != null) {
            int ix = (int) Math.floor(_bounds.x);
            int iy = (int) Math.floor(_bounds.y);
            int iwidth = (int) Math.ceil(_bounds.x + _bounds.width) - ix;
            int iheight = (int) Math.ceil(_bounds.y + _bounds.height) - iy;
            return new Rectangle(ix, iy, iwidth, iheight);
        }
        return new Rectangle(0, 0, 0, 0);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Tracks the translation applied so far, so elements sharing a translation need no extra
        // translate call, and only the difference is applied when it changes.
        float currentTranslateX = 0f;
        float currentTranslateY = 0f;
        ElementLookup lookup;
        for (int i = 0; i < _elementLookups.size(); i++) {
            lookup = (ElementLookup) _elementLookups.get(i);

            if (
                    (currentTranslateX != lookup.translateX)
                            ||
                            (currentTranslateY != lookup.translateY)
                    ) {
                // Moves by the difference, e.g. going from (10, 0) to (10, 5) translates by (0,
                // 5).
                g2.translate(lookup.translateX - currentTranslateX, lookup.translateY - currentTranslateY);
                currentTranslateX = lookup.translateX;
                currentTranslateY = lookup.translateY;
            }

            Element element = lookup.element;
            // Elements of any class not listed here are skipped without drawing.
            if (element instanceof TextElement) {
                paintTextElement(g2, (TextElement) element);
            } else if (element instanceof LinesElement) {
                paintLineElement(g2, (LinesElement) element);
            } else if (element instanceof AreaElement) {
                paintAreaElement(g2, (AreaElement) element);
            } else if (element instanceof SymbolElement) {
                paintSymbolElement(g2, (SymbolElement) element);
            } else if (element instanceof LayoutElement) {
                paintLayoutElement(g2, (LayoutElement) element);
            } else if (element instanceof CartesianGridBackgroundElement) {
                ((CartesianGridBackgroundElement) element).paint(g2);
            }

        }
        // Undoes the accumulated translation so the caller's graphics ends where it began.
        if (currentTranslateX != 0f || currentTranslateY != 0f)
            g2.translate(-currentTranslateX, -currentTranslateY);
    }

    /**
     * Returns the logical point of the last-added element that contains p and has one; elements
     * that contain p but carry no logical point are passed over. p is shifted in place into each
     * element's space and shifted back before returning, so the caller sees it unchanged.
     */
    public LogicalPoint getLogicalPoint(Point p) {
        int currentTranslateX = 0;
        int currentTranslateY = 0;
        LogicalPoint ret = null;
        ElementLookup lookup;
        Element element;

        for (int i = _elementLookups.size() - 1; i >= 0; i--) {
            lookup = (ElementLookup) _elementLookups.get(i);

            // Translations are truncated to int because Point holds ints, so a translation of 2.7
            // shifts p by -2.
            int newTranslateX = -(int) lookup.translateX;
            int newTranslateY = -(int) lookup.translateY;

            if (
                    (currentTranslateX != newTranslateX)
                            ||
                            (currentTranslateY != newTranslateY)
                    ) {
                p.translate(newTranslateX - currentTranslateX, newTranslateY - currentTranslateY);
                currentTranslateX = newTranslateX;
                currentTranslateY = newTranslateY;
            }

            element = lookup.element;

            if (element.contains(p)) {
                ret = element.getLogicalPoint();
                if (ret != null) {
                    break;
                }
            }

        }
        // Runs after both the break and a full loop, restoring p.
        p.translate(-currentTranslateX, -currentTranslateY);
        return ret;
    }


    public ElementIterator getElements() {
        return new ElementIteratorImpl();
    }

    /**
     * Reads the live list, so elements added during iteration become visible; calling
     * currentElement once isDone is true throws IndexOutOfBoundsException from the list.
     */
    private class ElementIteratorImpl implements ElementIterator {
        private int _index;

        public boolean isDone() {
            return _index >= _elementLookups.size();
        }

        public void next() {
            _index++;
        }

        public Element currentElement() {
            return ((ElementLookup) _elementLookups.get(_index)).element;
        }

        public float currentTranslateX() {
            return ((ElementLookup) _elementLookups.get(_index)).translateX;
        }

        public float currentTranslateY() {
            return ((ElementLookup) _elementLookups.get(_index)).translateY;
        }
    }

    /**
     * Pairs an element with the translation it was added under.
     */
    private static class ElementLookup {
        public Element element;
        public float translateX;
        public float translateY;

        public ElementLookup(Element element, float translateX, float translateY) {
            this.element = element;
            this.translateX = translateX;
            this.translateY = translateY;
        }
    }




    /**
     * Nothing is drawn when the foreground is null. The font and paint set here stay on g2.
     */
    private void paintTextElement(Graphics2D g2, TextElement textElement) {
        Paint foreground = textElement.getTextLook().getForeground();
        if (foreground == null) {
            return;
        }
        g2.setFont(textElement.getTextLook().getFont());
        g2.setPaint(foreground);
        if (textElement.getAngle() == 0) {
            g2.drawString(textElement.getText().text(), Math.round(textElement.getBaseX()), Math.round(textElement.getBaseY()));
        } else {
            // The base point is rotated by +angle and the copy of the graphics by -angle, so the
            // string starts at the original base point. Only the copy is rotated, so g2 keeps its
            // transform.
            Point2D.Float p = new Point2D.Float(textElement.getBaseX(), textElement.getBaseY());
            AffineTransform.getRotateInstance(textElement.getAngle()).transform(p, p);
            Graphics2D gRot = (Graphics2D) g2.create();
            gRot.rotate(-textElement.getAngle());
            gRot.drawString(textElement.getText().text(), Math.round(p.x), Math.round(p.y));
            gRot.dispose();
        }
    }

    /**
     * Fills before outlining so the outline lies on top of the fill; the fill is skipped without a
     * fill paint, and the outline needs both an outline paint and a stroke.
     */
    private void paintAreaElement(Graphics2D g2, AreaElement areaElement) {
        Pen pen = areaElement.getPen();
        Paint fillPaint = pen.getFillPaint();
        if (fillPaint != null) {
            g2.setPaint(fillPaint);
            g2.fill(areaElement.getArea());
        }
        Paint outlinePaint = pen.getOutlinePaint();
        Stroke stroke = pen.getStroke();
        if (outlinePaint != null && stroke != null) {
            g2.setPaint(outlinePaint);
            g2.setStroke(stroke);
            g2.draw(areaElement.getArea());
        }
    }

    /**
     * Lines are only stroked, never filled; nothing is drawn unless both the outline paint and the
     * stroke are set.
     */
    private void paintLineElement(Graphics2D g2, LinesElement linesElement) {
        Pen pen = linesElement.getPen();
        Paint outlinePaint = pen.getOutlinePaint();
        Stroke stroke = pen.getStroke();
        if (outlinePaint != null && stroke != null) {
            g2.setPaint(outlinePaint);
            g2.setStroke(stroke);
            g2.draw(linesElement.getLines());
        }
    }

    /**
     * Fills the symbol shape with its origin moved to (x, y), nudged so that point falls in the
     * middle of a device pixel under the current transform.
     */
    private void paintSymbolElement(Graphics2D g2, SymbolElement symbolElement) {
        float x = symbolElement.getX();
        float y = symbolElement.getY();


        float scaleX;
        float scaleY;
        float translateX;
        float translateY;
        {
            // Only the diagonal scale and the translation of the transform are used; a zero scale
            // becomes 1 so the division below cannot divide by zero.
            AffineTransform transform = g2.getTransform();
            scaleX = (float) transform.getScaleX();
            scaleY = (float) transform.getScaleY();
            if (scaleX == 0) {
                scaleX = 1;
            }
            if (scaleY == 0) {
                scaleY = 1;
            }
            translateX = (float) transform.getTranslateX();
            translateY = (float) transform.getTranslateY();
        }

        float originalX = x * scaleX;
        float originalY = y * scaleY;

        float absoluteX = translateX + originalX;
        float absoluteY = translateY + originalY;

        // shift so the symbol centre lands in the middle of a device pixel
        float deltaX = 0.5f - (absoluteX - (float) Math.floor(absoluteX));
        float deltaY = 0.5f - (absoluteY - (float) Math.floor(absoluteY));

        // Example with scale 2 and translation 10: x 3.2 maps to device 16.4, delta is 0.1, so x
        // becomes (6.4 + 0.1) / 2 = 3.25, which maps to 16.5.
        x = (originalX + deltaX) / scaleX;
        y = (originalY + deltaY) / scaleY;

        g2.translate(x, y);
        g2.setPaint(symbolElement.getPaint());
        g2.fill(symbolElement.getSymbol());
        // Translating back restores the transform for the elements that follow.
        g2.translate(-x, -y);
    }

    /**
     * Paints the nested layout in the current translated space; getLogicalPoint does not search
     * nested elements because LayoutElement.contains is false.
     */
    private void paintLayoutElement(Graphics2D g, LayoutElement layoutElement) {
        layoutElement.getLayout().paint(g);
    }
}
