/*
 * Drives the sign-up screen where the user enters a name, picks a gender and an avatar, and may
 * have to confirm terms. Every setter of entered data re-runs checkData and locks or unlocks the
 * continue button. attachView forces a full redraw first. predictGender fills in a server-guessed
 * gender while the user types, but a manual pick through applyGender takes priority and blocks
 * later guesses. onContinueClick checks the name on the server, holding UI lock and progress
 * counts during the request, then passes the captured values to onNameVerified, which routes to
 * the sign-up strategy.
 */
package com.vk.auth.entername

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.GuessUserSexCommand.Gender
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import com.vk.registration.funnels.RegistrationFunnel

import io.reactivex.disposables.CompositeDisposable

open class EnterNamePresenter(
    savedInstanceState: Bundle?,
    private val lastNameEnabled: Boolean,
    private val genderPredictionEnabled: Boolean,
    private val termsConfirmationRequired: Boolean
) : BaseAuthPresenter<EnterNameView>(), TermsPresenter {

    /**
     * Starts true when confirmation is not required, so that clause of checkData passes without
     * any user action.
     */
    override var termsAreConfirmed = !termsConfirmationRequired
        set(value) {
            field = value
            checkDataAndUpdateView()
        }

    var firstName: String = signUpData.firstName.orEmpty()
        set(value) {
            // Stored trimmed, so a name made only of spaces counts as empty in checkData.
            field = value.trim()
            checkDataAndUpdateView()
        }

    var lastName: String = signUpData.lastName.orEmpty()
        set(value) {
            field = value.trim()
            checkDataAndUpdateView()
        }

    private var avatarUri: Uri? = signUpData.avatarUri
    /**
     * Restored from the saved bundle and false on first creation. These two flags are the only
     * state onSaveState writes here.
     */
    private var genderWasPredicted = savedInstanceState?.getBoolean(KEY_GENDER_WAS_PREDICTED) ?: false
    private var genderWasSelectedByUser = savedInstanceState?.getBoolean(KEY_GENDER_WAS_SELECTED_BY_USER) ?: false

    protected var gender: Gender = signUpData.gender
        set(value) {
            field = value
            // Redraws the gender selection on the view, so a prediction that arrives later is
            // shown without extra calls.
            loadDependencies()
            checkDataAndUpdateView()
        }

    private val disposables = CompositeDisposable()

    override val authScreen = AuthStatSender.Screen.NAME

    init {
        // Pending gender predictions are disposed together with the presenter.
        disposeOnDestroy(disposables)
    }

    private fun loadDependencies() {
        when (gender) {
            Gender.MALE -> view?.selectMale()
            Gender.FEMALE -> view?.selectFemale()
            else -> view?.unselectGender()
        }
    }

    protected open fun checkData(): Boolean {
        // Each clause passes on its own when its feature is off. For example, with lastNameEnabled
        // false, an empty lastName is accepted.
        val lastNameCorrect = !lastNameEnabled || lastName.isNotEmpty()
        val genderCorrect = !genderPredictionEnabled || gender != Gender.UNDEFINED
        val termsConfirmationCorrect = !termsConfirmationRequired || termsAreConfirmed
        return firstName.isNotEmpty() && lastNameCorrect && genderCorrect && termsConfirmationCorrect
    }

    protected fun checkDataAndUpdateView(forceUpdate: Boolean = false): Boolean {
        if (forceUpdate) {
            updateViewFields()
        }

        // Returns the result as well as locking the button, so callers can act on validity.
        return if (!checkData()) {
            view?.lockContinueButton(true)
            false
        } else {
            view?.lockContinueButton(false)
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The base class handles the result first, and only codes it leaves unhandled reach the
        // avatar branch.
        if (super.onActivityResult(requestCode, resultCode, data)) return true
        if (requestCode == REQUEST_AVATAR) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                avatarUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                view?.setAvatar(avatarUri)
            }
            // The avatar request is reported as handled even when cancelled, and the previous
            // avatar stays in place.
            return true
        }
        return false
    }

    fun onAvatarClick(fragment: Fragment) {
        signUpRouter.openAvatarPicker(fragment, REQUEST_AVATAR)
        statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.AVATAR_BUTTON)
    }

    open fun onContinueClick() {
        val firstName = firstName
        // In single full-name mode, a name under three characters, such as "Al", is rejected
        // locally and no request is sent.
        if (!lastNameEnabled && firstName.length < 3) {
            view?.showShortFullNameError()
            return
        }
        // Values are captured now, so edits made during the request do not change what
        // onNameVerified receives.
        val lastName = lastName
        val gender = gender
        val avatarUri = avatarUri

        val checkNameCommand = if (lastNameEnabled) {
            CheckNameCommand(firstName, lastName, signUpModel.clientId, signUpModel.clientSecret)
        } else {
            CheckNameCommand(firstName, signUpModel.clientId, signUpModel.clientSecret)
        }
        val disposable = signUpModel.checkName(checkNameCommand)
            .doOnNext { statSender.onScreenSuccess(authScreen) }
            .doOnError { statSender.onScreenFail(authScreen, it) }
            .doOnSubscribe {
                // These increments are undone in doOnTerminate, which runs on both success and
                // error.
                uiLockedCount++
                progressCount++
            }
            .doOnTerminate {
                uiLockedCount--
                progressCount--
            }
            .subscribe({
                // Drop any gender prediction still in flight
                disposables.clear()
                // Success is reported only if the prediction was kept. applyGender clears the flag
                // when the user switches away from the predicted gender.
                if (genderWasPredicted) {
                    RegistrationFunnel.onSexDetected()
                    statSender.onGenderPredictionSuccess(authScreen)
                }
                onNameVerified(firstName, lastName, gender, avatarUri)
            }) {
                // For API errors, the server's message is shown only when it is localized.
                // Otherwise nothing is shown.
                if (it is VKApiExecutionException) {
                    RegistrationFunnel.onIncorrectName()
                    (if (it.hasLocalizedMessage) it.message else null)?.let { message -> view?.showErrorMessage(message) }
                } else {
                    RegistrationFunnel.onScreenLoadingError()
                    view?.showErrorMessage(getString(R.string.vk_auth_sign_up_invalid_name))
                }
            }
        disposeOnDestroy(disposable)
    }

    fun onGenderFemaleClick() {
        applyGender(Gender.FEMALE)
    }

    fun onGenderMaleClick() {
        applyGender(Gender.MALE)
    }

    open fun onNameVerified(firstName: String, lastName: String, gender: Gender, avatarUri: Uri?) {
        if (lastNameEnabled) signUpStrategy.onNameEnteredInternal(firstName, lastName, gender, avatarUri, authActionsDelegate)
        else signUpStrategy.onFullNameEnteredInternal(firstName, gender, avatarUri, authActionsDelegate)
    }

    override fun onPrivacyLinkCLick() {
        signUpRouter.openUrl(authModel.getPrivacyLink((signUpData.country ?: Country.DEFAULT).isoCode))
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putBoolean(KEY_GENDER_WAS_PREDICTED, genderWasPredicted)
        outState.putBoolean(KEY_GENDER_WAS_SELECTED_BY_USER, genderWasSelectedByUser)
    }

    override fun onTermsLinkClick() {
        signUpRouter.openUrl(authModel.getTermsLink((signUpData.country ?: Country.DEFAULT).isoCode))
    }

    fun predictGender(firstName: String, lastName: String) {
        val nameIsEmpty = firstName.isEmpty() && lastName.isEmpty()
        // Skipped once the user has chosen a gender by hand, or when both names are empty.
        if (!genderPredictionEnabled || genderWasSelectedByUser || nameIsEmpty) return

        val command = if (lastNameEnabled) {
            GuessUserSexCommand(firstName, lastName, signUpModel.clientId, signUpModel.clientSecret)
        } else {
            GuessUserSexCommand(firstName, signUpModel.clientId, signUpModel.clientSecret)
        }

        val disposable = signUpModel.guessUserSex(command)
            .onErrorReturn(PredictGenderErrorHandler.ON_ERROR_UNDEFINED)
            .subscribe {
                // Checked again because the user may pick a gender while the request is running.
                if (!genderWasSelectedByUser) {
                    genderWasPredicted = true
                    gender = it
                }
            }
        // Kept in a separate container so that onContinueClick can cancel predictions without
        // touching other subscriptions.
        disposables.add(disposable)
    }

    protected open fun updateViewFields() {
        view?.setAvatar(avatarUri)
        view?.updateName(firstName, lastName)
        loadDependencies()
    }

    override fun attachView(view: EnterNameView) {
        super.attachView(view)
        checkDataAndUpdateView(true)
    }

    private fun applyGender(newGender: Gender) {
        // A prediction counts as failed only when the user's first manual pick differs from the
        // predicted gender.
        if (genderWasPredicted && !genderWasSelectedByUser && gender != newGender) {
            statSender.onGenderPredictionFail(authScreen, GenderPredictionFail())
            genderWasPredicted = false
        }
        // From now on, predictGender returns early and late predictions are ignored.
        genderWasSelectedByUser = true
        gender = newGender
        if (newGender == Gender.FEMALE) {
            view?.selectFemale()
        } else {
            view?.selectMale()
        }
        checkDataAndUpdateView()
    }

    companion object {
        /**
         * Request code passed to the avatar picker and matched again in onActivityResult.
         */
        internal const val REQUEST_AVATAR = 13
        private const val KEY_GENDER_WAS_PREDICTED = "genderWasPredicted"
        private const val KEY_GENDER_WAS_SELECTED_BY_USER = "genderWasSelectedByUser"
    }

    /**
     * Passed to statSender when the user overrides a predicted gender.
     */
    class GenderPredictionFail : IllegalStateException()
}
