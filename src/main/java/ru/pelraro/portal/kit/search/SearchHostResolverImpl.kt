/*
 * Implements SearchHostResolver by holding the contacts navigator and calls delegate that the
 * caller supplies at construction.
 */
package ru.pelraro.portal.kit.search

import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.portal.kit.config.search.ContactsNavigator
import ru.pelraro.portal.kit.config.search.SearchHostResolver

internal class SearchHostResolverImpl(
    private val contactsNavigator: ContactsNavigator,
    private val callsDelegate: CallsDelegate,
) : SearchHostResolver
