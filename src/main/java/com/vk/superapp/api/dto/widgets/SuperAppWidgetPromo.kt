/*
 * Builds a promo widget from JSON, holding one button and a list of app items, and carries it as a
 * Parcelable. parse returns null instead of a partial widget when the button or the item list is
 * missing. The Parcel constructor reads type, trackCode, the button and the items in the same
 * order that writeToParcel writes them.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetPromo(
    override val type: String,
    override val trackCode: String?,
    val button: WidgetButton,
    val apps: List<WidgetAppItem>,
): SuperAppWidget(type, trackCode), Parcelable {

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetPromo> {
        fun parse(json: JSONObject): SuperAppWidgetPromo? = with(json) {
            val type = optString("type")
            // getJSONObject throws JSONException when "object" or "button" is absent, so those
            // cases fail rather than return null.
            val objectJson = getJSONObject("object")
            val button = WidgetButton.parse(objectJson.getJSONObject("button"))
            // Entries that are not JSON objects are skipped, and items whose parse gives null are
            // dropped by filterNotNull. For example, [obj, 5, badObj] gives one app. An empty
            // array still gives a widget.
            val apps = objectJson.optJSONArray("items")?.let {
                buildList(it.length()) {
                    for (i in 0 until it.length()) {
                        val objectJson = it.optJSONObject(i)
                        objectJson?.let {
                            add(WidgetAppItem.parse(it))
                        }
                    }
                }.filterNotNull()
            }
            // optString gives "" here when the key is absent, not null as in the music widget.
            val trackCode = objectJson.optString("track_code")
            if (button != null && apps != null) {
                SuperAppWidgetPromo(type, trackCode, button, apps)
            } else {
                null
            }
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetPromo {
            return SuperAppWidgetPromo(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetPromo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(WidgetButton::class.java.classLoader)!!,
        parcel.createTypedArrayList(WidgetAppItem)!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(type)
            writeString(trackCode)
            writeParcelable(button, flags)
            writeTypedList(apps)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
