/*
 * Declares the data classes and enums of the statistics events and fixes how Gson maps them to
 * JSON. Each main event class carries a type enum plus one nullable payload field per type.
 * SerializedName sets the JSON keys and enum values. The nested Serializer classes turn
 * value-carrying enums and FilteredString into plain JSON strings through one shared
 * ValueSerializer. They are ordinary JsonSerializer implementations, so Gson applies them only
 * where they are registered as type adapters.
 */
package com.vk.stat.scheme

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type as JavaType

/**
 * The events of the statistics scheme, as Gson writes them (SchemeStatJson).
 */
object SchemeStat {

    /** Writes a value as its own string. */
    private class ValueSerializer<T>(private val value: (T) -> String) : JsonSerializer<T> {
        /**
         * Wraps the lambda's result as a JSON string primitive, so even a numeric value comes out
         * quoted: SignalStrength.GOOD is written as "3", not 3.
         */
        override fun serialize(src: T, typeOfSrc: JavaType?, context: JsonSerializationContext?): JsonElement =
            JsonPrimitive(value(src))
    }

    /**
     * Has no SerializedName, so Gson writes each screen by its constant name, e.g.
     * REGISTRATION_BDAY. Renaming a constant therefore changes the JSON.
     */
    enum class EventScreen {
        NOWHERE, START, START_PROCEED_AS, SILENT_AUTH, SILENT_AUTH_MIGRATION, SILENT_AUTH_PROVIDED_PHONE,
        SILENT_AUTH_EXISTING_ACCOUNT, CAPTCHA, REGISTRATION_PHONE, REGISTRATION_PHONE_VERIFY, REGISTRATION_NAME,
        REGISTRATION_BDAY, REGISTRATION_PASSWORD, REGISTRATION_EXISTENT_ACCOUNT, RESTORE_ACCOUNT, BANNED_ACCOUNT,
        CONSENT_SCREEN
    }

    /**
     * Nothing here ties type to the four nullable payload fields, so keeping them matched is up to
     * whoever builds the event. Null payloads are left out by Gson's default of not writing nulls.
     * prevNavGoEventId is written under prev_nav_id.
     */
    data class EventProductMain(
        val id: Int,
        val timestamp: String,
        val screen: EventScreen,
        @SerializedName("prev_event_id") val prevEventId: Int,
        @SerializedName("prev_nav_id") val prevNavGoEventId: Int,
        val type: Type,
        @SerializedName("type_navgo") val typeNavgo: TypeNavgo? = null,
        @SerializedName("type_view") val typeView: TypeView? = null,
        @SerializedName("type_click") val typeClick: TypeClick? = null,
        @SerializedName("type_action") val typeAction: TypeAction? = null
    ) {
        /**
         * Each constant serializes to the same key as its payload field, e.g. TYPE_ACTION as
         * type_action next to the typeAction field.
         */
        enum class Type {
            @SerializedName("type_navgo") TYPE_NAVGO,
            @SerializedName("type_view") TYPE_VIEW,
            @SerializedName("type_click") TYPE_CLICK,
            @SerializedName("type_action") TYPE_ACTION
        }
    }

    /**
     * Follows the same pattern as product events. typePowerConsumption is written as
     * type_perf_power_consumption, matching TYPE_PERF_POWER_CONSUMPTION, and nothing checks that
     * type and payload agree.
     */
    data class EventBenchmarkMain(
        val id: Int,
        val timestamp: String,
        val type: Type,
        @SerializedName("type_app_starts") val typeAppStarts: TypeAppStarts? = null,
        @SerializedName("type_mini_app_start") val typeMiniAppStart: TypeMiniAppStart? = null,
        @SerializedName("type_perf_power_consumption") val typePowerConsumption: TypePerfPowerConsumption? = null,
        @SerializedName("type_audio_message_transcript_loading_item")
        val typeAudioMessageTranscriptLoadingItem: TypeAudioMessageTranscriptLoadingItem? = null,
        @SerializedName("type_network_common") val typeNetworkCommon: TypeNetworkCommon? = null
    ) {
        enum class Type {
            @SerializedName("type_app_starts") TYPE_APP_STARTS,
            @SerializedName("type_mini_app_start") TYPE_MINI_APP_START,
            @SerializedName("type_perf_power_consumption") TYPE_PERF_POWER_CONSUMPTION,
            @SerializedName("type_audio_message_transcript_loading_item") TYPE_AUDIO_MESSAGE_TRANSCRIPT_LOADING_ITEM,
            @SerializedName("type_network_common") TYPE_NETWORK_COMMON
        }
    }

    /**
     * Has one type with one matching payload, typeDevNullItem under type_dev_null_item.
     */
    data class EventCustomMain(
        val id: Int,
        val timestamp: String,
        val type: Type,
        @SerializedName("type_dev_null_item") val typeDevNullItem: TypeDevNullItem? = null
    ) {
        enum class Type {
            @SerializedName("type_dev_null_item") TYPE_DEV_NULL_ITEM
        }
    }

    /**
     * prevNavTimestamp defaults to an empty string rather than null, so Gson always writes the
     * key.
     */
    data class TypeNavgo(@SerializedName("prev_nav_timestamp") val prevNavTimestamp: String = "")

    /**
     * This and the following single-field payloads hold only an optional data string, which is
     * omitted from the JSON when null.
     */
    data class TypeView(val data: String? = null)

    data class TypeClick(val data: String? = null)

    /**
     * RegistrationEventBuilder always fills typeRegistrationItem, because it builds TypeAction
     * from a non-null item.
     */
    data class TypeAction(@SerializedName("type_registration_item") val typeRegistrationItem: TypeRegistrationItem? = null)

    data class TypeDevNullItem(val data: String? = null)

    data class TypeAppStarts(val data: String? = null)

    data class TypePerfPowerConsumption(val data: String? = null)

    data class TypeNetworkCommon(val data: String? = null)

    /**
     * The timing values are strings, not numbers, so Gson writes them quoted; appId is the only
     * numeric field.
     */
    data class TypeMiniAppStart(
        @SerializedName("app_id") val appId: Int,
        @SerializedName("start_time") val startTime: String,
        @SerializedName("dns_lookup_time") val dnsLookupTime: String,
        @SerializedName("render_time") val renderTime: String,
        @SerializedName("app_init_time") val appInitTime: String,
        @SerializedName("load_time") val loadTime: String
    )

    /**
     * isCompleted defaults to null and is absent from the JSON unless set. The non-nullable fields
     * are always written.
     */
    data class TypeAudioMessageTranscriptLoadingItem(
        @SerializedName("load_time_ms") val loadTimeMs: Int,
        @SerializedName("is_offline") val isOffline: Boolean,
        @SerializedName("transcript_length") val transcriptLength: Int,
        @SerializedName("retry_count") val retryCount: Int,
        @SerializedName("audio_message_id") val audioMessageId: String,
        @SerializedName("is_completed") val isCompleted: Boolean? = null
    )

    data class DeviceInfoItem(
        @SerializedName("app_version") val appVersion: String,
        @SerializedName("os_version") val osVersion: String,
        @SerializedName("device_model") val deviceModel: String
    )

    /**
     * One form field of a registration event. collectInfo fills name with the element's statName
     * and value with whatever the field's lambda returns, e.g. "1" or "0" from isElementFilled.
     */
    data class RegistrationFieldItem(
        val name: String,
        @SerializedName("first_interaction") val firstInteraction: String,
        @SerializedName("last_interaction") val lastInteraction: String,
        val value: String
    )

    /**
     * errorScreen is written under the key error. fields stays null for plain events such as those
     * RegistrationFunnelsTracker.event saves.
     */
    data class TypeRegistrationItem(
        @SerializedName("event_type") val eventType: EventType,
        val fields: List<RegistrationFieldItem>? = null,
        @SerializedName("error") val errorScreen: EventScreen? = null
    ) {
        // Each constant's JSON value comes from its SerializedName, e.g. INCORRECT_SMS_CODE is
        // written as incorrect_sms_code.
        enum class EventType {
            @SerializedName("screen_proceed") SCREEN_PROCEED,
            @SerializedName("screen_return") SCREEN_RETURN,
            @SerializedName("screen_fail") SCREEN_FAIL,
            @SerializedName("screen_loading_failed") SCREEN_LOADING_FAILED,
            @SerializedName("common_server_error") COMMON_SERVER_ERROR,
            @SerializedName("incorrect_password") INCORRECT_PASSWORD,
            @SerializedName("incorrect_sms_code") INCORRECT_SMS_CODE,
            @SerializedName("resend_sms_code") RESEND_SMS_CODE,
            @SerializedName("resend_sms_code_failed") RESEND_SMS_CODE_FAILED,
            @SerializedName("send_sms_code_failed") SEND_SMS_CODE_FAILED,
            @SerializedName("silent_auth_info_obtain_error") SILENT_AUTH_INFO_OBTAIN_ERROR,
            @SerializedName("sex_detected") SEX_DETECTED,
            @SerializedName("sms_code_detected") SMS_CODE_DETECTED,
            @SerializedName("incorrect_name") INCORRECT_NAME,
            @SerializedName("incorrect_captcha") INCORRECT_CAPTCHA,
            @SerializedName("incorrect_phone_number") INCORRECT_PHONE_NUMBER
        }
    }

    /** A string cut to the length the scheme allows. */
    class FilteredString(value: String) {
        /**
         * take keeps at most MAX_LENGTH UTF-16 chars, so a 300-char input keeps its first 256 and
         * a shorter one stays whole.
         */
        val value: String = value.take(MAX_LENGTH)

        /**
         * Uses Kotlin class delegation to ValueSerializer, so a FilteredString becomes a bare JSON
         * string instead of an object with a value field.
         */
        class Serializer : JsonSerializer<FilteredString> by ValueSerializer({ it.value })

        companion object {
            const val MAX_LENGTH = 256
        }
    }

    object NetworkSignalInfo {
        /**
         * Through its Serializer the number is written, e.g. POOR as "1"; where it is not
         * registered, Gson writes the constant name instead.
         */
        enum class SignalStrength(val value: Int) {
            UNKNOWN(0), POOR(1), MODERATE(2), GOOD(3), GREAT(4);

            class Serializer : JsonSerializer<SignalStrength> by ValueSerializer({ it.value.toString() })
        }
    }

    object NetworkInfo {
        /**
         * The wire value differs from the constant name, e.g. SLOW_2G becomes slow-2g and TWO_G
         * becomes 2g, and only the Serializer produces those strings.
         */
        enum class NetworkEffectiveType(val value: String) {
            UNKNOWN("unknown"), SLOW_2G("slow-2g"), TWO_G("2g"), THREE_G("3g"), FOUR_G("4g");

            class Serializer : JsonSerializer<NetworkEffectiveType> by ValueSerializer({ it.value })
        }
    }

    /**
     * Protocol's JSON text is likewise its value field, e.g. HTTP2 is written as h2.
     */
    object TypeNetworkImagesItem {
        enum class Protocol(val value: String) {
            HTTP1("http/1.1"), HTTP2("h2"), QUIC("quic");

            class Serializer : JsonSerializer<Protocol> by ValueSerializer({ it.value })
        }
    }

    /**
     * PrivacyType, Brush and Style below follow the same pattern: the Serializer writes value,
     * e.g. ONLY_ME as only_me.
     */
    object PrivacyItem {
        enum class PrivacyType(val value: String) {
            ALL("all"), FRIENDS("friends"), ONLY_ME("only_me");

            class Serializer : JsonSerializer<PrivacyType> by ValueSerializer({ it.value })
        }
    }

    object StoryGraffitiItem {
        enum class Brush(val value: String) {
            PEN("pen"), MARKER("marker"), NEON("neon");

            class Serializer : JsonSerializer<Brush> by ValueSerializer({ it.value })
        }
    }

    object StoryStickerItem {
        enum class Style(val value: String) {
            LIGHT("light"), DARK("dark");

            class Serializer : JsonSerializer<Style> by ValueSerializer({ it.value })
        }
    }
}
