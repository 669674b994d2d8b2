/*
 * Joins two filters with a logical and, so filters can be nested.
 */
package ru.pelraro.logic.experiment;

/**
 * Accepts what both filters accept.
 */
class IntersectionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    IntersectionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        // The && stops early: when the first rejects, the second is never asked.
        return first.accept() && second.accept();
    }
}
