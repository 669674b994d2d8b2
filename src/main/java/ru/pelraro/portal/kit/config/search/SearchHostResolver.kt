package ru.pelraro.portal.kit.config.search

/**
 * What the mail search of the portal opens: contacts and calls.
 */
interface SearchHostResolver
