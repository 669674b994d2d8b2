package ru.pelraro.error_resolver

/**
 * What an access block runs with: the holder of the screen's access callbacks.
 */
interface AccessibilityHolder
