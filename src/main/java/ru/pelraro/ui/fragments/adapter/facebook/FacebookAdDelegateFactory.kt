/*
 * Creates a FacebookAdDelegate for a given context, banner and placement id.
 */
package ru.pelraro.ui.fragments.adapter.facebook

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

interface FacebookAdDelegateFactory {

    fun createDelegate(context: Context, banner: AdvertisingBanner, placementId: String): FacebookAdDelegate
}
