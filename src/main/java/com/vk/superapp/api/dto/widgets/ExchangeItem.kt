/*
 * Models one currency rate row, parsed from JSON strings or restored from a Parcel. The trend and
 * the three display strings are computed once at construction from the numeric fields, using the
 * shared df formatter. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import android.text.Html

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.abs

import org.json.JSONException
import org.json.JSONObject

class ExchangeItem(
    val name: String,
    val currencySymbol: String,
    val value: Double,
    val deltaAbsolute: Double,
    val deltaPercent: Double,
    val webViewUrl: String?
) : Parcelable {
    enum class Trend {
        POSITIVE, NEGATIVE, ZERO
    }

    /**
     * Trend follows only the sign of deltaAbsolute; deltaPercent is ignored, and 0.0 or NaN gives
     * ZERO.
     */
    val trend = when {
        deltaAbsolute > 0 -> Trend.POSITIVE
        deltaAbsolute < 0 -> Trend.NEGATIVE
        else -> Trend.ZERO
    }
    /**
     * The sign is dropped and the decimal point becomes a comma, so -1.5 gives "1,5".
     */
    val valueString = df.format(abs(value)).replace(".", ",")
    val deltaAbsoluteString = df.format(abs(deltaAbsolute)).replace(".", ",")
    val deltaPercentString = df.format(abs(deltaPercent)).replace(".", ",")

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): ExchangeItem {
            return ExchangeItem(
                json.getString("name"),
                Html.fromHtml(json.getString("currency_symbol")).toString(),
                json.getString("value").toDouble(),
                json.getString("delta_absolute").toDouble(),
                json.getString("delta_percent").toDouble(),
                json.optString("webview_url")
            )
        }

        // Pattern "0" with English symbols gives no grouping and '.' as separator, and 340
        // fraction digits avoid rounding, so 12.345 formats as "12.345".
        val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
            maximumFractionDigits = 340
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeItem> = object : Parcelable.Creator<ExchangeItem> {
            override fun createFromParcel(source: Parcel): ExchangeItem = ExchangeItem(source)
            override fun newArray(size: Int): Array<ExchangeItem?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(source: Parcel, flags: Int) = with(source) {
        writeString(name)
        writeString(currencySymbol)
        writeDouble(value)
        writeDouble(deltaAbsolute)
        writeDouble(deltaPercent)
        writeString(webViewUrl)
    }
}
