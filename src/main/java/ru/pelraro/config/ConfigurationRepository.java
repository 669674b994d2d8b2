package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Holds the app's current configuration; the instance is registered with the locator at set-up.
 */
public abstract class ConfigurationRepository {

    public static ConfigurationRepository from(Context context) {
        return Locator.from(context).locate(ConfigurationRepository.class);
    }

    public abstract Configuration getConfiguration();
}
