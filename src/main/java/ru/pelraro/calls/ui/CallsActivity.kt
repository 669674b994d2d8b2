package ru.pelraro.calls.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.calls.setup.CallsComponent
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.ui.calls.CallsBaseWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

/**
 * The calls screen: the calls service's page (the calls host, as the calls requests reach it) in
 * the calls web view, signed in as the account.
 */
class CallsActivity : CallsBaseWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>() {

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): AuthorizedWebViewPresenter =
        AuthorizedWebViewPresenterImpl(context, interactor, this, login, extraUrl, shouldChangeAccount())

    override fun createInteractor(webView: WebView): WebViewInteractor = WebViewInteractorImpl(webView)

    companion object {
        /**
         * Calls the callee: creates a room on the calls server, invites the callee into it and
         * opens the room's page on the calls screen.
         */
        @JvmStatic
        fun start(
                activity: FragmentActivity,
                calleeEmail: String,
                calleeName: String,
                screen: String = "unknown",
                extraFirst: String? = null,
                extraSecond: String? = null,
                extraFlag: Boolean = false
        ) {
            val repository = injectApp(activity.application, CallsComponent::class, CallsComponent::repository)
            repository.createRoom { result ->
                result.getValueOrNull()?.let { room ->
                    // The room opens once the invitation is answered, sent or refused.
                    repository.inviteMember(room.id, calleeEmail) { open(activity, room.url) }
                }
            }
        }

        /**
         * Opens the calls screen without a callee (the start of a new call).
         */
        @JvmStatic
        fun start(context: Context) {
            val callsHost = PreferenceHostProvider(context, "calls", R.string.calls_default_scheme, R.string.calls_default_host)
            open(context, callsHost.urlBuilder.build().toString())
        }

        private fun open(context: Context, url: String) {
            val intent = Intent(context, CallsActivity::class.java)
            intent.putExtra("extra_url", url)
            // The accounts drawer's options start it from the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun prepare(context: Context) {
        }
    }
}
