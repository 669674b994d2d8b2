/*
 * Resolves to an AddressBookAppAdapter, building a new one from the held Context on each call.
 */
package ru.pelraro.portal.kit.config

import android.content.Context
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.ui.addressbook.base.AddressBookAppAdapter

internal class AppsSource(private val context: Context) : AppAdapterResolver {

    override fun resolveAdapter(): AppAdapter {
        return AddressBookAppAdapter(context)
    }
}
