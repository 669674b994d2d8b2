/*
 * Describes a delivery widget: its title, app id, web view address, optional update queue, header
 * icon and a mutable payload. parse reads the widget's "object" JSON and returns null when
 * SuperAppDCPayload.parse yields no payload. writeToParcel and CREATOR pass the same eight fields
 * in one fixed order. needQueueUpdates combines the queue name with the payload's own answer.
 */
package com.vk.superapp.api.dto.widgets.delivery

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.SuperAppWidget
import org.json.JSONObject

data class SuperAppWidgetDC(
    override val type: String,
    override val trackCode: String?,
    val title: String,
    val appId: Int,
    val webViewUrl: String,
    val queue: String?,
    val headerIcon: WebImage?,
    var payload: SuperAppDCPayload
) :
    SuperAppWidget(type, trackCode) {

    /**
     * True only when queue is non-null, non-empty and the payload asks for updates. For example, a
     * queue of "" gives false whatever the payload says.
     */
    val needQueueUpdates: Boolean
        get() = queue?.let { q -> q.isNotEmpty() && payload.needQueueUpdates() } == true

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(trackCode)
        writeString(title)
        writeInt(appId)
        writeString(webViewUrl)
        writeString(queue)
        writeParcelable(headerIcon, flags)
        // The payload is written as a Parcelable so that readParcelable can recreate its concrete
        // subclass. Reading it back requires it to be non-null.
        writeParcelable(payload, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuperAppWidgetDC> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                SuperAppWidgetDC(
                    type = readString()!!,
                    trackCode = readString(),
                    title = readString()!!,
                    appId = readInt(),
                    webViewUrl = readString()!!,
                    queue = readString(),
                    headerIcon = readParcelable(WebImage::class.java.classLoader),
                    payload = readParcelable(SuperAppDCPayload::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<SuperAppWidgetDC?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetDC? {
            val type = json.getString("type")
            val widgetObj = json.getJSONObject("object")
            val payload = SuperAppDCPayload.parse(widgetObj)
            payload?.let {
                return SuperAppWidgetDC(
                    type = type,
                    trackCode = widgetObj.optString("track_code"),
                    title = widgetObj.getString("title"),
                    appId = widgetObj.optInt("app_id"),
                    webViewUrl = widgetObj.optString("webview_url"),
                    queue = widgetObj.optString("queue"),
                    headerIcon = WebImage.CREATOR.parse(widgetObj.optJSONArray("header_icon")),
                    it
                )
            }
            return null
        }
    }
}
