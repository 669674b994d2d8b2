/*
 * Shows the bind-email screen, which offers sign-in or registration, and forwards taps to a
 * BindEmailPresenter built in onCreate. When the social login configuration disables registration,
 * the register button reports unavailability instead, and the titles switch to their no-signup
 * texts. The presenter is told the view exists only after listeners and texts are set. It calls
 * back to navigate to sign-in, open the service chooser or hide progress.
 */
package ru.pelraro.ui.auth.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseAuthFragment
import ru.pelraro.auth.ServiceChooserFragment
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.march.interactor.InteractorObtainers

class BindEmailFragment : BaseAuthFragment(), BindEmailContract.View {

    /**
     * Assigned in onCreate, which runs before onCreateView, so the click handlers can use it.
     */
    private lateinit var presenter: BindEmailContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bind_email_fragment, container, false)
        view.findViewById<View>(R.id.sign_in).setOnClickListener { presenter.onSignInClicked()  }
        view.findViewById<View>(R.id.register).setOnClickListener { presenter.onRegisterClicked()  }

        val configuration = ConfigurationRepositoryImpl.from(context).configuration
        if (!configuration.socialLoginConfig.isRegistrationEnabled) {
            // Replaces the listener set above, so while registration is off the register button
            // never reaches onRegisterClicked.
            view.findViewById<View>(R.id.register).setOnClickListener { presenter.onRegisterUnavailable() }
            view.findViewById<TextView>(R.id.title).text = getString(R.string.bind_email_title_without_signup)
            view.findViewById<View>(R.id.subtitle).visibility = View.GONE
            view.findViewById<TextView>(R.id.signin_title).text = getString(R.string.bind_email_signin_title_without_signup)
            view.findViewById<TextView>(R.id.signin_subtitle).text = getString(R.string.bind_email_signin_subtitle_without_signup)
            view.findViewById<TextView>(R.id.register_title).text = getString(R.string.bind_email_register_title_without_signup)
            view.findViewById<TextView>(R.id.register_subtitle).text = getString(R.string.bind_email_register_subtitle_without_signup)
        }

        // Called last so the presenter sees a fully configured view.
        presenter.onViewCreated()
        return view
    }

    override fun hideProgress() {
        setProgress(null)
    }

    override fun showSignInScreen() {
        navigateToSignIn()
    }

    override fun showNetworkError() {
        // Goes to sign-in before showing the network error message.
        navigateToSignIn()
        showMessage(getString(R.string.network_error), 0)
    }

    override fun openServiceChooser(arguments: Bundle) {
        ServiceChooserFragment.navigateToService(activity, "Bind_Email", arguments)
    }

    private fun createPresenter(): BindEmailContract.Presenter {
        // requireArguments throws when the fragment was created without arguments.
        val arguments = requireArguments()
        return BindEmailPresenter(
            InteractorObtainers.from(this).obtain(BindEmailInteractor::class.java) {
                BindEmailInteractor(requireContext().applicationContext, arguments)
            },
            this,
            authCallBack,
            MailAppDependencies.analytics(requireContext())
        )
    }

}
