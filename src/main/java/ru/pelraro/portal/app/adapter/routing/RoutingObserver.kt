/*
 * Callback told about a navigation to the given link.
 */
package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

interface RoutingObserver {
    fun onNavigate(uri: Uri)
}
