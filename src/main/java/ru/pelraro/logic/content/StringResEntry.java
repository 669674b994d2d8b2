package ru.pelraro.logic.content;

import ru.pelraro.data.cache.ResEntry;

/**
 * A string resource override from the configuration: the resource's name, its text and the
 * weight that ranks it against other entries for the same name.
 */
public class StringResEntry implements ResEntry {

    private final String key;
    private final String value;
    private final int weight;

    public StringResEntry(String key, String value, int weight) {
        this.key = key;
        this.value = value;
        this.weight = weight;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getWeight() {
        return weight;
    }
}
