package li.netcat.chart.util;

import java.util.ArrayList;

/**
 * Hands out pens by index, cycling through a fixed list.
 */
public class ListPenBox implements PenBox {

    private ArrayList _pens = new ArrayList();

    public ListPenBox() {}

    /**
     * Constructs a pen box with a given list of pens
     *
     * @param pens a list of pens
     */
    public ListPenBox(Pen[] pens) {
        this();
        setPens(pens);
    }

    /**
     * Sets the pens for this pen box. The array will be copied.
     *
     * @param pens
     */
    public void setPens(Pen[] pens) {
        // Only the array's elements are copied, so later changes to the caller's array do not
        // affect this box; the Pen objects themselves are shared.
        _pens.clear();
        for (int i = 0; i < pens.length; i++) {
            _pens.add(pens[i]);
        }
    }

    /**
     * Gets a pen at a given index.
     *
     * @param index the pen index, wrapped around the number of pens
     * @return a pen or null if the pen list is empty
     */
    public Pen getPenAt(int index) {
        int size = _pens.size();
        if (size == 0) return null;

        // Indexes wrap around the list; for example, index 5 with 3 pens returns pen 2.
        int penIndex = (index % size);
        return (Pen)_pens.get(penIndex);
    }
}
