/*
 * Collects the raw configurations from one load as pairs of type and configuration. The pairs stay
 * in the order put adds them, and getConfigurations returns the live list, so later puts show up
 * in it.
 */
package ru.pelraro.config;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;

/**
 * The raw configurations that one load brought, each under its type.
 */
public class LoadConfigurationResult {

    /**
     * This is a list and not a map, so putting the same type twice keeps both pairs.
     */
    private final List<Pair<ConfigurationType, DTORawConfiguration>> configurations = new ArrayList<>();

    public void put(ConfigurationType type, DTORawConfiguration configuration) {
        configurations.add(new Pair<>(type, configuration));
    }

    public List<Pair<ConfigurationType, DTORawConfiguration>> getConfigurations() {
        return configurations;
    }
}
