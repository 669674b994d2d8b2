package ru.pelraro.dynamicfeature.installer

/**
 * Marks the entry point that an installed dynamic feature module exposes to the app.
 */
interface DynamicFeatureAccessor
