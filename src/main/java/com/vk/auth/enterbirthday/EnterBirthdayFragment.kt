/*
 * Shows the registration birthday screen and forwards user actions to EnterBirthdayPresenter,
 * which decides what to display through the EnterBirthdayView methods. The fragment binds its
 * views in onViewCreated, then attaches the presenter, and detaches it in onDestroyView. Tapping
 * the birthday field asks the presenter to open a date picker. The chosen date comes back through
 * showDate, which also stores it as a view tag so that actualFields can report it to registration
 * analytics. Age errors and the continue button state are driven entirely by presenter calls.
 */
package com.vk.auth.enterbirthday

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement.Registration
import com.vk.stat.scheme.SchemeStat.EventScreen
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

internal open class EnterBirthdayFragment : BaseAuthFragment<EnterBirthdayPresenter>(), EnterBirthdayView {

    companion object

    private lateinit var chooseBirthdayView: TextView
    private lateinit var errorView: View

    /**
     * The analytics value is read lazily from the tag set in showDate: the chosen date as Unix
     * seconds, or "0" when no date has been tagged yet.
     */
    override fun actualFields(): List<Pair<Registration, () -> String>> {
        return listOf(Registration.BDAY to {
            val date = chooseBirthdayView.getTag(R.id.tag_extra_analytics_info) as? SimpleDate
            date?.toSeconds()?.toString() ?: "0"
        })
    }

    override val eventScreen: EventScreen get() = EventScreen.REGISTRATION_BDAY

    override fun lockContinueButton(locked: Boolean) {
        continueButton?.isEnabled = !locked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vk_auth_enter_birthday_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chooseBirthdayView = view.findViewById(R.id.choose_birthday)
        chooseBirthdayView.setOnClickListener {
            RegistrationElementsTracker.trackInteraction(Registration.BDAY)
            presenter.onChooseBirthdayClick()
        }
        errorView = view.findViewById(R.id.error_txt)
        continueButton?.setOnClickListenerWithLock { presenter.onContinueClick() }
        // The presenter is attached last because attachView immediately calls updateView, which
        // touches chooseBirthdayView and errorView; attaching earlier would hit uninitialized
        // lateinit fields.
        presenter.attachView(this)
    }

    override fun showDate(date: SimpleDate?) {
        if (date != null) {
            // Month names come from the app's months_full resource array instead of the locale
            // defaults, while the pattern gives a two-digit day, the full month name and a
            // four-digit year.
            val dateFormatSymbols = DateFormatSymbols()
            dateFormatSymbols.months = resources.getStringArray(R.array.months_full)
            val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            dateFormat.dateFormatSymbols = dateFormatSymbols
            val dateString = dateFormat.format(date.toDate())
            chooseBirthdayView.setTag(R.id.tag_extra_analytics_info, date)
            chooseBirthdayView.text = dateString
        } else {
            chooseBirthdayView.text = ""
        }
    }

    /**
     * DatePickerDialog, like Calendar and SimpleDate, counts months from 0, so the fields pass
     * straight through; the listener runs when the user confirms a date.
     */
    override fun showDatePicker(showDate: SimpleDate, minDate: SimpleDate, maxDate: SimpleDate, listener: (SimpleDate) -> Unit) {
        @Suppress("DEPRECATION")
        val datePickerDialog = DatePickerDialog(
                requireContext(),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth -> listener(SimpleDate(dayOfMonth, month, year)) },
                showDate.year,
                showDate.month,
                showDate.dayOfMonth)
        // Bounds come from SimpleDate.toMillis, which keeps the current time of day, so the limits
        // are not midnight values.
        datePickerDialog.datePicker.minDate = minDate.toMillis()
        datePickerDialog.datePicker.maxDate = maxDate.toMillis()
        datePickerDialog.show()
    }

    /**
     * Switches the error text visibility and the field background together, so the two always
     * agree.
     */
    override fun showTooYoungError(tooYoung: Boolean) {
        if (tooYoung) {
            errorView.setVisible()
            chooseBirthdayView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        } else {
            errorView.setGone()
            chooseBirthdayView.setBackgroundResource(R.drawable.vk_auth_bg_edittext)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): EnterBirthdayPresenter = EnterBirthdayPresenter()

    /**
     * Locking the UI does nothing here; only the continue button is locked, through
     * lockContinueButton.
     */
    override fun setUiLocked(locked: Boolean) = Unit

}
