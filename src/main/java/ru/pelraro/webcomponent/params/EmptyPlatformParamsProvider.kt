/*
 * Params provider that appends nothing to the builder.
 */
package ru.pelraro.webcomponent.params

import android.net.Uri

class EmptyPlatformParamsProvider : PlatformParamsProvider {

    override fun appendParams(url: Uri.Builder) = Unit
}
