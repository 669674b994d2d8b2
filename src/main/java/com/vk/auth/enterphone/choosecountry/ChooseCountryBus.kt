/*
 * Shared event bus that carries the Country picked in the country chooser.
 */
package com.vk.auth.enterphone.choosecountry

import com.vk.auth.main.AuthEventsBus

internal val chooseCountryBus = AuthEventsBus<Country>()
