/*
 * Builds Bonus models from JSON. Each bonus object supplies its texts, a promo code, a partner
 * with its shops, start and end dates and a discount. Parsing a single object turns any JSON or
 * date error into a logged null instead of throwing, and the array form drops those nulls. The
 * nested helpers read from the bonus object and throw on a missing key, and parseBonus catches
 * those exceptions.
 */
package ru.pelraro.data.cmd.server.parser

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.Partner
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.bonus.model.Shop
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusParser")
class BonusParser : JSONParser() {

    /**
     * Gives the same result as parseBonus, so it returns null when the object fails to parse.
     */
    override fun parse(jsonObject: JSONObject): Any? {
        return parseBonus(jsonObject)
    }

    /**
     * Each object of the array as a bonus; the ones that do not parse are left out.
     */
    @Throws(JSONException::class)
    fun parse(jsonArray: JSONArray): List<Bonus> =
            (0 until jsonArray.length()).mapNotNull { parseBonus(jsonArray.getJSONObject(it)) }

    /**
     * Null input gives null. All eight fields are read before the Bonus is built, so a single
     * missing key or bad date discards the whole entity.
     */
    fun parseBonus(jsonObject: JSONObject?): Bonus? {
        var bonus: Bonus? = null
        if (jsonObject != null) {
            val shortDescription: String
            val longDescription: String
            val promoImage: String
            val promoCode: PromoCode
            val partner: Partner
            val dateFrom: Date
            val dateTo: Date
            val discount: String
            try {
                shortDescription = jsonObject.getString("short_description")
                longDescription = jsonObject.getString("long_description")
                promoImage = jsonObject.getString("promo_image")
                promoCode = parsePromoCode(jsonObject)
                partner = parsePartner(jsonObject)
                dateFrom = parseDate(jsonObject.getString("date_from"))
                dateTo = parseDate(jsonObject.getString("date_to"))
                discount = jsonObject.getString("discount")
                bonus = Bonus(shortDescription, longDescription, promoImage, promoCode, partner, dateFrom, dateTo, discount)
            } catch (e: JSONException) {
                // The error is only logged, so bonus stays null.
                log.e("Unable to parse bonus entity!", e)

            } catch (e: ParseException) {
                log.e("Unable to parse bonus entity!", e)
            }

        }
        return bonus
    }

    @Throws(JSONException::class)
    private fun parsePromoCode(bonusJson: JSONObject): PromoCode {
        val promoCodeJson = bonusJson.getJSONObject("promo_code")
        val id = promoCodeJson.getLong("id")
        val code = promoCodeJson.getString("code")
        val barCode = promoCodeJson.getString("bar_code")
        return PromoCode(id, code, barCode)
    }

    @Throws(JSONException::class)
    private fun parsePartner(bonusJson: JSONObject): Partner {
        val partnerJson = bonusJson.getJSONObject("partner")
        val logo = partnerJson.getString("logo")
        // parseShops takes the bonus object and fetches "partner" from it again, instead of
        // receiving partnerJson.
        val shops = parseShops(bonusJson)
        val title = partnerJson.getString("title")
        return Partner(logo, shops, title)
    }

    @Throws(JSONException::class)
    private fun parseShops(bonusJson: JSONObject): List<Shop> {
        val partnerJson = bonusJson.getJSONObject("partner")
        val shopsJsonArray = partnerJson.getJSONArray("shops")
        // An empty shops array gives an empty list. A shop missing any of its three keys throws,
        // which voids the whole bonus.
        val shopsArray = ArrayList<Shop>()
        (0 until shopsJsonArray.length()).mapTo(shopsArray) { i ->
            val shopJson = shopsJsonArray.getJSONObject(i)
            val shortAddress = shopJson.getString("short_address")
            val longAddress = shopJson.getString("long_address")
            val hours = shopJson.getString("hours")
            Shop(shortAddress, longAddress, hours)
        }
        return shopsArray
    }

    @Throws(ParseException::class)
    private fun parseDate(dateInString: String): Date {
        // A new formatter is made on each call, using the default locale and time zone. The text
        // must begin with the yyyy-MM-dd pattern or ParseException is thrown. Characters after the
        // matched part are ignored, and the resulting Date is midnight of that day.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatter.parse(dateInString)
    }

    companion object {
        private val log = Log.getLog(BonusParser::class.java)
    }
}
