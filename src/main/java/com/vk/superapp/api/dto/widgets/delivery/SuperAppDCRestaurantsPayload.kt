/*
 * Holds a delivery widget's restaurant list and a skeleton flag. It is built from JSON with the
 * state always set to GEO_RESTAURANTS, and it travels through a Parcel. writeToParcel and CREATOR
 * must keep one field order: the base part, then the skeleton byte, then the restaurant list.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SuperAppDCRestaurantsPayload(
    override val state: State,
    val skeleton: Boolean,
    val items: List<DCRestaurant>
) : SuperAppDCPayload(state) {

    /**
     * Queue updates are requested exactly while the skeleton flag is set.
     */
    override fun needQueueUpdates(): Boolean = skeleton

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        super.writeToParcel(this, flags)
        writeByte(if (skeleton) 1.toByte() else 0.toByte())
        writeTypedList(items)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperAppDCRestaurantsPayload> =
            object : Parcelable.Creator<SuperAppDCRestaurantsPayload> {
                override fun createFromParcel(parcel: Parcel): SuperAppDCRestaurantsPayload =
                    with(parcel) {
                        // The first Int is used as an index into State.values(), so a value
                        // outside that range throws when the object is read back.
                        SuperAppDCRestaurantsPayload(
                            state = State.values()[readInt()],
                            skeleton = readByte() == 1.toByte(),
                            items = createTypedArrayList(DCRestaurant.CREATOR)!!
                        )
                    }

                override fun newArray(size: Int): Array<SuperAppDCRestaurantsPayload?> =
                    arrayOfNulls(size)

            }

        fun parse(json: JSONObject): SuperAppDCRestaurantsPayload = SuperAppDCRestaurantsPayload(
            state = State.GEO_RESTAURANTS,
            skeleton = json.getBoolean("skeleton"),
            items = json.getJSONArray("items")?.let { jsonArray ->
                ArrayList<DCRestaurant>(jsonArray.length()).apply {
                    for (i in 0 until jsonArray.length()) {
                        // Entries that are not JSON objects are skipped rather than failing the
                        // parse. A missing "items" or "skeleton" key throws from getJSONArray or
                        // getBoolean instead.
                        jsonArray.optJSONObject(i)?.let { jsonObject -> add(DCRestaurant.parse(jsonObject)) }
                    }
                }
            }!!
        )

    }
}
