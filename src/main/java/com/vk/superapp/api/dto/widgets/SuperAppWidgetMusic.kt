/*
 * Builds a music widget from a server JSON payload through parse, and carries it between Android
 * components as a Parcelable. The CREATOR companion is both the JSON factory and the Parcelable
 * creator, which rebuilds an instance through the Parcel constructor. That constructor reads type,
 * trackCode, the three texts and the image in the same order that writeToParcel writes them after
 * its superclass call.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONArray
import org.json.JSONObject

data class SuperAppWidgetMusic(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val mainText: String,
    val additionalText: String,
    val image: WebImage?
) : SuperAppWidget(type, trackCode), Parcelable {

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetMusic> {
        /**
         * A missing "object" gives empty texts and a null trackCode. When "object" is present,
         * absent text keys become "" through optString, and a missing "cover_photos_url" gives an
         * image with no sizes.
         */
        fun parse(json: JSONObject): SuperAppWidgetMusic {
            // The type is read from the top level, not from "object", so it is "" only when the
            // outer key is absent.
            val type = json.optString("type")
            val jsonObject = json.optJSONObject("object")
            return SuperAppWidgetMusic(
                type,
                jsonObject?.optString("track_code"),
                jsonObject?.optString("title") ?: "",
                jsonObject?.optString("main_text") ?: "",
                jsonObject?.optString("additional_text") ?: "",
                WebImage.parse(jsonObject?.optJSONArray("cover_photos_url") ?: JSONArray())
            )
        }

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetMusic {
            return SuperAppWidgetMusic(parcel)
        }

        override fun newArray(size: Int): Array<SuperAppWidgetMusic?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! reads require that type and the three texts were written non-null, while trackCode
     * and image may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(WebImage::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(type)
            writeString(trackCode)
            writeString(title)
            writeString(mainText)
            writeString(additionalText)
            writeParcelable(image, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
