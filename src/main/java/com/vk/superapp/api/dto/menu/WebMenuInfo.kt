/*
 * Holds one web menu entry: a key and a mutable flag marking it as new. It is built from JSON by
 * parse or restored from a Parcel, where the constructor reads fields in the same order
 * writeToParcel writes them, with the flag stored as one byte.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class WebMenuInfo(val key: String, var new: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeByte(if (new) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebMenuInfo> {
        override fun createFromParcel(parcel: Parcel): WebMenuInfo {
            return WebMenuInfo(parcel)
        }

        override fun newArray(size: Int): Array<WebMenuInfo?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebMenuInfo {
            // A missing "is_new" yields false, but a missing "name" makes getString throw
            // JSONException.
            return WebMenuInfo(json.getString("name"), json.optBoolean("is_new", false))
        }
    }
}
