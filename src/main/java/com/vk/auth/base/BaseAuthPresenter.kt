/*
 * Base presenter for auth and sign-up screens: it pulls shared dependencies from AuthLibBridge and
 * AuthLib, holds the attached view, and runs auth Observables through observers that forward each
 * outcome to overridable hooks. Requests start in doAuth or authActionsDelegate, go through the
 * run extension, and end in PresenterAuthObserver, whose callbacks reach onSuccessAuth,
 * onFailedAuth and the empty hooks. Sign-up errors go through onFailedSignUp, which maps API error
 * codes to dialogs that route back to sign-up screens. progressCount and uiLockedCount are shared
 * by all running requests and push their state to the view. Subscriptions live in two sets, one
 * cleared on detach and one on destroy, so attachView must run before disposeOnDetach.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.common.R
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallbackAdapter
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpData
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthState
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.SignUpField
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Subclasses fix V and override the protected open hooks; the rest of the flow stays here.
 */
abstract class BaseAuthPresenter<V : AuthView> : AuthPresenter<V> {

    protected val appContext: Context = AuthLibBridge.appContext

    /**
     * authModel and signUpModel are both read from the same AuthLibBridge.signUpModel when the
     * presenter is constructed.
     */
    protected val authModel: SignUpModel = AuthLibBridge.signUpModel

    /**
     * A null bridge value becomes the DUMMY instance, so later code never needs a null check here.
     */
    protected val usersStore: UsersStore =
        AuthLibBridge.usersStore ?: UsersStore.DUMMY

    protected val trustedHashProvider: TrustedHashProvider =
        AuthLibBridge.trustedHashProvider ?: TrustedHashProvider.DUMMY

    protected val libverifyControllerProvider: LibverifyControllerProvider? =
        AuthLibBridge.libverifyControllerProvider

    protected val signUpModel: SignUpModel = AuthLibBridge.signUpModel

    /**
     * These lateinit fields are filled by loadDependencies in init and are read again from AuthLib
     * on attach and resume.
     */
    protected lateinit var authRouter: AuthRouter
    lateinit var signUpRouter: SignUpRouter
        protected set
    protected lateinit var statSender: AuthStatSender
    protected lateinit var credentialsManager: CredentialsManager

    protected lateinit var signUpData: SignUpDataHolder
    protected lateinit var signUpStrategy: SignUpStrategy

    /**
     * Created once and disposed in onDestroy; after that, RxJava's CompositeDisposable.add
     * disposes any new item at once and returns false.
     */
    protected var onDestroyDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Replaced by a fresh set in every attachView; touching it before the first attach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var onDetachDisposables: CompositeDisposable

    /**
     * Null while detached; all view calls use ?., so UI updates made in that time do nothing.
     */
    var view: V? = null
        protected set

    /**
     * Given to BaseAuthObserver so that auth or sign-up Observables it starts get the same
     * counting, disposal and observers as doAuth.
     */
    protected val authActionsDelegate = object : VkAuthActionsDelegate {
        override fun runAuth(authState: VkAuthState, authObservable: Observable<AuthResult>) {
            authObservable.run(PresenterAuthObserver())
        }

        override fun runSignUp(
            sid: String,
            signUpData: SignUpData,
            signUpObservable: Observable<AuthResult>
        ) {
            signUpObservable.run(PresenterSignUpObserver(sid, signUpData))
        }
    }

    /**
     * Each assignment pushes state to the view; for example, going from 1 to 0 calls
     * showProgress(false), while 2 to 1 still calls showProgress(true).
     */
    protected var progressCount: Int = 0
        set(value) {
            field = value
            if (field > 0) {
                view?.showProgress(true)
            } else {
                view?.showProgress(false)
            }
        }

    protected var uiLockedCount: Int = 0
        set(value) {
            field = value
            if (field > 0) {
                view?.setUiLocked(true)
            } else {
                view?.setUiLocked(false)
            }
        }

    /**
     * Runs in the constructor, so every lateinit dependency except onDetachDisposables is set
     * before any other method is called.
     */
    init {
        loadDependencies()
    }

    /**
     * Reads AuthLib on each call, so the later calls from attachView and onResume pick up the
     * values current at that time.
     */
    private fun loadDependencies() {
        authRouter = AuthLib.authRouter
        statSender = AuthLib.authStatSender ?: AuthStatSender.DUMMY
        credentialsManager = AuthLib.credentialsManager ?: CredentialsManager.DUMMY

        signUpRouter = AuthLib.signUpRouter
        signUpStrategy = AuthLib.signUpStrategy
        signUpData = AuthLib.signUpDataHolder
    }

    override fun attachView(view: V) {
        @Suppress("LeakingThis")
        loadDependencies()
        // A new set is needed because detachView disposed the previous one, and a disposed set
        // cannot take new work.
        onDetachDisposables = CompositeDisposable()
        this.view = view
    }

    override fun detachView() {
        onDetachDisposables.dispose()
        this.view = null
    }

    /**
     * Returns false when the set is already disposed, in which case the given disposable is
     * disposed immediately.
     */
    protected fun disposeOnDestroy(disposable: Disposable): Boolean {
        return onDestroyDisposables.add(disposable)
    }

    protected fun disposeOnDetach(disposable: Disposable): Boolean {
        return onDetachDisposables.add(disposable)
    }

    /**
     * Builds the auth Observable with AuthHelper and runs it with a default PresenterAuthObserver,
     * so progress counting and the success and failure hooks apply.
     */
    fun doAuth(authState: VkAuthState) {
        AuthHelper.auth(appContext, authModel, authState, usersStore, trustedHashProvider)
            .run(PresenterAuthObserver())
    }

    fun getString(stringRes: Int): String {
        return appContext.getString(stringRes)
    }

    override fun onDestroy() {
        onDestroyDisposables.dispose()
    }

    override fun onPause() {
        /* empty */
    }

    override fun onResume() {
        @Suppress("LeakingThis")
        loadDependencies()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun onSaveState(outState: Bundle) {
        /* empty */
    }

    /**
     * OK-style negative button runs function; the dialog is cancelable only when function is null,
     * so a given follow-up cannot be skipped by dismissing.
     */
    open fun onPhoneAlreadyUsed(phone: String, function: (() -> Unit)?) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = getString(R.string.vk_auth_sign_up_phone_already_used),
            positiveText = getString(R.string.vk_auth_sign_up_btn_restore),
            positiveClickListener = { authRouter.openRestore(phone) },
            negativeText = getString(R.string.ok),
            negativeClickListener = function,
            cancelable = function == null
        )
    }

    protected fun Observable<AuthResult>.run(observer: PresenterAuthObserver = PresenterAuthObserver()) {
        // Each subscription adds one to both counters and takes one away on completion, error or dispose.
        // Counting lets overlapping requests share one spinner: two running requests give 2, and
        // when one ends the count is 1, so progress still shows.
        doOnSubscribe { progressCount += 1; uiLockedCount += 1 }
            .doOnTerminate { progressCount -= 1; uiLockedCount -= 1 }
            .doOnDispose { progressCount -= 1; uiLockedCount -= 1 }
            .subscribe(observer)
        // The observer itself is registered, so onDestroy disposes the running subscription.
        disposeOnDestroy(observer)
    }

    /**
     * Subclasses that override should call super to keep the success stat report for authScreen.
     */
    protected open fun onSuccessAuth(authResult: AuthResult) {
        statSender.onAuthSuccess(authScreen)
    }

    /**
     * The hooks below are empty; PresenterAuthObserver calls them after BaseAuthObserver has done
     * its own handling.
     */
    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
        /* empty */
    }

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        /* empty */
    }

    protected open fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {
        /* empty */
    }

    protected open fun onNetworkError() {
        /* empty */
    }

    /**
     * Subclasses that override should call super to keep the failure stat report.
     */
    protected open fun onFailedAuth(e: Throwable) {
        statSender.onAuthFail(authScreen, e)
    }

    /* SignUp logic */

    protected open fun onFailedSignUp(e: Throwable, phone: String?, sid: String): Boolean {
        // Errors that are not API errors return false so PresenterSignUpObserver falls back to the
        // generic auth error path.
        if (e !is VKApiExecutionException) return false

        // Only localized server messages are shown; otherwise null is passed so each handler uses
        // its own default string.
        val msg: String? = if (e.hasLocalizedMessage) e.message else null

        // Each code picks one handler; for example, 1110 goes to onIncorrectSignUpCode with the
        // phone and sid, and 9, 14 and 1112 all end in onSignUpFlood.
        when (e.code) {
            9, 14 -> onSignUpFlood(msg)
            100 -> onNotFoundRequiredArg(e, msg)
            1000 -> onIncorrectSignUpPhone(msg)
            // The follow-up reopens the enter-phone screen, and because it is non-null the dialog
            // cannot be cancelled.
            1004 -> onPhoneAlreadyUsed(phone!!) { signUpRouter.openEnterPhone() }
            1110 -> onIncorrectSignUpCode(phone!!, sid, msg)
            1111 -> onNotAllowablePassword(msg)
            1112 -> onSignUpFlood(msg)
            1113 -> onInvalidSignUpSid(msg)
            else -> onUnknownSignUpError(msg)
        }

        // Any API error counts as handled here, including unknown codes, so the generic error path
        // is skipped.
        return true
    }

    protected open fun onNotFoundRequiredArg(e: VKApiExecutionException, message: String?) {
        // Branches are checked in order on errorMsg substrings, so an errorMsg naming both
        // "last_name" and "phone" gets the name dialog.
        when {
            e.errorMsg?.contains("first_name") == true
                    || e.errorMsg?.contains("last_name") == true -> {
                // On OK the name screen reopens with flags from the current required fields and
                // the strategy's terms setting.
                view?.showDialog(
                    title = getString(R.string.vk_auth_error),
                    message = message ?: getString(R.string.vk_auth_sign_up_invalid_name),
                    positiveText = getString(R.string.ok),
                    positiveClickListener = {
                        val requiredFields = signUpData.getRequiredFields()
                        val firstLastField = requiredFields.contains(SignUpField.FIRST_LAST_NAME)
                        val genderField = requiredFields.contains(SignUpField.GENDER)
                        signUpRouter.openEnterName(firstLastField, genderField, signUpStrategy.getNeedTermsOnNameScreen())
                    },
                    cancelable = false
                )
            }
            e.errorMsg?.contains("phone") == true -> {
                view?.showDialog(
                    title = getString(R.string.vk_auth_error),
                    message = message
                        ?: getString(R.string.vk_auth_sign_up_invalid_phone_format),
                    positiveText = getString(R.string.ok),
                    positiveClickListener = signUpStrategy::onNeedNewNumber,
                    cancelable = false
                )
            }
            e.errorMsg?.contains("birthday") == true -> {
                view?.showDialog(
                    title = getString(R.string.vk_auth_error),
                    message = message
                        ?: getString(R.string.vk_auth_sign_up_enter_birthday_too_young),
                    positiveText = getString(R.string.ok),
                    positiveClickListener = signUpRouter::openEnterBirthday,
                    cancelable = false
                )
            }
            else -> {
                // Falls back to the exception's raw message, or an empty string when it has none.
                view?.showErrorMessage(e.message ?: "")
            }
        }
    }

    protected open fun onIncorrectSignUpPhone(message: String?) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message ?: getString(R.string.vk_auth_sign_up_invalid_phone),
            positiveText = getString(R.string.ok),
            positiveClickListener = signUpStrategy::onNeedNewNumber,
            cancelable = false
        )
    }

    protected open fun onInvalidSignUpSid(message: String?) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message ?: getString(R.string.vk_auth_sign_up_invalid_session),
            positiveText = getString(R.string.ok),
            positiveClickListener = signUpStrategy::startRegistration,
            cancelable = false
        )
    }

    protected open fun onNotAllowablePassword(message: String?) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message ?: getString(R.string.vk_auth_sign_up_unallowable_password),
            positiveText = getString(R.string.ok),
            positiveClickListener = signUpRouter::openEnterPassword,
            cancelable = false
        )
    }

    /**
     * Returns null when no view is attached, because the call goes through view?.
     */
    protected open fun onSignUpFlood(message: String?): Unit? {
        return view?.showErrorMessage(message ?: getString(R.string.vk_auth_sign_up_flood))
    }

    protected open fun onIncorrectSignUpCode(phone: String, sid: String, message: String?) {
        // On OK it resends ValidatePhoneCommand for the same sid and phone with the model's client
        // data, counts progress while it runs, and opens the confirm screen with the new sid; any
        // failure shows the flood message.
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message ?: getString(R.string.vk_auth_wrong_code),
            positiveText = getString(R.string.ok),
            positiveClickListener = {
                val command = ValidatePhoneCommand(
                    sid,
                    phone,
                    false,
                    signUpModel.clientId,
                    signUpModel.clientSecret,
                    signUpModel.useLibVerify()
                )
                signUpModel.validatePhone(command)
                    .doOnNext { statSender.onValidatePhoneSuccess() }
                    .doOnError { e -> statSender.onValidatePhoneError(e) }
                    .doOnSubscribe { progressCount += 1; uiLockedCount += 1 }
                    .doOnTerminate { progressCount -= 1; uiLockedCount -= 1 }
                    .subscribe(
                        { result -> openConfirmNumber(phone, result.getSid(), result.getLibverifySupport()) },
                        { view?.showErrorMessage(getString(R.string.vk_auth_sign_up_flood)) }
                    )
                    .let(::disposeOnDestroy)
            },
            cancelable = false
        )
    }

    /**
     * libverifySupport from the server picks the confirm screen: Libverify when true, SMS
     * otherwise.
     */
    private fun openConfirmNumber(phone: String, sid: String, libverifySupport: Boolean) {
        if (libverifySupport) {
            signUpRouter.openLibverifyConfirmNumber(phone, sid)
        } else {
            signUpRouter.openSmsConfirmNumber(phone, sid)
        }
    }

    /**
     * A server message is shown as an error message; with no message, a generic network error
     * toast is shown instead.
     */
    protected open fun onUnknownSignUpError(message: String?) {
        message?.let { view?.showErrorMessage(message) }
            ?: view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
    }

    /**
     * Reports the new uid to the auth callbacks and to registration analytics as a string.
     */
    protected open fun onSuccessSignUp(uid: Int, signUpData: SignUpData) {
        AuthCallbackAdapter.onSignUp(uid, signUpData)
        superappAnalytics.trackRegistration(uid.toString())
    }

    /**
     * Carries the sid and sign-up data of one request, so error and success handling can use the
     * phone and sid.
     */
    private inner class PresenterSignUpObserver(
        private val sid: String,
        private val signUpData: SignUpData
    ) : PresenterAuthObserver() {

        override fun onError(e: Throwable) {
            // Sign-up mapping runs first; only errors it rejects reach the generic handling, which
            // also calls onFailedAuth.
            if (!onFailedSignUp(e, signUpData.phone, sid)) {
                super.onError(e)
            }
        }

        override fun onNetworkError() {
            RegistrationFunnel.onScreenLoadingError()
            super.onNetworkError()
        }

        /**
         * Auth success handling runs before onSuccessSignUp, so the account is processed before
         * sign-up callbacks fire.
         */
        override fun onNext(authResult: AuthResult) {
            super.onNext(authResult)
            onSuccessSignUp(authResult.uid, signUpData)
        }
    }

    /**
     * Most presenter state is passed as property references, so the observer reads current values
     * such as a view attached later; onDestroyDisposables is passed as the set instance present at
     * construction.
     */
    open inner class PresenterAuthObserver : BaseAuthObserver(
        appContext,
        authModel,
        usersStore,
        this@BaseAuthPresenter::view,
        this@BaseAuthPresenter::signUpStrategy,
        authActionsDelegate,
        this@BaseAuthPresenter::authRouter,
        this@BaseAuthPresenter::credentialsManager,
        this@BaseAuthPresenter::statSender,
        onDestroyDisposables
    ) {

        override fun onNext(authResult: AuthResult) {
            super.onNext(authResult)
            onSuccessAuth(authResult)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            onFailedAuth(e)
        }

        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
            super.onIncorrectLoginData(authState, answer)
            this@BaseAuthPresenter.onIncorrectLoginData(authState, answer)
        }

        override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
            super.onInvalidExchangeToken(authAnswer)
            this@BaseAuthPresenter.onInvalidExchangeToken(authAnswer)
        }

        override fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {
            super.onNeedSignUp(username, signUpFields, sid)
            this@BaseAuthPresenter.onNeedSignUp(username, signUpFields, sid)
        }

        override fun onNetworkError() {
            super.onNetworkError()
            this@BaseAuthPresenter.onNetworkError()
        }

        /**
         * Phone validation started by the base observer is counted in progress and UI lock like
         * any other request.
         */
        override fun validatePhone(sid: String): Observable<ValidatePhoneResult> {
            return super.validatePhone(sid)
                .doOnSubscribe { progressCount += 1; uiLockedCount += 1 }
                .doOnTerminate { progressCount -= 1; uiLockedCount -= 1 }
        }
    }
}
