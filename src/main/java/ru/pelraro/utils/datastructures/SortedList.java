package ru.pelraro.utils.datastructures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list kept in the natural order of its elements. An element equal to ones already held goes
 * after them.
 */
public class SortedList<T extends Comparable<? super T>> {

    private final List<T> items = new ArrayList<>();

    /**
     * Inserts the element in order and returns its index.
     */
    public int insert(T item) {
        int index = Collections.binarySearch(items, item);
        if (index < 0) {
            index = -(index + 1);
        } else {
            while (index < items.size() && items.get(index).compareTo(item) == 0) {
                index++;
            }
        }
        items.add(index, item);
        return index;
    }

    /**
     * The index of an element equal to the given one, else a negative value, as
     * Collections.binarySearch gives it.
     */
    public int binarySearch(T item) {
        return Collections.binarySearch(items, item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public T remove(int index) {
        return items.remove(index);
    }

    public int size() {
        return items.size();
    }

    /**
     * Whether an element equal to the given one is held.
     */
    public boolean contains(T item) {
        return items.contains(item);
    }
}
