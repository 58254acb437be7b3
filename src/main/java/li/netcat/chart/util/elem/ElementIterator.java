package li.netcat.chart.util.elem;

/**
 * Iterates over elements together with their translations.
 */
public interface ElementIterator {

    public boolean isDone();

    public void next();

    public Element currentElement();

    public float currentTranslateX();

    public float currentTranslateY();
}
