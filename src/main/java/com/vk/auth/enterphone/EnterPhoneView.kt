/*
 * Defines what the phone-entry screen must do: show country data and phone text, lock the continue
 * button, open the keyboard and offer a country chooser.
 */
package com.vk.auth.enterphone

import com.vk.auth.base.AuthView
import com.vk.auth.enterphone.choosecountry.Country

interface EnterPhoneView : AuthView {
    fun showCountryData(country: Country)
    fun fillPhone(phone: String)
    fun lockContinueButton(lock: Boolean)
    fun showPhoneKeyboard()
    fun showChooseCountry(countries: List<Country>)
}
