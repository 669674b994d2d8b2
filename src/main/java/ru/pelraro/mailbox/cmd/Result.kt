/*
 * A two-case result that holds either a success value or an error, with static factories that fix
 * one type parameter for callers.
 */
package ru.pelraro.mailbox.cmd

sealed class Result<R, E> {

    fun isSuccess(): Boolean = this is Success

    /**
     * A Failure gives null, and so does a Success whose result is null, so null alone does not
     * mean failure.
     */
    fun getValueOrNull(): R? {
        return when (this) {
            is Success -> this.result
            is Failure -> null
        }
    }

    data class Success<R, E>(val result: R) : Result<R, E>()

    data class Failure<R, E>(val error: E) : Result<R, E>()

    companion object {

        @JvmStatic
        fun <E> unitSuccess(): Success<Unit, E> = Success(Unit)

        @JvmStatic
        fun <R, E> success(value: R) = Success<R, E>(value)

        @JvmStatic
        fun <R> unitFailure(): Failure<R, Unit> = Failure(Unit)

        @JvmStatic
        fun <R, E> failure(error: E) = Failure<R, E>(error)
    }
}
