package ru.pelraro.logic.pushfilters;

/**
 * A notification filter of an account: one item or a group of them, on or off.
 */
public interface PushFilter {

    Long getId();

    boolean getState();

    /**
     * What a filter lets through: mail of a folder, of social networks or of services.
     */
    enum Type {
        FOLDER,
        SOCIAL,
        SERVICE
    }
}
