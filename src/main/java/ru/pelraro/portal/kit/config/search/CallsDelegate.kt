package ru.pelraro.portal.kit.config.search

/**
 * Starts calls from the portal's search.
 */
interface CallsDelegate
