/*
 * Puts the separator between consecutive source elements, alternating element and separator
 * through state 0 and 1.
 */
package ru.pelraro.util.asserter;

import java.util.Iterator;

class JoinIterator implements Iterator<String> {

    private final Iterator<String> source;
    private final String separator;
    private int state = 0;

    public JoinIterator(Iterator<String> source, String separator) {
        this.source = source;
        this.separator = separator;
    }

    @Override
    public boolean hasNext() {
        // A separator comes only while another element follows, so a, b with ", " yields a, ", ",
        // b and nothing trailing.
        return source.hasNext();
    }

    @Override
    public String next() {
        switch (state) {
            case 0:
                state = 1;
                return source.next();
            case 1:
                state = 0;
                return separator;
            default:
                throw new IllegalStateException("Unknown state " + state);
        }
    }

}
