package ru.pelraro.data.cache;

/**
 * A resource override from the configuration. Where several entries share a key, the weight ranks
 * them.
 */
public interface ResEntry {
    int getWeight();
}
