package ru.pelraro.accessevent

/**
 * Runs the access events of an owner of type T.
 */
interface EventExecutor<T>
