/*
 * Holds a widget button's title and optional action, parsed from JSON or carried through a Parcel
 * in the order action, then title.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

data class WidgetButton(
    val action: WebAction?,
    val title: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(action, flags)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetButton> {

        fun parse(json: JSONObject): WidgetButton {
            // optJSONObject gives null when "action" is absent, and that null is passed on to
            // WebAction.parse; a missing title becomes an empty string.
            val action = WebAction.parse(json.optJSONObject("action"))
            val title = json.optString("title")

            return WidgetButton(action, title)
        }

        override fun createFromParcel(parcel: Parcel): WidgetButton {
            return WidgetButton(parcel)
        }

        override fun newArray(size: Int): Array<WidgetButton?> {
            return arrayOfNulls(size)
        }
    }
}
