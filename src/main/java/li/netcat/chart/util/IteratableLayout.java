package li.netcat.chart.util;

import li.netcat.chart.Layout;
import li.netcat.chart.util.elem.ElementIterator;

/**
 * A layout that exposes its elements, so they can be rearranged by other
 * layouts such as the one of a {@link PerspectivePart}.
 */
public interface IteratableLayout extends Layout {

    /**
     * @return an iterator over the elements in paint order
     */
    public ElementIterator getElements();
}
