/*
 * Describes an open-URL action with a target mode, parsed from JSON or restored from a Parcel that
 * stores url and then the target's name; equality and hash code use only url and target.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class WebActionOpenUrl(
    val url: String,
    val target: Target = Target.default
) : WebAction() {

    enum class Target() {
        external,
        internal,
        internal_hidden,
        authorize,
        default
    }

    /**
     * Target.valueOf reverses the target.name written by writeToParcel and throws on an unknown
     * name.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, Target.valueOf(parcel.readString()!!))

    override fun equals(other: Any?): Boolean {
        // The is check also accepts subclass instances, which then compare by url and target
        // alone.
        if (other is WebActionOpenUrl) {
            return url == other.url && target == other.target
        }
        return false
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeString(target.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenUrl> {

        fun parse(json: JSONObject): WebActionOpenUrl? {
            // The target must match an enum name exactly: "internal_hidden" maps to
            // internal_hidden, while "Internal" or a missing key falls back to default.
            val target = json.optString("target").let { targetString ->
                Target.values().find { target -> target.name == targetString }
            } ?: Target.default
            val url = json.optString("url")
            // A missing or empty url yields null, whatever the target.
            return if (url.isNullOrEmpty()) null else WebActionOpenUrl(url, target)
        }

        override fun createFromParcel(parcel: Parcel): WebActionOpenUrl {
            return WebActionOpenUrl(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenUrl?> {
            return arrayOfNulls(size)
        }
    }
}
