/*
 * One-method contract for stopping an operation that is still running.
 */
package ru.pelraro.googlepay

interface Cancelable {
    fun cancel()
}
