package ru.pelraro.logic.content;

/**
 * Runs a use case's actions with the access checks of the screen that owns the use case.
 */
public interface UseCaseAccessor {

    void execute(AccessibilityAction action);
}
