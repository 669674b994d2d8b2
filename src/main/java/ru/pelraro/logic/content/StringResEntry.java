package ru.pelraro.logic.content;

/**
 * A string resource override from the configuration.
 */
public class StringResEntry {
}
