/*
 * Yields exactly one line, the value passed through String.valueOf, so a null value gives the text
 * "null".
 */
package ru.pelraro.util.asserter;

import java.util.Collections;
import java.util.Iterator;

/**
 * One line: the value as a string.
 */
class ConstantIterable implements Iterable<String> {

    private final Object value;

    ConstantIterable(Object value) {
        this.value = value;
    }

    @Override
    public Iterator<String> iterator() {
        return Collections.singletonList(String.valueOf(value)).iterator();
    }
}
