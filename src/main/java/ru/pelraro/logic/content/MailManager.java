package ru.pelraro.logic.content;

/**
 * Edits single messages of the current account.
 */
public interface MailManager {

    Editor createEditor(String[] messageIds);

    default Editor forIds(String[] messageIds) {
        return createEditor(messageIds);
    }
}
