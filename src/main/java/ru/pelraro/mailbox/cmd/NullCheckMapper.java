/*
 * Mapper that passes null through as null and hands each non-null value to mapNonNull.
 */
package ru.pelraro.mailbox.cmd;

public abstract class NullCheckMapper<R, T> implements ObservableFuture.Mapper<R, T> {
    @Override
    public T map(R source) {
        return source != null ? mapNonNull(source) : null;
    }

    public abstract T mapNonNull(R source);
}
