package ru.pelraro.logic.content;

/**
 * The outcome of a list refresh, handed from a use case to the list screen.
 */
public class RefreshResult {
}
