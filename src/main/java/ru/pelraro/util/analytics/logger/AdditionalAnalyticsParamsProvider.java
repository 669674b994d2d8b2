/*
 * Holds a set of extra name/value pairs that get merged into event parameter maps. Callers put
 * values in, and fillParams copies every stored pair into a target map, replacing any keys of the
 * same name.
 */
package ru.pelraro.util.analytics.logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdditionalAnalyticsParamsProvider {

    /**
     * A ConcurrentHashMap, so puts and fills can come from several threads, but a null name or
     * value throws NullPointerException.
     */
    private final Map<String, String> params = new ConcurrentHashMap<String, String>();

    private AdditionalAnalyticsParamsProvider(){}

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Clears first, so params put earlier are dropped rather than kept alongside the defaults;
     * returns this for chaining.
     */
    public AdditionalAnalyticsParamsProvider resetToDefaults() {
        params.clear();
        putParam("_email", "unauthorized");
        putParam("behaviorname", "default");
        putParam("_segments_state", "default");
        return this;
    }

    public void fillParams(Map<String, String> eventParams) {
        eventParams.putAll(params);
    }

    public static AdditionalAnalyticsParamsProvider createDefault() {
        return new AdditionalAnalyticsParamsProvider().resetToDefaults();
    }

    public static AdditionalAnalyticsParamsProvider createEmpty() {
        return new AdditionalAnalyticsParamsProvider();
    }

}
