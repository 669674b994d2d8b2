/*
 * Holds a menu widget as a list of WebMenuInfo entries and converts it from server JSON and to and
 * from an Android Parcel. parse reads type from the top level, and the track code and items from
 * the nested "object". The Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.WebMenuInfo
import org.json.JSONObject

data class SuperAppWidgetMenu(
    override val type: String,
    override val trackCode: String?,
    val menus: List<WebMenuInfo>
) : SuperAppWidget(type, trackCode), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(WebMenuInfo)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(type)
            writeString(trackCode)
            writeTypedList(menus)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMenu> {
        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMenu {
            return SuperAppWidgetMenu(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMenu?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): SuperAppWidgetMenu? {
            val type = json.optString("type")
            val objectInfo = json.optJSONObject("object")
            // Entries that are not JSON objects are skipped. An empty "items" array yields a menu
            // with no entries rather than null.
            val items = objectInfo?.optJSONArray("items")?.let { array ->
                val list = ArrayList<WebMenuInfo>(array.length())
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    if (item != null) {
                        list.add(WebMenuInfo.parse(item))
                    }
                }
                list
            }
            val trackCode = objectInfo?.optString("track_code")

            // Returns null when "object" or its "items" array is missing, so no menu widget is
            // built without an items array.
            return items?.let {
                SuperAppWidgetMenu(type, trackCode, items)
            }
        }
    }
}
