// Stand-in for part of VK's super-app API (not served): how a super-app widget is to be updated,
// kept as the "update_options" the server sent (its fields are not rebuilt).
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class UpdateOptions(val options: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(options)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UpdateOptions> {
        override fun createFromParcel(parcel: Parcel): UpdateOptions = UpdateOptions(parcel)

        override fun newArray(size: Int): Array<UpdateOptions?> = arrayOfNulls(size)

        fun parse(json: JSONObject): UpdateOptions = UpdateOptions(json.toString())
    }
}
