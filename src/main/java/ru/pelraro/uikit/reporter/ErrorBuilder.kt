package ru.pelraro.uikit.reporter

import androidx.fragment.app.Fragment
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

    /*
     * The callers' other names of the setters above: a message as text or as a string resource,
     * the period, the snackbar updater.
     */
    fun withMessage(message: String): T = setMessage(message)
    fun withMessage(messageRes: Int): T = setErrorCode(messageRes)
    fun withMessageRes(messageRes: Int): T = setErrorCode(messageRes)
    fun setMessage(messageRes: Int): T = setErrorCode(messageRes)
    fun message(message: String): T = setMessage(message)
    fun message(messageRes: Int): T = setErrorCode(messageRes)
    fun period(period: Period): T = setPeriod(period)
    fun withPeriod(period: Period): T = setPeriod(period)

    /**
     * A null updater leaves the builder as it is: the report goes to the top activity or a toast.
     */
    fun withSnackbarUpdater(snackbarUpdater: SnackbarUpdater?): T =
        if (snackbarUpdater != null) setSnackbarUpdater(snackbarUpdater) else thisBuilder()

    fun withUpdater(snackbarUpdater: SnackbarUpdater?): T = withSnackbarUpdater(snackbarUpdater)

    /**
     * The fragment's own snackbar shows the report when it is a SnackbarUpdater, else its
     * activity's when that is one.
     */
    fun setFragment(fragment: Fragment): T = when {
        fragment is SnackbarUpdater -> setSnackbarUpdater(fragment)
        fragment.activity is SnackbarUpdater -> setSnackbarUpdater(fragment.activity as SnackbarUpdater)
        else -> thisBuilder()
    }

    /*
     * The kind of the report: the snackbar and the toast show every kind alike, so these leave the
     * builder as it is.
     */
    fun asError(): T = thisBuilder()
    fun asSuccess(): T = thisBuilder()
    fun asInfo(): T = thisBuilder()
    fun asSnackbar(): T = thisBuilder()
    fun markAsError(): T = thisBuilder()
    fun markAsWarning(): T = thisBuilder()
    fun withError(): T = thisBuilder()
    fun setErrorStyle(): T = thisBuilder()
    fun setWarningStyle(): T = thisBuilder()

    /**
     * The builder is its own report: build() and prepare() give it back, show(), send() and flush()
     * report it.
     */
    fun build(): T = thisBuilder()
    fun prepare(): T = thisBuilder()
    fun show() = report()
    fun send() = report()
    fun flush() = report()

    @Suppress("UNCHECKED_CAST")
    private fun thisBuilder(): T = this as T
}
