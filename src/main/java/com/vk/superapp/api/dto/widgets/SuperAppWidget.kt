/*
 * Base type for super app widgets, with a factory that picks a concrete subtype from the JSON
 * "type" field and then attaches optional update options. Unknown or absent types, and a null
 * object, produce null. The base writeToParcel writes nothing, while its Parcel constructor reads
 * type and trackCode.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.delivery.SuperAppWidgetDC
import com.vk.superapp.api.dto.widgets.taxi.SuperAppWidgetVKTaxi

import org.json.JSONException
import org.json.JSONObject

abstract class SuperAppWidget(
    open val type: String,
    open val trackCode: String?,
    var updateOptions: UpdateOptions? = null
) : Parcelable {

    /**
     * Reads type, then trackCode; updateOptions is not read and stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * Writes nothing, so these fields reach a Parcel only if a subclass writes them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only the type string, so a "games" widget counts even though it is built by the
     * miniapps parser.
     */
    fun isGames(): Boolean = type == "games"

    companion object {
        @Throws(JSONException::class)
        fun parse(o: JSONObject?): SuperAppWidget? {
            // A missing type matches no branch and gives null; "games" reuses the miniapps parser.
            return when (o?.optString("type")) {
                "afisha" -> SuperAppWidgetAfisha.CREATOR.parse(o)
                "miniapps" -> SuperAppWidgetMiniapps.CREATOR.parse(o)
                "birthdays" -> SuperAppWidgetBday.CREATOR.parse(o)
                "vk_run" -> SuperAppWidgetVkRun.CREATOR.parse(o)
                "vkpay_slim" -> SuperAppWidgetVkPay.CREATOR.parse(o)
                "delivery_club" -> SuperAppWidgetDC.parse(o)
                "exchange_rates" -> SuperAppWidgetExchange.CREATOR.parse(o)
                "menu" -> SuperAppWidgetMenu.CREATOR.parse(o)
                "music" -> SuperAppWidgetMusic.CREATOR.parse(o)
                "games" -> SuperAppWidgetMiniapps.CREATOR.parse(o)
                "promo" -> SuperAppWidgetPromo.CREATOR.parse(o)
                "sport" -> SuperAppWidgetSports.CREATOR.parse(o)
                "informer" -> SuperAppWidgetInformer.CREATOR.parse(o)
                "greeting" -> SuperAppWidgetGreeting.CREATOR.parse(o)
                "vk_taxi" -> SuperAppWidgetVKTaxi.parse(o)
                "holiday" -> SuperAppWidgetHoliday.CREATOR.parse(o)
                "weather" -> SuperAppWidgetWeather.CREATOR.parse(o)
                "ads_easy_promote" -> SuperAppWidgetAdsPromote.CREATOR.parse(o)
                "covid_dynamic" -> SuperAppWidgetCoronaDynamic.CREATOR.parse(o)
                else -> null
            }?.also {
                // Applied after the subtype is built, replacing any update options its parser set;
                // a value that is not a JSON object is ignored.
                val uo = o?.optJSONObject("update_options")
                if (uo != null) it.updateOptions = UpdateOptions.CREATOR.parse(uo)
            }
        }
    }

}
