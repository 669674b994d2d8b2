package ru.pelraro.logic.content;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Helpers for text that may hold HTML.
 */
public class HtmlFormatter {

    private static final Pattern SOFT_HYPHEN = Pattern.compile("\u00AD|&shy;|&#173;|&#xad;", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#[0-9]+;");

    private HtmlFormatter() {
    }

    /**
     * The text without soft hyphens, whether written as the character or as an HTML entity.
     */
    public static String removeSoftHyphens(String text) {
        return text == null ? null : SOFT_HYPHEN.matcher(text).replaceAll("");
    }

    /**
     * Whether the text holds markup (a tag or an entity), so that it is to be shown as HTML.
     */
    public static boolean isHtmlSupported(String text) {
        return !TextUtils.isEmpty(text) && HTML_TAG.matcher(text).find();
    }
}
