package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Puts string entries into the application's resources: of several entries for one name the
 * heaviest counts; a name that already has a string keeps it unless the merger overrides.
 */
public class StringsMerger {

    private final MailResources mResources;
    private final boolean mOverride;

    public StringsMerger(MailResources resources, boolean override) {
        mResources = resources;
        mOverride = override;
    }

    public void merge(Collection<StringResEntry> entries) {
        if (entries == null) {
            return;
        }
        Map<String, StringResEntry> heaviest = new HashMap<>();
        for (StringResEntry entry : entries) {
            StringResEntry current = heaviest.get(entry.getKey());
            if (current == null || current.getWeight() <= entry.getWeight()) {
                heaviest.put(entry.getKey(), entry);
            }
        }
        for (StringResEntry entry : heaviest.values()) {
            if (mOverride || !mResources.hasString(entry.getKey())) {
                mResources.putString(entry.getKey(), entry.getValue());
            }
        }
    }
}
