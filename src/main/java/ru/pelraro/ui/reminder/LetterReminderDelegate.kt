/*
 * Runs the reminder UI for a letter opened in MailViewFragment. The presenter is built once with a
 * time source, the data manager, the message id, the configured delay and analytics. It then calls
 * back through the View methods to open the reminder and date-time dialogs, show or remove a plate
 * in the fragment's container, and report whether a reminder is set. The fragment passes dialog
 * results and header data in through handleExtras, remindAfter, remindAt, setReminderTime and
 * dismiss. The plate's text is a span built from several date formats.
 */
package ru.pelraro.ui.reminder

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenterImpl
import ru.pelraro.utils.TimeUtils
import android.content.Intent
import java.util.Date

class LetterReminderDelegate(private val fragment: MailViewFragment) : LetterReminderPresenter.View {

    private data class PrefixAndPatternData(val needPreposition: Boolean, val pattern: String)

    /**
     * Built while the delegate is constructed, so fragment.context and messageId are read at that
     * moment and the fragment must already have them.
     */
    internal val presenter = LetterReminderPresenterImpl(this, TimeUtils.Time(),
            CommonDataManager.from(fragment.context), fragment.messageId, ConfigurationRepository.from(fragment.context)
            .configuration.reminderConfig.delayMillis,
            ReminderAnalyticsImpl(fragment.context, fragment.analyticsProvider))

    /**
     * Formats are listed from longest to shortest and all are handed to RemindDateAdjustSpan as
     * candidates. Because sequences are lazy, each pass over the mapped sequence formats again.
     */
    private val patternsWithYear = sequenceOf("d MMMM yyyy, HH:mm",
            "d MMM yyyy, HH:mm", "d MMM yy, HH:mm", "d.MM.yy, HH:mm")
            .map { PrefixAndPatternData(false, it) }
    /**
     * Only the weekday form takes the preposition title, for example the remind_in text followed
     * by the "EE, d MMMM, HH:mm" date.
     */
    private val patternsShort = sequenceOf(PrefixAndPatternData(true, "EE, d MMMM, HH:mm"),
            PrefixAndPatternData(false, "d MMMM, HH:mm"), PrefixAndPatternData(false, "d MMM, HH:mm"))

    /**
     * Cached state, so the options menu is invalidated only when the value actually flips.
     */
    private var reminderSet = false


    override fun showDialog() {
        val remindDialog = LetterReminderDialog.createInstance()
        remindDialog.setTarget(fragment, RequestCode.LETTER_REMINDER)
        // Throws if the fragment has no fragment manager, meaning it is detached.
        remindDialog.show(fragment.fragmentManager!!, "LETTER_REMINDER_DLG")
    }

    override fun showCustomPicker(selectedTime: Long, minTimeOffset: Long) {
        // The tag lookup keeps a second picker from opening while one is already showing.
        if (fragment.fragmentManager != null && fragment.fragmentManager
                        ?.findFragmentByTag("LETTER_REMINDER_CUSTOM_DLG") == null) {
            val dateDialog = DateTimePickerDialog()
            val args = Bundle()
            args.putInt("themeResource", R.style.CaldroidMailApp)
            args.putString("header_text_string", fragment.getString(R.string.remind_of_letter))
            args.putBoolean("squareTextViewCell", false)
            args.putLong("selected_time", selectedTime)
            args.putLong("min_time_offset", minTimeOffset)
            dateDialog.arguments = args
            // The calendar opens on today; the previously chosen moment travels separately as
            // selected_time.
            dateDialog.setDate(Date())
            // The picked value comes back to the fragment under the LETTER_REMINDER_CUSTOM request
            // code.
            dateDialog.setTargetFragment(fragment, RequestCode.LETTER_REMINDER_CUSTOM.id())
            dateDialog.show(fragment.fragmentManager!!, "LETTER_REMINDER_CUSTOM_DLG")
        }
    }

    override fun hidePlate() {
        findPlate()?.also {
            fragment.containerView.removeView(it)
        }
    }

    override fun showPlate(time: Long, withYear: Boolean, outdated: Boolean) {
        // Reusing an existing plate means repeated calls update it in place instead of stacking
        // copies; if inflation fails, nothing is shown.
        var plate = findPlate()
        if (plate == null) {
            plate = inflatePlate()
        }
        plate?.also {
            val icon = findIcon(it)
            updateIcon(icon, outdated)
            val dateView = findTimeLabel(it)
            bindDate(dateView, withYear, outdated, time)
            val cancelBtn = findCancelButton(it)
            // The listener is replaced on each call, so only one cancel action is attached.
            cancelBtn.setOnClickListener { presenter.cancelReminder() }
        }
    }

    private fun findIcon(parent: View) = parent.findViewById<ImageView>(R.id.reminder_icon)

    private fun updateIcon(icon: ImageView, outdated: Boolean) {
        // mutate() keeps the tint from leaking into other users of the same drawable resource.
        val resIcon = VectorDrawableCompat.create(
                fragment.resources, R.drawable.ic_reminder, null)?.mutate()
        if (resIcon != null) {
            // Each branch tints the icon and then yields the tag naming the state, so the tag and
            // the colour always match.
            icon.tag = if (outdated) {
                Colorizer.colorize(resIcon, getColor(R.color.icon_secondary))
                "remind_disabled"
            } else {
                Colorizer.colorize(resIcon, getColor(R.color.notify))
                "remind_enabled"
            }
            icon.setImageDrawable(resIcon)
        }
    }

    private fun findTimeLabel(parent: View) = parent.findViewById<TextView>(R.id.reminder_time_label)

    private fun bindDate(view: TextView, withYear: Boolean, outdated: Boolean, time: Long) {
        view.tag = time
        val prefixAndData = if (withYear) patternsWithYear else patternsShort
        val prefixAndDateSequence: Sequence<RemindDateAdjustSpan.ShowRes> = prefixAndData
                .map {
                    // Prefix and date are built for each pattern; an outdated reminder with a
                    // preposition gives the was_reminded_in text plus a space, then the formatted
                    // date.
                    val prefix = "${view.context.getString(getTitleRes(outdated, it.needPreposition))} "
                    val date = TimeUtils.formatTime(it.pattern, time)
                    RemindDateAdjustSpan.ShowRes(prefix, date)
                }
        val textColor = getColor(if (outdated) R.color.text_secondary else R.color.text)
        val reminderText = RemindDateAdjustSpan(view.context, prefixAndDateSequence, textColor)
        // The single placeholder character gives the span a range to cover;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing with inserted text.
        val builder = SpannableStringBuilder(" ")
        builder.setSpan(reminderText, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = builder
        view.setOnClickListener { presenter.showSavedReminder() }
    }

    private fun findCancelButton(parent: View) = parent.findViewById<View>(R.id.reminder_cancel_btn)

    private fun findPlate() = fragment.containerView.findViewById<View>(R.id.letter_reminder_plate_layout)

    /**
     * Returns null when the fragment has no activity, so no plate is added.
     */
    private fun inflatePlate(): View? {
        val layoutInflater = obtainLayoutInflater()
        layoutInflater?.apply {
            val plate = inflate(R.layout.letter_reminder_plate, fragment.containerView, false)
            return plate?.also {
                fragment.addViewToContainer(it)
            }
        }
        return null
    }


    private fun obtainLayoutInflater() = fragment.activity?.layoutInflater

    /**
     * Throws if the fragment is detached from its activity.
     */
    private fun getColor(@ColorRes color: Int) = ContextCompat.getColor(fragment.activity!!, color)

    /**
     * extra_custom chooses between showReminder, which passes the time to the presenter's show
     * path, and saveReminder, which stores it. A missing time extra arrives as 0.
     */
    fun handleExtras(intent: Intent) {
        val custom = intent.getBooleanExtra("extra_custom", false)
        val timeInMillis = intent.getLongExtra("extra_remind_time", 0L)
        if (custom) {
            presenter.showReminder(timeInMillis)
        } else {
            presenter.saveReminder(timeInMillis)
        }
    }

    fun dismiss() {
        presenter.showCurrentReminder()
    }

    fun remindAfter(timeInMillis: Long) {
        presenter.setReminder(timeInMillis)
    }

    fun remindAt(timestamp: Long) {
        presenter.onReminderTimeChanged(timestamp)
    }

    /**
     * The reminder time the opened letter's header carries.
     */
    fun setReminderTime(time: Long) = remindAt(time)

    /**
     * Changing the menu-visible state forces the activity to rebuild its options menu.
     */
    override fun updateReminderState(isSet: Boolean) {
        if (isSet != reminderSet) {
            reminderSet = isSet
            fragment.activity?.invalidateOptionsMenu()
        }
    }

    fun isReminderSet(): Boolean {
        return reminderSet
    }

    @StringRes
    private fun getTitleRes(outdated: Boolean, needPreposition: Boolean): Int {
        return if (outdated) {
            if (needPreposition) R.string.was_reminded_in else R.string.was_reminded
        } else {
            if (needPreposition) R.string.remind_in else R.string.remind
        }
    }

    companion object
}
