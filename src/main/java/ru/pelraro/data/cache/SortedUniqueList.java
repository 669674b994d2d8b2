/*
 * Wraps an ArrayList kept in natural order. add and remove(Object) find values by binary search,
 * while get, size and remove(int) go straight to the list. A value already held is not added
 * again, so addAll reports whether any value was new.
 */
package ru.pelraro.data.cache;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list kept in ascending order without duplicates: add puts a new value in its place and ignores
 * one already held, so the list can be binary searched.
 */
public class SortedUniqueList<V extends Comparable<? super V>> extends AbstractList<V> implements RandomAccess {

    private final List<V> items;

    public SortedUniqueList() {
        items = new ArrayList<>();
    }

    public SortedUniqueList(Collection<? extends V> other) {
        this();
        addAll(other);
    }

    @Override
    public boolean add(V value) {
        // A non-negative position means the value is already held, so the list stays unique.
        int position = Collections.binarySearch(items, value);
        if (position >= 0) {
            return false;
        }
        // binarySearch returns -(insertion point) - 1 for a missing value. Adding 5 to [2, 7]
        // gives -2, so 5 goes in at index 1.
        items.add(-position - 1, value);
        // modCount lets AbstractList's iterators notice a change made during iteration.
        modCount++;
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends V> values) {
        boolean changed = false;
        for (V value : values) {
            changed |= add(value);
        }
        return changed;
    }

    @Override
    public boolean remove(Object value) {
        @SuppressWarnings("unchecked")
        int position = Collections.binarySearch(items, (V) value);
        if (position < 0) {
            return false;
        }
        items.remove(position);
        modCount++;
        return true;
    }

    @Override
    public V remove(int index) {
        modCount++;
        return items.remove(index);
    }

    @Override
    public V get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
