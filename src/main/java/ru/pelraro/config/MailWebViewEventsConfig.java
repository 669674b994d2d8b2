/*
 * Holds the web view event settings fixed at construction and exposes them through
 * WebViewEventsConfig and through its own getters. The interface's tracking flag and URL pattern
 * are the very same values as the logging flag and the log-tag regex.
 */
package ru.pelraro.config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig;

public class MailWebViewEventsConfig implements WebViewEventsConfig {

    private final boolean mWebViewLoggingEnabled;
    private final Pattern mWebViewLogTagRegex;
    private final List<String> mAmpFallbackLogTags;

    public MailWebViewEventsConfig(boolean webViewLoggingEnabled, Pattern webViewLogTagRegex, List<String> ampFallbackLogTags) {
        mWebViewLoggingEnabled = webViewLoggingEnabled;
        mWebViewLogTagRegex = webViewLogTagRegex;
        mAmpFallbackLogTags = ampFallbackLogTags;
    }

    /**
     * The interface's URL pattern is served by the log-tag regex, so this getter and
     * getWebViewLogTagRegex return one object.
     */
    @Override
    public Pattern getUrlPattern() {
        return mWebViewLogTagRegex;
    }

    @Override
    public boolean isTrackingEnabled() {
        return mWebViewLoggingEnabled;
    }

    /**
     * A constant prefix that no constructor argument affects.
     */
    @Override
    public String getEventsPrefix() {
        return "MailRuWebviewInterface";
    }

    public boolean isWebViewLoggingEnabled() {
        return mWebViewLoggingEnabled;
    }

    public Pattern getWebViewLogTagRegex() {
        return mWebViewLogTagRegex;
    }

    public List<String> getAmpFallbackLogTags() {
        return mAmpFallbackLogTags;
    }

    /**
     * Needs a non-null tag list, because toArray is called on it.
     */
    @Override
    public String toString() {
        return "WebViewEventsConfig{" +
                "mWebViewLoggingEnabled=" + mWebViewLoggingEnabled +
                ", mWebViewLogTagRegex=" + mWebViewLogTagRegex +
                ", mAmpFallbackLogTags=" + Arrays.toString(mAmpFallbackLogTags.toArray(new String[0])) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MailWebViewEventsConfig config = (MailWebViewEventsConfig) o;
        // Regexes are compared by their source text because Pattern keeps identity equality. Two
        // patterns with the same text but different compile flags therefore count as equal here,
        // and a null regex on either side throws.
        return mWebViewLoggingEnabled == config.mWebViewLoggingEnabled &&
                Objects.equals(mWebViewLogTagRegex.pattern(), config.mWebViewLogTagRegex.pattern()) &&
                Objects.equals(mAmpFallbackLogTags, config.mAmpFallbackLogTags);
    }

    @Override
    public int hashCode() {
        // Hashes the regex source rather than the Pattern object, which keeps it consistent with
        // equals.
        return Objects.hash(mWebViewLoggingEnabled, mWebViewLogTagRegex.pattern(), mAmpFallbackLogTags);
    }
}
