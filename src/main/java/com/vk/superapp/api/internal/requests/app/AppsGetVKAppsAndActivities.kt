/*
 * Builds an execute request whose server-side script fetches the app sections and catalog
 * activities in one round trip, then parses both arrays into a VKAppsAndActivities. The parameters
 * set in init feed the script's Args, and parse reads the combined object that the script returns.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.VKAppsAndActivities
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetVKAppsAndActivities(
    val sectionId: String,
    latitude: Double = 0.0,
    longitude: Double = 0.0
) : WebApiRequest<VKAppsAndActivities>("execute") {

    init {
        param("section_id", sectionId)
        // Coordinates are sent only when both are nonzero; with latitude 55.7 and longitude 0.0,
        // neither is added.
        if (latitude != 0.0 && longitude != 0.0) {
            param("latitude", latitude.toString())
            param("longitude", longitude.toString())
        }

        param("code", apiScript)
    }

    override fun parse(result: JSONObject): VKAppsAndActivities {
        val sections = mutableListOf<AppsSection>()
        val activities = mutableListOf<WebAppActivities>()

        // getJSONObject throws if response is missing, while a missing sections or activities
        // array just leaves that list empty.
        val response = result.getJSONObject("response")

        response.optJSONArray("sections")?.let {
            for (i in 0 until it.length()) {
                val jo = it.getJSONObject(i)
                sections.add(AppsSection.parse(jo))
            }
        }

        response.optJSONArray("activities")?.let {
            for (i in 0 until it.length()) {
                val jo = it.getJSONObject(i)
                activities.add(WebAppActivities.parse(jo))
            }
        }

        return VKAppsAndActivities(sections, activities)
    }

    companion object {
        private val apiScript = """var apps = API.apps.getVkApps({
    section_id: Args.section_id,
    latitude: Args.latitude,
    longitude: Args.longitude
});
var activity = API.apps.getCatalogActivities();
var result = { 
    sections: apps,
    activities: activity
};
return result;"""
    }
}
