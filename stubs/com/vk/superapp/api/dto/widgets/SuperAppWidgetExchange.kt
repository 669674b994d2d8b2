// Stand-in for part of VK's super-app API (not served): the exchange rates widget of the super-app screen, kept as the
// "object" the server sent (its fields are not rebuilt).
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetExchange(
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

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetExchange> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetExchange = SuperAppWidgetExchange(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetExchange?> = arrayOfNulls(size)

        /**
         * Null when the widget has no "object".
         */
        fun parse(json: JSONObject): SuperAppWidgetExchange? {
            val objectInfo = json.optJSONObject("object") ?: return null
            return SuperAppWidgetExchange(json.optString("type"), objectInfo.optString("track_code"), objectInfo.toString())
        }
    }
}
