/*
 * Uri helper that merges query strings, where the target Uri's own parameters take precedence.
 */
package ru.pelraro.webcomponent.utils

import android.net.Uri
import android.text.TextUtils
import kotlin.jvm.JvmStatic

object UriUtils {

    // Copies non-empty query parameters of fromUri that toUri does not already have.
    @JvmStatic
    fun mergeQueryParameters(toUri: Uri, fromUri: Uri): Uri {
        val builder = toUri.buildUpon()
        val from = fromUri.queryParameterNames
        val to = toUri.queryParameterNames
        from.forEach {
            val value = fromUri.getQueryParameter(it)
            // Example: toUri a?x=1 and fromUri b?x=2&y=3&z= give a?x=1&y=3. If a name repeats in
            // fromUri, only its first value is copied.
            if (!TextUtils.isEmpty(value) && !to.contains(it)) {
                builder.appendQueryParameter(it, value)
            }
        }
        return builder.build()
    }
}
