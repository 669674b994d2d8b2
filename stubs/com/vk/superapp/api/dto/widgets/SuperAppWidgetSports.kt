// Stand-in for part of VK's super-app API (not served): the sports widget of the super-app screen, kept as the
// "object" the server sent (its fields are not rebuilt).
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetSports(
    override val type: String,
    override val trackCode: String?,
    val payload: String
) : SuperAppWidget(type, trackCode) {

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(payload)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetSports> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetSports = SuperAppWidgetSports(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetSports?> = arrayOfNulls(size)

        /**
         * Null when the widget has no "object".
         */
        fun parse(json: JSONObject): SuperAppWidgetSports? {
            val objectInfo = json.optJSONObject("object") ?: return null
            return SuperAppWidgetSports(json.optString("type"), objectInfo.optString("track_code"), objectInfo.toString())
        }
    }
}
