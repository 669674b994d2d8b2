/*
 * Joins two filters with a logical or, so filters can be nested.
 */
package ru.pelraro.logic.experiment;

/**
 * Accepts what either filter accepts.
 */
class UnionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    UnionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        // The || stops early: when the first accepts, the second is never asked.
        return first.accept() || second.accept();
    }
}
