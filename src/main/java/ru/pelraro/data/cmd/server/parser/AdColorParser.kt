/*
 * Copies ad color strings from a JSON config onto a mutable AdsProvider, in day and night
 * variants. fillColors maps each JSON key to a pair of day and night setters. fillCta and
 * fillCtaNight read the border, text and background colors of a CTA object into the day or night
 * fields. Each candidate passes through isValidColor, which uses Android's Color.parseColor, and
 * only valid strings are assigned. Missing or invalid values therefore leave the provider's
 * current field unchanged, and parse failures are logged rather than thrown.
 */
package ru.pelraro.data.cmd.server.parser

import android.graphics.Color
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.AdsProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logLevel = Level.D,
    logTag = "AdsProviderParser"
)
/**
 * The provider is changed in place by every fill call; the parser keeps no state besides its
 * logger.
 */
class AdColorParser(val provider: AdsProvider) {

    private val log = Log.getLog(AdColorParser::class.java);

    fun fillColors(root: JSONObject) {
        // For example, {"content_bg_color":"#FFFFFF","nightmode":{"content_bg_color":"#000000"}}
        // sets bgColor to #FFFFFF and bgColorNight to #000000.
        fillColorPair(root, "content_bg_color", { provider.bgColor = it }, { provider.bgColorNight = it })
        fillColorPair(root, "progress_text_color", { provider.progressTextColor = it }, { provider.progressTextColorNight = it })
        fillColorPair(root, "progress_text_frame_color", { provider.progressTextFrameColor = it }, { provider.progressTextFrameColorNight = it })
        fillColorPair(root, "progress_color", { provider.progressColor = it }, { provider.progressColorNight = it })
        fillColorPair(root, "frame_color", { provider.strokeColor = it }, { provider.strokeColorNight = it })
        fillColorPair(root, "admark_color", { provider.adMarkTextColor = it }, { provider.adMarkTextColorNight = it })
        fillColorPair(root, "title_color", { provider.subjectTextColor = it }, { provider.subjectTextColorNight = it })
        fillColorPair(root, "adtext_color", { provider.snippetTextColor = it }, { provider.snippetTextColorNight = it })
        fillColorPair(root, "adico_bg_color", { provider.avatarBorderColor = it }, { provider.avatarBorderColorNight = it })

        fillColorPair(root, "google_admark_color", { provider.adMarkTextColorGoogle = it }, { provider.adMarkTextColorGoogleNight = it })
        fillColorPair(root, "google_admark_background", { provider.googleAdLabelBgColor = it }, { provider.googleAdLabelBgColorNight = it })
    }

    fun fillCta(cta: JSONObject) {
        fillColorTriple(cta, { provider.ctaBorderColor = it }, { provider.ctaColor = it }, { provider.ctaBtnBgColor = it })
    }

    fun fillCtaNight(cta: JSONObject) {
        fillColorTriple(cta, { provider.ctaBorderColorNight = it }, { provider.ctaColorNight = it }, { provider.ctaBtnBgColorNight = it })
    }

    /**
     * Keys are read straight from the given object, with no "extras" or "nightmode" lookup. A
     * missing key yields "" from optString, which isValidColor rejects, so that setter is skipped.
     */
    private fun fillColorTriple(json: JSONObject, borderSetter: (String) -> Unit, colorSetter: (String) -> Unit, backgroundSetter: (String) -> Unit) {
        val borderColor = json.optString("border_color")
        if (isValidColor(borderColor)) {
            borderSetter(borderColor)
        }

        val color = json.optString("color")
        if (isValidColor(color)) {
            colorSetter(color)
        }

        val background = json.optString("background")
        if (isValidColor(background)) {
            backgroundSetter(background)
        }
    }

    /**
     * Day and night are resolved independently: with only "nightmode":{"frame_color":"#000000"}
     * present, strokeColorNight is set and strokeColor stays as it was.
     */
    private fun fillColorPair(json: JSONObject, key: String, daySetter: (String) -> Unit, nightSetter: (String) -> Unit) {
            val dayColor = json.readColor(key)
            if (dayColor != null && isValidColor(dayColor)) {
                daySetter(dayColor)
            }
            val nightColor = json.readNightColor(key)
            if (nightColor != null && isValidColor(nightColor)) {
                nightSetter(nightColor)
            }
    }

    // Value under "extras" takes precedence over the top-level one
    private fun JSONObject.readColor(key: String): String? {
        try {
            // A blank or absent value under "extras" falls through to the top-level key.
            val dayColor = optJSONObject("extras")?.optString(key)
            if (!dayColor.isNullOrBlank()) {
                return dayColor
            }
            // If the key is absent in both places this returns "", not null, and isValidColor then
            // rejects it.
            return optString(key)
        } catch (e: JSONException) {
            log.e("Failed to parse key $key", e)
        }
        return null
    }

    // Value under "extras"/"nightmode" takes precedence over the top-level "nightmode" one
    private fun JSONObject.readNightColor(key: String): String? {
        try {
            val nightColor = optJSONObject("extras")?.optJSONObject("nightmode")?.optString(key)
            if (!nightColor.isNullOrBlank()) {
                return nightColor
            }
            // With no top-level "nightmode" object this returns null, which fillColorPair skips.
            return optJSONObject("nightmode")?.optString(key)
        } catch (e: JSONException) {
            log.e("Failed to parse key $key", e)
        }
        return null
    }

    /**
     * An empty string is rejected before parsing. Color.parseColor throws
     * IllegalArgumentException, a RuntimeException, for unrecognised input, so "#12" is rejected
     * and logged, while "#FF0000" passes.
     */
    private fun isValidColor(s: String): Boolean {
        if (s.isEmpty()) {
            return false
        }
        try {
            Color.parseColor(s)
        } catch (e: RuntimeException) {
            log.e("Failed to parse $s", e)
            return false
        }
        return true;
    }

    companion object
}
