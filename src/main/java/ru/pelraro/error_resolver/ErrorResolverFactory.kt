package ru.pelraro.error_resolver

/**
 * The error resolver factory the set-up registers with the locator.
 */
interface ErrorResolverFactory
