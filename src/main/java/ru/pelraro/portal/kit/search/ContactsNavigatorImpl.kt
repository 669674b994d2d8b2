/*
 * Implements ContactsNavigator, keeping the application context it is given.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.portal.kit.config.search.ContactsNavigator

internal class ContactsNavigatorImpl(
    private val appContext: Context
) : ContactsNavigator
