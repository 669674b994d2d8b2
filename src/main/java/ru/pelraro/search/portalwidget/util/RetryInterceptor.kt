/*
 * Re-sends a request until a response succeeds or the attempts run out, then returns the last
 * response either way.
 */
package ru.pelraro.search.portalwidget.util

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(
    private val maxAttempts: Int = 3
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Counts down: with the default of 3 there are at most three calls, and the do-while makes
        // one call even if maxAttempts is 0 or less.
        var attempt = maxAttempts
        var response: Response? = null
        do {
            // Closes the failed response's body before the next try so that response is not left
            // open.
            response?.body()?.close()
            response = chain.proceed(chain.request())

            if (response.isSuccessful) {
                return response
            }
        } while (--attempt > 0)
        return response!!
    }

}
