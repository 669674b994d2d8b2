package ru.pelraro.config;

/**
 * Reported to a ConfigurationObserver when loading the configuration did not end with an OK
 * status.
 */
public class LoadConfigurationException extends Exception {
}
