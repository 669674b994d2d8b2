/*
 * Chains the lines of several iterables into one sequence, keeping the order of the parts.
 */
package ru.pelraro.util.asserter;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.collections4.iterators.IteratorChain;

/**
 * The lines of each part, the parts in the given order.
 */
class IterableComposition implements Iterable<String> {

    private final Iterable<String>[] parts;

    @SafeVarargs
    IterableComposition(Iterable<String>... parts) {
        this.parts = parts;
    }

    @Override
    public Iterator<String> iterator() {
        // Each part's iterator is taken when iterator() is called, so every call starts all parts
        // afresh; the chain then walks them one after another.
        ArrayList<Iterator<? extends String>> iterators = new ArrayList<>(parts.length);
        for (Iterable<String> part : parts) {
            iterators.add(part.iterator());
        }
        return new IteratorChain<>(iterators);
    }
}
