/*
 * Runs the birthday step of registration. It remembers the chosen date, fetches the allowed age
 * range for the sign-up country, and tells the view what to show. Age limits are fetched from
 * signUpModel on each call and fall back to DEF_MIN_AGE and DEF_MAX_AGE on error; each fetch
 * raises progressCount until it finishes. A date younger than the minimum age shows an error but
 * does not disable continue. Continue hands the date to signUpStrategy.
 */
package com.vk.auth.enterbirthday

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import io.reactivex.functions.Consumer
import java.util.Calendar

internal open class EnterBirthdayPresenter: BaseAuthPresenter<EnterBirthdayView>() {

    companion object {
        const val DEF_MIN_AGE = 14
        const val DEF_MAX_AGE = 116
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.BIRTHDAY

    /**
     * Starts from any birthday already in the sign-up data, so returning to the screen shows it
     * once the view is attached.
     */
    private var selectedDate: SimpleDate? = signUpData.getBirthday()

    fun onChooseBirthdayClick() = subscribeMinMaxAge { (minAge, maxAge) ->
        // The oldest allowed age gives the earliest date, the youngest allowed age the latest one
        val minDate = getSimpleDate(maxAge)
        val maxDate = getSimpleDate(minAge)
        // With no date yet, the picker opens at the latest allowed date, the birthday of someone
        // who turns exactly minAge today.
        view?.showDatePicker(selectedDate ?: maxDate, minDate, maxDate) { date ->
            selectedDate = date
            updateView()
            updateView(minAge to maxAge)
        }
    }

    /**
     * Tapping continue without a date only locks the button; with a date, the birthday goes to the
     * sign-up strategy and the screen is reported as passed.
     */
    fun onContinueClick() {
        val date = selectedDate
        if (date != null) {
            signUpStrategy.onBirthdayEnteredInternal(date, authActionsDelegate)
            statSender.onScreenSuccess(authScreen)
        } else {
            view?.lockContinueButton(true)
        }
    }

    override fun attachView(view: EnterBirthdayView) {
        super.attachView(view)
        updateView()
    }

    /**
     * With ages supplied, the check runs at once; without them, it waits for another age-range
     * fetch. Clearing the date hides the error, and continue stays locked while no date is chosen.
     */
    private fun updateView(minMaxAge: Pair<Int, Int>? = null) {
        val date = selectedDate
        if (date != null) {
            if (minMaxAge != null) {
                validateAge(date, minMaxAge)
            } else {
                subscribeMinMaxAge { validateAge(date, it) }
            }
        } else {
            view?.showTooYoungError(false)
        }
        view?.showDate(date)
        view?.lockContinueButton(date == null)
    }

    private fun subscribeMinMaxAge(consumer: Consumer<Pair<Int, Int>>) {
        // Any load error becomes the default 14 to 116 range, so the consumer always receives a
        // pair; doFinally lowers progressCount on completion, error or disposal.
        signUpModel.getMinMaxAge(signUpData.country)
                .onErrorReturn { DEF_MIN_AGE to DEF_MAX_AGE }
                .doOnSubscribe { progressCount++ }
                .doFinally { progressCount-- }
                .subscribe(consumer)
    }

    /**
     * Returns today's date moved back by the given number of years; for example, 14 gives the date
     * fourteen years ago.
     */
    private fun getSimpleDate(years: Int): SimpleDate {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -years)
        return SimpleDate(calendar)
    }

    private fun validateAge(date: SimpleDate, ages: Pair<Int, Int>) {
        val selectedDateCalendar = date.toCalendar()
        val minAge = ages.first
        val minDateCalendar = getSimpleDate(minAge).toCalendar()
        // A birthday later than the cutoff means the user is under minAge years. A birthday on the
        // cutoff day passes, since the cutoff calendar is built after the selected one and so its
        // time of day is not earlier.
        val isTooYoung = selectedDateCalendar > minDateCalendar
        view?.showTooYoungError(isTooYoung)
    }

}
