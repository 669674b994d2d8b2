package ru.pelraro.util.asserter;

import java.util.Iterator;

/**
 * The source's lines with the separator between each two of them.
 */
class JoinIterable implements Iterable<String> {

    private final Iterable<String> source;
    private final String separator;

    JoinIterable(Iterable<String> source, String separator) {
        this.source = source;
        this.separator = separator;
    }

    @Override
    public Iterator<String> iterator() {
        return new JoinIterator(source.iterator(), separator);
    }
}
