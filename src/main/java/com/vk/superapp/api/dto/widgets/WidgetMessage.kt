/*
 * Holds one widget message with sender, recipient, a primary flag and text, parsed leniently from
 * JSON or restored from a Parcel; writeToParcel and the Parcel constructor must keep the same int,
 * int, byte, string order.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WidgetMessage(
    val from: Int,
    val to: Int,
    val primary: Boolean,
    val text: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(from)
        parcel.writeInt(to)
        parcel.writeByte(if (primary) 1 else 0)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetMessage> {

        fun parse(json: JSONObject): WidgetMessage {
            val from = json.optInt("from")
            val to = json.optInt("to")
            // Only the exact type value "primary" sets the flag, and a missing or any other type
            // gives false; missing from and to become 0 through optInt.
            val primary = json.optString("type") == "primary"
            val text = json.optString("text")

            return WidgetMessage(from, to, primary, text)
        }

        override fun createFromParcel(parcel: Parcel): WidgetMessage {
            return WidgetMessage(parcel)
        }

        override fun newArray(size: Int): Array<WidgetMessage?> {
            return arrayOfNulls(size)
        }
    }
}
