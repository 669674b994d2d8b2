/*
 * Loads VK apps catalog sections, optionally for one section and a location, and parses each
 * element of the response array into an AppsSection in order.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppsGetVKApps(
    val sectionId: String?,
    latitude: Double = 0.0,
    longitude: Double = 0.0
) : WebApiRequest<List<AppsSection>>("apps.getVkApps") {

    init {
        param("section_id", sectionId)
        // Location is sent only when both coordinates are non-zero, so (55.7, 0.0) sends neither.
        if (latitude != 0.0 && longitude != 0.0) {
            param("latitude", latitude.toString())
            param("longitude", longitude.toString())
        }
    }

    override fun parse(r: JSONObject) =
        mutableListOf<AppsSection>().apply {
            val response = r.getJSONArray("response")
            for (i in 0 until response.length()) {
                add(AppsSection.parse(response.getJSONObject(i)))
            }
        }
}
