/*
 * Implements AuthModel by running each API command on the IO scheduler and delivering its result
 * on the Android main thread through the toUiObservable helpers. Country loading and SIM-based
 * country prediction run on the computation scheduler instead. The model fixes the OAuth hosts,
 * the code patterns and the disabled Facebook and LibVerify defaults, and builds privacy and terms
 * page addresses from a country code and the device language. afterSuccessAuth stores the access
 * token and secret on apiManager before it returns the exchange login data request, so that
 * request runs with the new credentials.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.commands.GetAppScopesCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AppScope
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.utils.AuthUtils
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

abstract class DefaultAuthModel constructor(
        context: Context,
        final override val clientId: Int,
        override val clientSecret: String
) : AuthModel {

    /**
     * The application context is kept instead of the one passed in, so the model holds no
     * activity; it is used for country loading.
     */
    protected val appContext: Context = context.applicationContext

    private val oauthBaseUrl: String = "oauth.vk.com"

    /**
     * Read through a getter over the private field; exchangeOAuthBaseUrl holds the same host as a
     * separate value.
     */
    override val oAuthBaseUrl: String get() = oauthBaseUrl

    override val exchangeOAuthBaseUrl: String = "oauth.vk.com"

    override val supportEmail = "support@vk.com"

    override val libVerifyAuthService = ""

    /**
     * Alternatives are tried left to right, longest first, so a search over "12345678" takes all
     * eight digits rather than stopping at six or four.
     */
    override val checkCodePattern: Pattern = Pattern.compile("\\d{8}|\\d{6}|\\d{4}")

    /**
     * Only an eight-digit run counts as a reserve code, so a six-digit code such as "123456" does
     * not match.
     */
    override val reserveCodePattern: Pattern = Pattern.compile("\\d{8}")

    /**
     * Both this and useLibVerify remain open overrides, so a subclass can replace these defaults.
     */
    override fun createFacebookModel() = AuthModel.FacebookModel.DUMMY

    override fun useLibVerify(): Boolean = false

    override fun auth(authCommand: AuthCommand) = authCommand.toUiObservable()

    override fun auth(exchangeAuthCommand: AuthByExchangeTokenCommand) = exchangeAuthCommand.toUiObservable()

    override fun afterSuccessAuth(authResult: AuthResult, getExchangeLoginDataCommand: GetExchangeLoginDataCommand): Observable<ExchangeLoginData> {
        // Credentials are set when this is called, while the returned Observable only runs the
        // exchange command once it is subscribed.
        apiManager.setCredentials(authResult.accessToken, authResult.secret)
        return getExchangeLoginDataCommand.toUiObservable()
    }

    override fun checkPhone(checkPhoneCommand: CheckPhoneCommand): Observable<Boolean> = checkPhoneCommand.toUiObservable()

    /**
     * The country code fills the first %s and AuthUtils.deviceLang fills the second; getTermsLink
     * follows the same layout.
     */
    override fun getPrivacyLink(countryIsoCode: String): String = String.format("https://m.vk.com/privacy?api_view=1&cc=%s&lang=%s", countryIsoCode, AuthUtils.deviceLang)

    override fun getTermsLink(countryIsoCode: String): String = String.format("https://m.vk.com/terms?api_view=1&cc=%s&lang=%s", countryIsoCode, AuthUtils.deviceLang)

    override fun getAppScopes(command: GetAppScopesCommand): Observable<List<AppScope>> = command.toUiObservable()

    override fun getExchangeTokenInfo(getExchangeTokenInfoCommand: GetExchangeTokenInfoCommand): Observable<ExchangeTokenInfo> = getExchangeTokenInfoCommand.toUiObservable()

    /**
     * The loading runs on the computation scheduler rather than IO, by passing an explicit
     * scheduler to the Observable overload.
     */
    override fun loadCountries(): Observable<List<Country>> =
            Observable.fromCallable {
                CountriesHelper.loadCountries(appContext)
            }.toUiObservable(Schedulers.computation())

    /**
     * Single has its own overload of the helper, so the result stays a Single despite the helper's
     * name.
     */
    override fun predictCountry(): Single<Country> =
            Single.fromCallable {
                CountriesHelper.predictCountryBySim(appContext)
            }.toUiObservable(Schedulers.computation())

    override fun validatePhoneObs(validatePhoneCommand: ValidatePhoneCommand): Observable<ValidatePhoneResult> = validatePhoneCommand.toUiObservable()

    override fun validatePhoneCancel(command: ValidatePhoneCancelCommand): Observable<Void> = command.toUiObservable()

    /**
     * fromCallable defers execute(apiManager) until subscription, on an IO thread; each
     * subscription runs the command again, and an exception from execute reaches onError.
     */
    protected fun <T> ApiCommand<T>.toUiObservable(): Observable<T> =
            Observable.fromCallable { execute(apiManager) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * A separate JVM name avoids a signature clash with the extension above, which also compiles
     * to a method taking one ApiCommand.
     */
    @JvmName("toUiObservableOf")
    protected fun <T> toUiObservable(command: ApiCommand<T>): Observable<T> = command.toUiObservable()

    /**
     * Defaults to the IO scheduler; CPU-bound callers, such as the country loaders, pass
     * Schedulers.computation().
     */
    protected fun <T> Observable<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()): Observable<T> =
            subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread())

    protected fun <T> Single<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()): Single<T> =
            subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread())

    companion object
}
