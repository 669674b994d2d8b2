package ru.pelraro.logic.content;

/**
 * What holds a mail entity reference: a folder, or a search result; stored by name.
 */
public enum MailEntityContainerType {
    FOLDER,
    SEARCH
}
