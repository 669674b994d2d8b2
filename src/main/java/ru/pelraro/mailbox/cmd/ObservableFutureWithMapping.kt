/*
 * Gives every subclass a map that wraps this future and the mapper in a MappedObservableFuture.
 */
package ru.pelraro.mailbox.cmd

abstract class ObservableFutureWithMapping<R> : ObservableFuture<R> {
    override fun <T> map(mapper: ObservableFuture.Mapper<R, T>): ObservableFuture<T> {
        return MappedObservableFuture(this, mapper)
    }
}
