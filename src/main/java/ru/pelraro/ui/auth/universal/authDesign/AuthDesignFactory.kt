/*
 * Picks the Leeloo or default login and registration designs from the app configuration, which is
 * read again on each call.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import ru.pelraro.config.ConfigurationRepository

class AuthDesignFactory(private val activity: Activity) {

    fun createAuthDesign(): AuthActivityDesign = if (isLeelooEnabled()) {
        LeelooAuthActivityDesign(activity)
    } else {
        DefaultAuthActivityDesign(activity)
    }

    fun createRegistrationDesign(): RegistrationDesign = if (isLeelooEnabled()) {
        LeelooRegistrationDesign(activity)
    } else {
        DefaultRegistrationDesign(activity)
    }

    /**
     * Leeloo is chosen only when two-step auth and the Leeloo design flag are both enabled; if
     * either is off, the default design is used.
     */
    private fun isLeelooEnabled(): Boolean {
        val configuration = ConfigurationRepository.from(activity.applicationContext).configuration
        return configuration.twoStepAuth.run {
            isEnabled() && configuration.leelooDesign.isEnabled
        }
    }
}
