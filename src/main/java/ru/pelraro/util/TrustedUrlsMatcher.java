/*
 * Maps a URL to the name of the first configured trusted-URL pattern that matches all of it, using
 * the configuration fetched once when the object is built.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class TrustedUrlsMatcher {

    private Configuration configuration;

    public TrustedUrlsMatcher(Context context) {
        this.configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
    }

    /**
     * Returns null for a null or empty URL or when nothing matches. matches() needs the whole URL
     * to fit the pattern, not just part of it, and when several patterns fit, the first in the
     * map's iteration order wins.
     */
    public String matchTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, Pattern> urls = configuration.getTrustedUrls();
        for (Map.Entry<String, Pattern> entry : urls.entrySet()) {
            if (entry.getValue().matcher(url).matches()) {
                return entry.getKey();
            }
        }
        return null;
    }
}
