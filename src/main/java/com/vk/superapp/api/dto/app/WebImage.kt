package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * An image in the sizes the server has it in.
 */
data class WebImage(val images: List<WebImageSize>) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(WebImageSize.CREATOR).orEmpty())

    /**
     * The smallest size at least as wide as asked for, else the widest there is; an empty address
     * when there is none.
     */
    fun getImageByWidth(width: Int): WebImageSize =
        images.filter { it.width >= width }.minByOrNull { it.width }
            ?: images.maxByOrNull { it.width }
            ?: WebImageSize("", 0, 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(images)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebImage> {

        /**
         * Sizes given as {url, width, height} objects; a bare address counts as size 0.
         */
        fun parse(array: JSONArray?): WebImage {
            val sizes = ArrayList<WebImageSize>()
            for (i in 0 until (array?.length() ?: 0)) {
                val size = array!!.optJSONObject(i)
                if (size != null) {
                    sizes.add(WebImageSize(size.optString("url"), size.optInt("width"), size.optInt("height")))
                } else {
                    array.optString(i).takeIf { it.isNotEmpty() }?.let { sizes.add(WebImageSize(it, 0, 0)) }
                }
            }
            return WebImage(sizes)
        }

        /**
         * Square sizes kept under "<prefix><width>" keys, such as photo_50 and photo_100.
         */
        fun parse(prefix: String, json: JSONObject): WebImage {
            val sizes = ArrayList<WebImageSize>()
            for (key in json.keys()) {
                val width = key.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.toIntOrNull() ?: continue
                sizes.add(WebImageSize(json.optString(key), width, width))
            }
            return WebImage(sizes.sortedBy { it.width })
        }

        override fun createFromParcel(parcel: Parcel) = WebImage(parcel)

        override fun newArray(size: Int): Array<WebImage?> = arrayOfNulls(size)
    }
}
