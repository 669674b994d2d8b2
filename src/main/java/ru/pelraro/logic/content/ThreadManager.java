package ru.pelraro.logic.content;

/**
 * Edits whole threads of the current account: all the messages of each thread at once.
 */
public interface ThreadManager {

    Editor forIds(String[] threadIds);
}
