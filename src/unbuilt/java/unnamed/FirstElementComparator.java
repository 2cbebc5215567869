/*
 * Orders int arrays in ascending order of their first element, by subtracting one first element
 * from the other.
 */
package unnamed;

import java.util.Comparator;

public class FirstElementComparator implements Comparator<int[]> {
    @Override
    public int compare(int[] first, int[] second) {
        return first[0] - second[0];
    }

    public FirstElementComparator(IntArraySorter sorter) {
    }
}
