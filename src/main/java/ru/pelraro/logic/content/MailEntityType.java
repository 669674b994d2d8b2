package ru.pelraro.logic.content;

/**
 * The kind of entity a mail entity reference points at; stored by name.
 */
public enum MailEntityType {
    MESSAGE,
    THREAD,
    META_THREAD
}
