package ru.pelraro.portal.kit.config.search

/**
 * Opens the address book from the portal's search.
 */
interface ContactsNavigator
