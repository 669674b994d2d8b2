package ru.pelraro.mailbox.cmd

/**
 * A future that holds its value from the start: getters return it at once, and observers get it
 * through their scheduler.
 */
class AlreadyDoneObservableFuture<R>(value: R) : ObservableFutureImpl<R>() {
    init {
        onDone(value)
    }
}
