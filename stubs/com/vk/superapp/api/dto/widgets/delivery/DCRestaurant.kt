// Stand-in for part of VK's super-app API (not served): a restaurant of the Delivery Club widget,
// kept as the server sent it (its fields are not rebuilt).
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class DCRestaurant(val restaurant: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(restaurant)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DCRestaurant> {
        override fun createFromParcel(parcel: Parcel): DCRestaurant = DCRestaurant(parcel)

        override fun newArray(size: Int): Array<DCRestaurant?> = arrayOfNulls(size)

        fun parse(json: JSONObject): DCRestaurant = DCRestaurant(json.toString())
    }
}
