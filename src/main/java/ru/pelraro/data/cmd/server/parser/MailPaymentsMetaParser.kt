/*
 * Maps a payment-meta JSON object onto MailPaymentsMeta. A known "@type", "skin", "show",
 * "merchant_id" and "payment_url" are required, while the many other text fields are optional.
 * parseMeta wraps the throwing parser, so any JSONException is logged as a warning with the full
 * JSON text and turned into null. Photos and receipt rows come from optional arrays and default to
 * empty collections.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailPaymentsMetaParser")
object MailPaymentsMetaParser : JSONParser() {
    /**
     * The logger is held on the object, so one instance serves every call.
     */
    private val log = Log.getLog(MailPaymentsMetaParser::class.java)

    override fun parse(jsonObject: JSONObject): Any? {
        return parseMeta(jsonObject)
    }

    fun parseMeta(jsonObject: JSONObject): MailPaymentsMeta? {
        return try {
            parseMetaOrThrow(jsonObject)
        } catch (e: JSONException) {
            log.w("Parsing MetaMailRuBill failed: ${e.message} json: $jsonObject")
            null
        }
    }

    @Throws(JSONException::class)
    private fun parseMetaOrThrow(jsonObject: JSONObject): MailPaymentsMeta {
        // The type must equal the JSON form of one of the Type values. An unknown type is thrown
        // as JSONException so that parseMeta reports it the same way as a missing key.
        val typeObj = jsonObject.getString("@type")
        val type = MailPaymentsMeta.Type.values().find { typeObj == it.toJsonValue() }
            ?: throw JSONException("Unknown meta type: $typeObj")

        val skin = jsonObject.getString("skin")
        val show = jsonObject.getBoolean("show")
        // Status is optional: a missing key passes an empty string to Status.fromJsonValue.
        val statusStr = jsonObject.optString("status")
        val status = MailPaymentsMeta.Status.fromJsonValue(statusStr)

        val merchantId = jsonObject.getString("merchant_id")
        val paymentUrl = jsonObject.getString("payment_url")
        // With a null fallback, a missing key gives null rather than empty text. The same pattern
        // is used for every optional field below.
        val detailedUrl = jsonObject.optString("detailed_url", null)

        val receiver = jsonObject.optString("receiver", null)
        val amount = jsonObject.optString("amount", null)
        val currency = jsonObject.optString("currency", null)
        val description = jsonObject.optString("description", null)
        val address = jsonObject.optString("address", null)
        val remains = jsonObject.optString("remains", null)
        val total = jsonObject.optString("total", null)
        val phone = jsonObject.optString("phone", null)
        val period = jsonObject.optString("period", null)
        val payer = jsonObject.optString("payer", null)
        val previewImage = jsonObject.optString("preview_image", null)
        val linkReceipt = jsonObject.optString("link_receipt", null)
        val linkReceiptPaid = jsonObject.optString("link_receipt_paid", null)
        val attachId = jsonObject.optString("attachid", null)
        val providerLogo = jsonObject.optString("provider_logo", null)
        val provider = jsonObject.optString("provider", null)
        val rechargeThreshold = jsonObject.optString("recharge_threshold", null)
        val amountWithDiscount = jsonObject.optString("amount_with_discount", null)

        val articleKoapDescription = jsonObject.optString("article_koap_description", null)
        val violationPlace = jsonObject.optString("violation_place", null)
        val ctc = jsonObject.optString("CTC", null)
        val dateDeadline = jsonObject.optString("date_deadline", null)
        val dateDeadlineDiscount = jsonObject.optString("date_deadline_discount", null)
        val doneDate = jsonObject.optString("done_date", null)
        val dateViolation = jsonObject.optString("date_violation", null)
        val photos = parsePhotos(jsonObject)
        val latitude = jsonObject.optString("latitude", null)
        val longitude = jsonObject.optString("longitude", null)
        val carNumber = jsonObject.optString("car_number", null)
        val driverLicense = jsonObject.optString("driver_license", null)

        val receiptData = parseReceiptData(jsonObject)

        // Every value is passed by name. Apart from type, skin, show, status, merchantId and
        // paymentURL, the fields may be null, and photos and receiptData may be empty.
        return MailPaymentsMeta(
            type = type,
            skin = skin,
            show = show,
            status = status,
            merchantId = merchantId,
            paymentURL = paymentUrl,
            detailedURL = detailedUrl,
            receiver = receiver,
            amount = amount,
            currency = currency,
            description = description,
            address = address,
            remains = remains,
            total = total,
            phone = phone,
            period = period,
            payer = payer,
            previewImage = previewImage,
            linkReceipt = linkReceipt,
            linkReceiptPaid = linkReceiptPaid,
            attachId = attachId,
            provider = provider,
            providerLogo = providerLogo,
            rechargeThreshold = rechargeThreshold,
            amountWithDiscount = amountWithDiscount,
            articleKoapDescription = articleKoapDescription,
            violationPlace = violationPlace,
            CTC = ctc,
            dateDeadline = dateDeadline,
            dateDeadlineDiscount = dateDeadlineDiscount,
            doneDate = doneDate,
            dateViolation = dateViolation,
            photos = photos,
            latitude = latitude,
            longitude = longitude,
            carNumber = carNumber,
            driverLicense = driverLicense,
            receiptData = receiptData
        )
    }

    @Throws(JSONException::class)
    private fun parsePhotos(jsonObject: JSONObject): List<String> {
        return mutableListOf<String>().also { list ->
            jsonObject.optJSONArray("photos")?.let { photosArr ->
                for (i in 0 until photosArr.length()) {
                    // Each entry is converted with toString, so numbers or nested objects are kept
                    // as their text instead of being rejected.
                    list.add(photosArr.get(i).toString())
                }
            }
        }
    }

    private fun parseReceiptData(jsonObject: JSONObject): LinkedHashMap<String, String> {
        // A missing receipt_data array gives an empty map. The LinkedHashMap keeps the rows in
        // array order.
        return jsonObject.optJSONArray("receipt_data")?.let { array ->
            LinkedHashMap<String, String>().also { map ->
                for (i in 0 until array.length()) {
                    val obj = array.optJSONObject(i)
                    val key = obj?.optString("field")
                    val value = obj?.optString("value")
                    // Entries that are not objects, or that lack a non-blank field or value, are
                    // skipped, since optString returns empty text for a missing key. A repeated
                    // field keeps its first position but takes the later value.
                    if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                        map[key] = value
                    }
                }
            }
        } ?: linkedMapOf()
    }
}
