/*
 * Presenter logic for the phone-entry step of sign-up. The interface forwards most properties and
 * calls to an optional delegate and returns empty defaults when there is none, while BaseDelegate
 * holds the real phone, country and terms state. Each state setter refreshes the lock on the
 * continue button. On continue, the country code is joined to the phone and the subclass's
 * validatePhone stream runs with progress and UI-lock counters raised, and its result or error
 * code is routed to subclass hooks and view messages. attachView fills the view and listens to the
 * country bus until detach.
 */
package com.vk.auth.enterphone

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.enterphone.choosecountry.chooseCountryBus
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import io.reactivex.Observable

interface EnterPhonePresenter : AuthPresenter<EnterPhoneView>, TermsPresenter {

    /**
     * With no delegate, reads give an empty string and writes are dropped; the same pattern
     * applies to chosenCountry and termsAreConfirmed.
     */
    var phone: String
        get() = delegate?.phone ?: ""
        set(value) {
            delegate?.phone = value
        }
    var chosenCountry: Country?
        get() = delegate?.chosenCountry
        set(value) {
            delegate?.chosenCountry = value
        }

    override var termsAreConfirmed: Boolean
        get() = delegate?.termsAreConfirmed ?: false
        set(value) {
            delegate?.termsAreConfirmed = value
        }

    fun onContinueClick() {
        delegate?.onContinueClick()
    }

    fun onChooseCountryClick() {
        delegate?.onChooseCountryClick()
    }

    /**
     * The country is stored through the property first, so a delegate's copy is updated before it
     * receives the callback.
     */
    fun onCountryChosen(country: Country) {
        chosenCountry = country
        delegate?.onCountryChosen(country)
    }

    fun requestPredictedCountry() {
        delegate?.requestPredictedCountry()
    }

    /**
     * Null by default, which turns every forwarding default into a no-op; implementations override
     * this to supply a delegate.
     */
    val delegate: EnterPhonePresenter? get() = null
    override val authScreen: AuthStatSender.Screen get() = AuthStatSender.Screen.PHONE
    override fun attachView(view: EnterPhoneView) {
        delegate?.attachView(view)
    }

    override fun detachView() {
        delegate?.detachView()
    }

    override fun onTermsLinkClick() {
        delegate?.onTermsLinkClick()
    }

    override fun onPrivacyLinkCLick() {
        delegate?.onPrivacyLinkCLick()
    }

    /**
     * Subclasses supply the model, the validation request and the handling of a successful result,
     * and may override the error hooks below.
     */
    abstract class BaseDelegate<M : AuthModel>(defaultCountry: Country?, prefilledPhone: String?) :
        BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

        /**
         * Setters pass false, so only the continue-button lock is updated and the view's fields
         * are not rewritten.
         */
        override var termsAreConfirmed: Boolean = false
            set(value) {
                field = value
                refreshViewState(false)
            }
        abstract val model: M
        override var phone: String = ""
            set(value) {
                field = value
                refreshViewState(false)
            }
        override var chosenCountry: Country? = defaultCountry
            set(value) {
                field = value
                refreshViewState(false)
            }

        protected abstract fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult>
        protected abstract fun onValidatePhone(validatePhoneResultInternal: ValidatePhoneResultInternal)
        open fun onScreenLoadingError() {}
        open fun onValidatePhoneError(throwable: Throwable) {
            statSender.onValidatePhoneError(throwable)
        }
        open fun onCommonServerError() {}
        open fun onIncorrectPhone() {}

        /**
         * Runs after the property initializers above, so the phone set here is not overwritten.
         * For example, with country code "7" and prefilled "+79991234567", the prefix is "+7" and
         * phone becomes "9991234567". If the prefix does not match, phone stays empty.
         */
        init {
            if (prefilledPhone != null && defaultCountry != null) {
                val code = "+${defaultCountry.code}"
                if (prefilledPhone.startsWith(code)) {
                    phone = prefilledPhone.substring(code.length)
                }
            }
        }

        /**
         * With true, it pushes the country into the view, or asks for a predicted one if none is
         * chosen, and then writes the phone. In both cases it updates the button lock.
         */
        private fun refreshViewState(bindView: Boolean) {
            if (bindView) {
                chosenCountry?.let { view?.showCountryData(it) } ?: requestPredictedCountry()
                view?.fillPhone(phone)
            }
            // For example, "123" keeps continue locked and "1234" unlocks it.
            if (phone.length < 4) {
                // Continue stays locked until the phone has at least 4 characters
                view?.lockContinueButton(true)
            } else {
                view?.lockContinueButton(false)
            }
        }

        override fun onChooseCountryClick() {
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.CHOOSE_COUNTRY_BUTTON)
            // The load is counted in progressCount. On failure the chooser still opens, with only
            // the default country.
            val disposable = model.loadCountries()
                .doOnSubscribe { progressCount++ }
                .doOnTerminate { progressCount-- }
                .subscribe(
                    { view?.showChooseCountry(it) },
                    { view?.showChooseCountry(listOf(Country.DEFAULT)) }
                )
            disposeOnDestroy(disposable)
        }

        override fun onContinueClick() {
            val country = chosenCountry
            if (country != null) {
                // For example, code "7" and phone "9991234567" give "+79991234567", which is the
                // value that gets validated.
                val fullPhone = "+${country.code}$phone"
                // The stats side effects in doOnNext and doOnError run before map and before the
                // subscriber's handlers, so failures are recorded even though they are handled
                // below.
                val disposable = validatePhone(country, fullPhone)
                    .doOnNext {
                        statSender.onValidatePhoneSuccess()
                        statSender.onScreenSuccess(authScreen)
                    }
                    .doOnError {
                        onValidatePhoneError(it)
                        statSender.onScreenFail(authScreen, it)
                    }
                    .map {
                        ValidatePhoneResultInternal(
                            country,
                            fullPhone,
                            it
                        )
                    }
                    .doOnSubscribe {
                        // Both counters go up on subscribe and down on terminate, which covers
                        // both success and error.
                        progressCount++
                        uiLockedCount++
                    }
                    .doOnTerminate {
                        progressCount--
                        uiLockedCount--
                    }
                    .subscribe(
                        { onValidatePhone(it) },
                        {
                            // For API errors, 1000 reports an incorrect phone, 1004 goes to
                            // onPhoneAlreadyUsed with the full phone, and 1112 shows the flood
                            // message. Otherwise a localized server message is shown, or else a
                            // network toast. onCommonServerError follows any API error, and all
                            // other errors go to onScreenLoadingError.
                            when (it) {
                                is VKApiExecutionException -> {
                                    when {
                                        it.code == 1000 -> {
                                            onIncorrectPhone()
                                            view?.showErrorMessage(getString(R.string.vk_auth_sign_up_invalid_phone))
                                        }
                                        it.code == 1004 -> onPhoneAlreadyUsed(fullPhone, null)
                                        it.code == 1112 -> view?.showErrorMessage(getString(R.string.vk_auth_sign_up_flood))
                                        it.hasLocalizedMessage && it.message != null -> view?.showErrorMessage(it.message!!)
                                        else -> view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                                    }
                                    onCommonServerError()
                                }
                                else -> {
                                    onScreenLoadingError()
                                    view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                                }
                            }
                        }
                    )
                disposeOnDestroy(disposable)
            } else {
                // With no country chosen, continue opens the country chooser instead of
                // validating.
                onChooseCountryClick()
            }
        }

        override fun requestPredictedCountry() {
            // A failed prediction falls back to Country.DEFAULT. Assigning chosenCountry also
            // refreshes the button lock before the view shows the country and keyboard.
            val disposable = model.predictCountry()
                .onErrorReturn { Country.DEFAULT }
                .subscribe { country ->
                    chosenCountry = country
                    view?.showCountryData(country)
                    view?.showPhoneKeyboard()
                }
            disposeOnDestroy(disposable)
        }

        override fun onCountryChosen(country: Country) {
            // The interface default stores the country through this class's setter, which
            // refreshes the lock.
            super.onCountryChosen(country)
            view?.showCountryData(country)
        }

        override fun onPrivacyLinkCLick() {
            // Links use the chosen country's ISO code, or the default country's code when none is
            // chosen.
            authRouter.openUrl(model.getPrivacyLink((chosenCountry ?: Country.DEFAULT).isoCode))
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.PRIVACY_LINK)
        }

        override fun onTermsLinkClick() {
            authRouter.openUrl(model.getTermsLink((chosenCountry ?: Country.DEFAULT).isoCode))
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.TERMS_LINK)
        }

        override fun attachView(view: EnterPhoneView) {
            // The qualified super is required because the interface also has an attachView body.
            // It runs before refreshViewState(true) pushes data into the view.
            super<BaseAuthPresenter>.attachView(view)
            refreshViewState(true)
            // The bus subscription ends on detach, while network requests are disposed only on
            // destroy.
            val disposable = chooseCountryBus.events
                .subscribe(::onCountryChosen)
            disposeOnDetach(disposable)
        }

        override fun detachView() {
            // The qualified call skips the interface's forwarding default.
            super<BaseAuthPresenter>.detachView()
        }

        /**
         * Keeps the country and the full phone that were validated next to the server result for
         * onValidatePhone.
         */
        protected data class ValidatePhoneResultInternal(
            val country: Country,
            val phone: String,
            val validatePhoneResult: ValidatePhoneResult
        )

    }

}
