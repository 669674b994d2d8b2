package ru.pelraro.logic.content;

/**
 * A screen that resolves the refused accesses of its actions.
 */
public interface AccessibilityErrorDelegateProvider {

    AccessibilityErrorDelegate getAccessibilityErrorDelegate();
}
