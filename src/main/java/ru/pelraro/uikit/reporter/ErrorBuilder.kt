package ru.pelraro.uikit.reporter

import ru.pelraro.uikit.snackbar.SnackbarUpdater

/**
 * Self-typed so chained setters return the concrete builder type.
 */
interface ErrorBuilder<T : ErrorBuilder<T>> {

    fun withRetry(): T
    fun withoutLogging(): T
    fun withoutNotification(): T
    fun setPeriod(period: Period): T
    fun setSnackbarUpdater(snackbarUpdater: SnackbarUpdater): T
    fun setMessage(message: String): T
    fun setErrorCode(code: Int): T

    fun report()
}
