package ru.pelraro.logic.content;

/**
 * An action that runs only when its access checks pass; a refused check throws.
 */
public interface AccessibilityAction {

    void access(AccessCallBackHolder holder) throws AccessibilityException;
}
