/*
 * Runs the social (VK) sign-up confirmation step from a fragment. When the view is created, the
 * fragment gets a registration interactor tied to itself, wraps it in a presenter with itself as
 * the view, and starts registration at once. The presenter reports back through the View methods.
 * Failures and the phone-required case go to regChooserResultReceiver. Success goes to
 * confirmationReceiver after the VK access token is stored in accountData.
 */
package ru.pelraro.ui.registration.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.auth.Authenticator
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.registration.RegFlowAnalytics
import ru.pelraro.registration.ui.BaseAccountDataFragment
import ru.pelraro.registration.ui.ErrorStatus
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.SignupConfirmDelegate

class SocialRegisterConfirmFragment : BaseAccountDataFragment(), SocialRegisterContract.View {

    private lateinit var presenter: SocialRegisterConfirmationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The factory lambda reads requireContext() and the current accountData, so it needs the
        // fragment to be attached.
        val interactor = InteractorObtainers
                .forFragment(this)
                .get(SocialRegisterConfirmationInteractor::class.java) {
                    SocialRegisterConfirmationInteractor(requireContext(), accountData)
                }
        presenter = SocialRegisterConfirmationPresenter(interactor, this)
        // This runs on every onCreateView, and each startRegistration call executes a new command,
        // so recreating the view sends the request again.
        presenter.onShown()
        return null
    }

    override fun onRegistrationFail(errorValues: MutableList<ErrorValue>?) {
        regChooserResultReceiver.onChooseQuestionError(errorValues, accountData, REGISTER_ACTION_SOCIAL)
    }

    /**
     * Wraps the string resource in a single SERVERERROR ErrorValue, so both failure overloads
     * reach the same receiver call with the same action tag.
     */
    override fun onRegistrationFail(errorMessageUnknownError: Int) {
        regChooserResultReceiver.onChooseQuestionError(listOf(
                ErrorValue(ErrorStatus.SERVERERROR, getString(errorMessageUnknownError))),
                accountData, REGISTER_ACTION_SOCIAL)
    }

    override fun onAccountRegistered(registrationResult: SignupConfirmDelegate.RegistrationResult?) {
        // Must happen before accountData is handed to the receiver. It becomes null when
        // VkClientAuthLib has no token.
        accountData.password = VkClientAuthLib.accessToken?.accessToken
        confirmationReceiver.onAccountRegistered(registrationResult, accountData,
                Authenticator.Type.VK_CONNECT.toString(), RegFlowAnalytics.VKCONNECT)
    }

    override fun showProgress2() {
        startProgress()
    }

    override fun hideProgress() {
        stopProgress()
    }

    override fun switchToSmsCode() {
        regChooserResultReceiver.onSwitchToSmsCodeFragment()
    }

    companion object {
        /**
         * Passed with every error so the receiver can tell these errors came from social
         * registration.
         */
        const val REGISTER_ACTION_SOCIAL = "social_register_action"
    }
}
