package ru.pelraro.data.cache;

import android.content.res.Configuration;

import ru.pelraro.logic.content.StringResEntry;

/**
 * The configuration's dynamic strings, kept in memory.
 */
public class StringsMemcache extends ResourceMemcacheImpl<StringResEntry> {

    /**
     * The text stored under the key, null when there is none.
     */
    public String getString(String key, Configuration configuration) {
        StringResEntry entry = get(key, configuration);
        return entry == null ? null : entry.getValue();
    }
}
