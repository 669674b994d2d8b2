/*
 * Turns several descriptions into one stream of text lines, the lines of each description followed
 * by those of the next.
 */
package ru.pelraro.util.asserter;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.collections4.iterators.IteratorChain;

class DescriptionComposition implements Iterable<String> {

    private final Asserter.Description[] descriptions;

    public DescriptionComposition(Asserter.Description... descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public Iterator<String> iterator() {
        final ArrayList<Iterator<? extends String>> iterators = new ArrayList<>(descriptions.length);
        IterableVisitor visitor = new IterableVisitor();
        for (Asserter.Description description : descriptions) {
            // One visitor is reused: each accept replaces its content, so the iterator is taken at
            // once before the next description overwrites it.
            description.accept(visitor);
            iterators.add(visitor.getContent().iterator());
        }
        return new IteratorChain<>(iterators);
    }

}
