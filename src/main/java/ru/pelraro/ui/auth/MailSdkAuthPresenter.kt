/*
 * Drives account selection for an SDK sign-in request and returns an authorization code or an
 * error result to the view. onLoginEntered queries active accounts for the calling package, and
 * ValidationObserver turns that result into onSuitableAccounts, showUnknownClient or
 * onAccountsUnavailable on this presenter. onSuitableAccounts records isInternal and picks an
 * account. onAccountPicked then either requests a code silently through an authorized command or
 * starts the cookie-based web OAuth flow. All results are observed on the main thread and
 * delivered through the nullable view, which start() clears together with the validation listener.
 */
package ru.pelraro.ui.auth

import android.accounts.Account
import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountsForSdkAuthProvider
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.GetActiveAccounts
import ru.pelraro.auth.SdkAuthListener
import ru.pelraro.auth.SdkAuthPresenter
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity
import ru.pelraro.auth.sdk.OAuthParams
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailSdkAuthPresenter")
internal class MailSdkAuthPresenter(private val oAuthParams: OAuthParams,
                                    private val accountName: String?,
                                    private var view: SdkAuthPresenter.View?,
                                    private val context: Context)
    : SdkAuthListener, SdkAuthPresenter {

    /**
     * Kept so start() can detach it, and replaced on each onLoginEntered call.
     */
    private var validationObserver: ValidationObserver? = null
    private val arbiter: RequestArbiter = Locator.locate(context, RequestArbiter::class.java)
    /**
     * Set by onSuitableAccounts from the validation status and false until then, so an account
     * picked before validation always goes to the web flow.
     */
    private var isInternal: Boolean = false

    override fun onAccountPicked(account: Account) {
        // The silent path needs both an available authenticator and an internal client; if either
        // is missing, the code falls back to the web flow.
        if (AuthenticatorConfig.getInstance().isAvailable && isInternal) {
            view?.hideProgress()
            requestSilentAuthCode(account.name)
        } else {
            startOAuthFlow(account)
        }
    }

    override fun onLoginEntered(incomingClientPackage: String) {
        view?.hideProgress()
        // A new observer is made on each call, and only the latest one is detached by start().
        validationObserver = ValidationObserver(this)
        GetActiveAccounts(context, incomingClientPackage, oAuthParams).execute(arbiter)
                .observe(Schedulers.mainThread(), validationObserver!!)
    }

    private fun startOAuthFlow(account: Account) {
        val sanitizeManager = CookieSanitizeManagerImpl.getInstance(context)
        // The lambda given to applyCookie drops this account's cookie and returns the screen to
        // the selected account with an error.
        sanitizeManager.applyCookie(account.name, oAuthParams.authUrl, {
            sanitizeManager.removeCookie(account.name)
            view?.showError()
            view?.showSelectedAccount(account)
        })
        MailAppDependencies.analytics(context).mrsdkAuthOAuthWebview()
    }

    private fun requestSilentAuthCode(login: String) {
        val commandParams = GetAuthCodeByAccessTokenCommand.Params(oAuthParams.clientId, login, oAuthParams.isUseCodeChallenge)
        val getAuthCodeCommand = GetClientAuthCodeByAccessTokenCommand(context, commandParams)
        // Wraps the code request as an authorized command for this login, and its outcome reaches
        // AuthCodeExchangeObserver on the main thread.
        AuthorizedCommandImpl.create(context, login, null, getAuthCodeCommand)
                .execute(arbiter)
                .observe(Schedulers.mainThread(), AuthCodeExchangeObserver())
        MailAppDependencies.analytics(context).mrsdkAuthSilentCode()
    }

    override fun start() {
        // After this, pending observers skip their view callbacks, and the validation observer
        // stops forwarding results.
        view = null
        validationObserver?.detachListener()
    }

    override fun showUnknownClient() {
        view?.showProgress()
    }

    override fun onSuitableAccounts(accs: List<Account>, isInternal: Boolean) {
        this.isInternal = isInternal
        log.i("MailRuAuthSDK", "get suitable accounts for login  $accs")
        val provider = AccountsForSdkAuthProvider(context)
        // Order matters because a preset accountName known to the provider wins over the list. For
        // example, two suitable accounts with no known accountName show the picker, one account is
        // picked directly, and none shows an empty selection.
        when {
            provider.hasAccount(accountName) -> {
                // The account type is fixed here rather than taken from accs.
                onAccountPicked(Account(accountName, "com.my.mail"))
            }
            accs.size == 1 -> onAccountPicked(accs[0])
            accs.size > 1 -> {
                view?.showError()
                view?.showAccounts(accs)
            }
            else -> {
                view?.showError()
                view?.showSelectedAccount(null)
            }
        }
    }

    override fun onAccountsUnavailable() {
        view?.showProgress()
    }

    /**
     * Declared inner so it reads the presenter's current view at delivery time.
     */
    private inner class AuthCodeExchangeObserver : ObservableFuture.Observer<Any> {

        override fun onDone(o: Any?) {
            view?.showError()
            // Only an OK status yields RESULT_OK; if data is not a ClientResult, code and state
            // are passed as null.
            if (o is CommandStatus.OK<*>) {
                val codeResult = o.data as? GetAuthCodeByAccessTokenCommand.Result.ClientResult
                view?.onActivityResult2(Activity.RESULT_OK, MailRuSdkServiceActivity.buildResultIntent(
                        codeResult?.code, codeResult?.state))
            } else {
                // A non-OK status is reported the same way as an exception.
                view?.onActivityResult2(Activity.RESULT_FIRST_USER, null)
            }
        }

        override fun onError(e: Exception?) {
            view?.onActivityResult2(Activity.RESULT_FIRST_USER, null)
        }

        override fun onCancelled() {
            view?.onActivityResult2(Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Nested rather than inner, so it reaches the presenter only through listener, which
     * detachListener can clear.
     */
    private class ValidationObserver(private var listener: SdkAuthListener?) : ObservableFuture.Observer<GetActiveAccounts.Result> {

        private val hasListener: Boolean
            get() = listener != null

        override fun onDone(o: GetActiveAccounts.Result?) {
            handleResult(o)
        }

        override fun onError(e: Exception?) {
            if (hasListener) {
                listener!!.onAccountsUnavailable()
            }
        }

        override fun onCancelled() {
            if (hasListener) {
                listener!!.onAccountsUnavailable()
            }
        }

        /**
         * Ignored when detached or given null; any status other than the three handled throws
         * IllegalStateException.
         */
        fun handleResult(result: GetActiveAccounts.Result?) {
            if (hasListener && result != null) {
                when (result.status) {
                    GetActiveAccounts.Result.Status.INTERNAL -> listener!!.onSuitableAccounts(result.accounts, true)
                    GetActiveAccounts.Result.Status.NOT_INTERNAL -> listener!!.onSuitableAccounts(result.accounts, false)
                    GetActiveAccounts.Result.Status.UNKNOWN_CLIENT -> listener!!.showUnknownClient()
                    else -> throw IllegalStateException()
                }
            }
        }

        fun detachListener() {
            listener = null
        }
    }

    companion object {
        private val log = Log.getLog(MailSdkAuthPresenter::class.java)
    }
}
