/*
 * Declares the MVP contract for the consent screen. The presenter takes a Data bundle, pushes its
 * name and icon to the View, and loads scopes through scopesProvider. That load drives the View's
 * progress, error and list callbacks. ServiceIcon models either a remote URL or a local drawable.
 * Data's defaults fall back to AuthLibBridge.signUpModel.
 */
package com.vk.auth.ui.consent

import android.graphics.drawable.Drawable
import com.vk.auth.api.commands.GetAppScopesCommand
import com.vk.auth.api.models.AppScope
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.Observable

interface VkConsentScreenContract {

    sealed class ServiceIcon(
        val allowCornerRadius: Boolean
    ) {

        class Remote(
            val iconUrl: String?,
            allowCornerRadius: Boolean
        ) : ServiceIcon(allowCornerRadius)

        class Local(
            val icon: Drawable?,
            allowCornerRadius: Boolean
        ) : ServiceIcon(allowCornerRadius)

        companion object {

            /**
             * A placeholder with no drawable and no corner radius, used by Data.DUMMY.
             */
            val DUMMY = Local(null, false)

        }

    }

    data class Data(
        val serviceName: String,
        val serviceIcon: ServiceIcon,
        val scopesProvider: () -> Observable<List<AppScope>> = ::getDefaultDataProvider,
        val serviceTermsLinkProvider: (String) -> String = AuthLibBridge.signUpModel::getTermsLink,
        val servicePrivacyLinkProvider: (String) -> String = AuthLibBridge.signUpModel::getPrivacyLink
    ) {

        companion object {

            /**
             * Has an empty service name. The presenter uses it when AuthLibBridge.clientInfo is
             * null.
             */
            val DUMMY = Data("", ServiceIcon.DUMMY)

            fun getDefaultDataProvider(): Observable<List<AppScope>> {
                AuthLibBridge.signUpModel.apply {
                    return getAppScopes(GetAppScopesCommand(clientId, clientSecret))
                }
            }

        }

    }

    interface View {

        fun showProgress()
        fun hideProgress()

        fun showError()

        fun updateConsentData(
            name: String,
            serviceIcon: ServiceIcon
        )

        fun showAppScopes(items: List<AppScope>)

    }

    interface Presenter {

        fun onAttach()
        fun onDetach()

        fun onLinkClicked(link: String)
        fun onRetryClicked()

        fun setConsentData(data: Data)

    }

}
