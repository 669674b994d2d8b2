// Stand-in for part of VK's super-app API (not served): what the Delivery Club widget shows, by the
// widget's "state"; only the restaurants near the user (SuperAppDCRestaurantsPayload) are rebuilt.
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

abstract class SuperAppDCPayload(open val state: State) : Parcelable {

    enum class State(val key: String) {
        GEO_RESTAURANTS("geo_restaurants")
    }

    open fun needQueueUpdates(): Boolean = false

    /**
     * Writes the state's index; a subclass writes its own fields after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Null for a state this build does not know or a payload it can't read.
         */
        fun parse(json: JSONObject): SuperAppDCPayload? {
            val payload = json.optJSONObject("payload") ?: return null
            return when (json.optString("state")) {
                State.GEO_RESTAURANTS.key -> runCatching { SuperAppDCRestaurantsPayload.parse(payload) }.getOrNull()
                else -> null
            }
        }
    }
}
