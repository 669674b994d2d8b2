package ru.pelraro.logic.content;

/**
 * Builds the checks of one action and runs the action once they pass.
 */
public interface ActionBuilder {

    void performChecks() throws AccessibilityException;

    void doAction(AccessAction action) throws AccessibilityException;

    interface AccessAction {
        void run() throws AccessibilityException;
    }
}
