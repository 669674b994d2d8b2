/*
 * Turns the coordinates in a payment mail's meta into a static map image URL and a geo URI for
 * opening a map app.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri

import ru.pelraro.logic.content.MailPaymentsMeta

object MapUrlProvider {
    fun hasCoordinates(meta: MailPaymentsMeta): Boolean {
        // Both values must be non-null and non-blank; if either is missing, the result is false.
        return !meta.latitude.isNullOrBlank() && !meta.longitude.isNullOrBlank()
    }

    fun buildStaticMapUrl(mapsUrlPattern: String, zoomLevel: Int, meta: MailPaymentsMeta, plateWidth: Int, plateHeight: Int, scale: Int = 1): String {
        val uri = Uri.parse(mapsUrlPattern)
        val builder = uri.buildUpon()
        // Every value except scale is wrapped in double quotes, so a 600 by 300 plate gives
        // map_size "600x300", which the builder then encodes.
        builder.appendQueryParameter("latitude", "\"${meta.latitude}\"")
        builder.appendQueryParameter("longitude", "\"${meta.longitude}\"")
        builder.appendQueryParameter("map_size", "\"${plateWidth}x${plateHeight}\"")
        builder.appendQueryParameter("zoom", "\"$zoomLevel\"")
        builder.appendQueryParameter("scale", scale.toString())
        return builder.build().toString()
    }

    fun buildGeoUri(meta:MailPaymentsMeta): String {
        val lat = meta.latitude
        // Does no check of its own; hasCoordinates is the test for both values.
        val lng = meta.longitude
        return "geo:$lat,$lng?q=$lat,$lng"
    }
}
