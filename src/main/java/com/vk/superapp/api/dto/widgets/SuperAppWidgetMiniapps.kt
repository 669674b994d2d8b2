/*
 * Holds a mini-apps widget: a title, an optional link and a list of WidgetAppItem entries,
 * converted from server JSON and to and from an Android Parcel. parse takes type from the top
 * level and everything else from the nested "object". The Parcel constructor reads fields in the
 * order writeToParcel writes them, with WidgetAppItem's companion as the list creator.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppWidgetMiniapps(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val link: String?,
    val apps: List<WidgetAppItem>
) : SuperAppWidget(type, trackCode), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(WidgetAppItem)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(type)
            writeString(trackCode)
            writeString(title)
            writeString(link)
            writeTypedList(apps)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMiniapps> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMiniapps {
            return SuperAppWidgetMiniapps(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMiniapps?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): SuperAppWidgetMiniapps? {
            val type = json.optString("type")
            val objectInfo = json.optJSONObject("object")

            // A missing "object" or "title" gives an empty title, since optString already returns
            // "" for a missing key.
            val title = objectInfo?.optString("title") ?: ""
            val link = objectInfo?.optString("link")
            // Non-object entries are skipped, and entries for which WidgetAppItem.parse returns
            // null are dropped by filterNotNull. For example, items [{a}, 5, {b}], where b parses
            // to null, yields a one-element list.
            val items = objectInfo?.optJSONArray("items")?.let { array ->
                val list = ArrayList<WidgetAppItem?>(array.length())
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    if (item != null) {
                        list.add(WidgetAppItem.parse(item))
                    }
                }
                list
            }?.filterNotNull()
            val trackCode = objectInfo?.optString("track_code")

            // Null when "object" or "items" is missing. An empty array still produces a widget
            // with no apps.
            return items?.let { SuperAppWidgetMiniapps(type, trackCode, title, link, it) }
        }
    }
}
