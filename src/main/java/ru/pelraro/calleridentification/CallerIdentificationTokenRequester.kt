/*
 * Declares a nested callback through which a token request reports failure.
 */
package ru.pelraro.calleridentification

interface CallerIdentificationTokenRequester {
    interface ResultCallback {
        fun onError(error: Throwable)
    }
}
