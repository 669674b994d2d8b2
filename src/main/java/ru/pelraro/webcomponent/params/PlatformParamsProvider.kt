/*
 * Contract for adding platform query parameters to a Uri.Builder.
 */
package ru.pelraro.webcomponent.params

import android.net.Uri

interface PlatformParamsProvider {
    fun appendParams(builder: Uri.Builder)
}
