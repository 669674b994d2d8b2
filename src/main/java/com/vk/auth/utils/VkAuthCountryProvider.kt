/*
 * Starts the country prediction on the io scheduler as soon as it is constructed and caches the
 * result. An error caches Country.DEFAULT instead.
 */
package com.vk.auth.utils

import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VkAuthCountryProvider {

    private var country: Country? = null

    init {
        AuthLibBridge.signUpModel.predictCountry()
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    country = it
                }, Consumer {
                    country = Country.DEFAULT
                })
    }

    /**
     * Returns Country.DEFAULT until the prediction has arrived.
     */
    fun getCountry(): Country = country ?: Country.DEFAULT

}
