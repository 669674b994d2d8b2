package ru.pelraro.logic.content;

/**
 * A toolbar whose actions the configuration orders.
 */
public enum BarPlace {
    MESSAGES_IN_THREAD_TOOLBAR
}
