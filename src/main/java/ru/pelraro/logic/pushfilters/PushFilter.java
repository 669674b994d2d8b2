package ru.pelraro.logic.pushfilters;

/**
 * A notification filter of an account: a folder, or a group of senders (social networks,
 * services) whose letters do or do not notify.
 */
public interface PushFilter {

    enum Type {
        FOLDER, SOCIAL, SERVICE
    }
}
