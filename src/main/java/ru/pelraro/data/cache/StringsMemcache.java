package ru.pelraro.data.cache;

/**
 * The configuration's dynamic strings, kept in memory.
 */
public class StringsMemcache {
}
