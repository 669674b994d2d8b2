package ru.pelraro.ui.fragments.adapter;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.List;
import java.util.Map;

/**
 * Builds the Google ad request of a banner: the targeting params of the request and the targeting
 * keys of the install go in as custom targeting. A key given in both keeps the later value.
 */
public class AdRequestFactory {

    private final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

    private AdRequestFactory() {
    }

    public static AdRequestFactory create() {
        return new AdRequestFactory();
    }

    public AdRequestFactory withParams(Map<String, List<String>> params) {
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            builder.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public AdRequestFactory withKeys(Map<String, String> keys) {
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            builder.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * The defaults of every request: the ad server's own (this build sets no further targeting).
     */
    public AdRequestFactory addDefaults() {
        return this;
    }

    public PublisherAdRequest build() {
        return builder.build();
    }
}
