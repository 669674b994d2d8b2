/*
 * Holds one taxi ride shown by a widget, built from API JSON by parse and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR must keep the same order: seven strings,
 * then the logo's ordinal as an int. The logo name is matched to the Logo enum by parseSafe, and
 * any name it does not know becomes DEFAULT_LOGO.
 */
package com.vk.superapp.api.dto.widgets.taxi

import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import org.json.JSONObject

data class VKTaxiRide(
    val name: String,
    val price: String,
    val oldPrice: String?,
    val pointFrom: String,
    val pointTo: String,
    val travelTime: String,
    val webViewUrl: String?,
    val image: Logo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(price)
        out.writeString(oldPrice)
        out.writeString(pointFrom)
        out.writeString(pointTo)
        out.writeString(travelTime)
        out.writeString(webViewUrl)
        // Only the ordinal is stored, and createFromParcel maps it back through Logo.values(), so
        // both sides rely on the enum's declaration order.
        out.writeInt(image.ordinal)
    }

    companion object {
        fun parse(json: JSONObject): VKTaxiRide {
            return VKTaxiRide(
                json.getString("name"),
                json.getString("price"),
                json.optString("old_price"),
                json.getString("point_from"),
                json.getString("point_to"),
                json.getString("travel_time"),
                json.getString("webview_url"),
                Logo.parseSafe(json.getString("logo"))
            )
        }

        @JvmField val CREATOR = object : Parcelable.Creator<VKTaxiRide> {
            // Only oldPrice and webViewUrl may read back as null; any other null string fails
            // requireNotNull with an exception.
            override fun createFromParcel(parcel: Parcel) = VKTaxiRide(
                requireNotNull(parcel.readString()),
                requireNotNull(parcel.readString()),
                parcel.readString(),
                requireNotNull(parcel.readString()),
                requireNotNull(parcel.readString()),
                requireNotNull(parcel.readString()),
                parcel.readString(),
                Logo.values()[parcel.readInt()]
            )

            override fun newArray(size: Int): Array<VKTaxiRide?> = arrayOfNulls(size)
        }
    }

    enum class Logo {
        HOME,
        WORK,
        DEFAULT_LOGO;

        companion object {
            fun parseSafe(value: String): Logo {
                for (logo in values()) {
                    // Locale.US keeps the lowercasing the same on every device; the input itself
                    // is not lowercased, so "home" gives HOME but "Home" falls through to
                    // DEFAULT_LOGO.
                    if (logo.toString().toLowerCase(Locale.US) == value) {
                        return logo
                    }
                }

                return DEFAULT_LOGO
            }
        }
    }

}
