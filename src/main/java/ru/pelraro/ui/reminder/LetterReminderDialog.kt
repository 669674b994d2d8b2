/*
 * Shows a cancelable list dialog of reminder periods and hands the chosen one back to the caller
 * as a result intent. onCreate builds the presenter from the stored reminder configuration.
 * onCreateDialog creates the adapter and then asks the presenter to load periods, which come back
 * through showPeriods as one adapter section. A row click turns the list position into a
 * RemindPeriod and passes it to the presenter. The presenter's showSelectedPeriod callback then
 * dismisses the dialog and sends RESULT_OK, while cancel, hide and dismiss are forwarded to the
 * presenter.
 */
package ru.pelraro.ui.reminder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenter
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenterImpl
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.TimeUtils

class LetterReminderDialog : ResultReceiverDialog(), LetterReminderDialogPresenter.View {
    private var presenter: LetterReminderDialogPresenter? = null
    private var adapter: SectionedListAdapter? = null

    private var cache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Period times come from the reminder section of the stored configuration, and the
        // provider receives its hours, offset and shift unchanged.
        val configuration = ConfigurationRepositoryImpl.from(context).getConfiguration()
        val config = configuration.reminderConfiguration
        val periodsProvider = ReminderPeriodsProvider(
                morningHour = config.morningHour,
                afternoonHour = config.afternoonHour,
                eveningHour = config.eveningHour,
                offsetMinutes = config.offsetMinutes,
                shiftMillis = config.shiftMillis
        )
        val analytics = ReminderAnalyticsImpl(requireContext(), null)
        presenter = LetterReminderDialogPresenterImpl(this, TimeUtils.Time(), periodsProvider, analytics)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = RemindPeriodAdapter(context)
        this.adapter = adapter
        val alertDialog = AlertDialog.Builder(activity, R.style.SelectCategoryDialog)
                .setCustomView(LayoutInflater.from(context).inflate(R.layout.select_remind_period_title, null))
                .setAdapter(adapter, null)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel) { _,_ -> presenter?.onCancelled() }
        // The adapter field must already be set here, because if the presenter answers at once,
        // showPeriods adds to this.adapter and its null-safe call would silently drop the periods.
        presenter?.loadRemindPeriods()
        // The click listener goes straight onto the ListView, since setAdapter above receives null
        // as its listener.
        val sectionClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            this.adapter?.let {
                val period = it.getItem(position) as RemindPeriod
                presenter?.onPeriodSelected(period)
            }
        }
        val alert = alertDialog.create()
        val listView: ListView = alert.listView
        // Without the default divider and selector, rows show no built-in lines or pressed
        // highlight, and section headers draw their own separator.
        listView.divider = null
        listView.selector = ColorDrawable(Color.TRANSPARENT)
        listView.onItemClickListener = sectionClickListener
        return alert.dialog
    }

    override fun showSelectedPeriod(period: RemindPeriod) {
        // dismissAllowingStateLoss lets the selection finish even if the host has already saved
        // its state.
        dismissAllowingStateLoss()
        sendResult(Activity.RESULT_OK, buildResultIntent(period))
    }

    private fun buildResultIntent(remindPeriod: RemindPeriod): Intent {
        val intent = Intent()
        intent.putExtra("extra_remind_time", remindPeriod.time)
        // extra_custom is true only for the ANOTHER type, which tells the receiver the user picked
        // the other date and time option rather than a preset period.
        intent.putExtra("extra_custom", remindPeriod.type == RemindPeriod.Type.ANOTHER)
        return intent
    }

    override fun onHidden() {
        // Releases the presenter when the dialog is hidden, and onDismissed does the same on
        // dismissal.
        presenter?.onDestroy()
    }

    override fun onDismissed() {
        presenter?.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached on back press or outside tap, while the Cancel button reports onCancelled from
        // its own listener.
        presenter?.onCancelled()
    }

    override fun showPeriods(periods: List<RemindPeriod>) {
        // Periods that arrive once the fragment has no context are dropped.
        context?.let { context ->
            adapter?.addSection(SectionedListAdapter.Section(
                    RemindPeriodSection(context, periods)))
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {

        fun createInstance(): LetterReminderDialog {
            val dialog = LetterReminderDialog()
            // The base class fills the new argument bundle through initArguments before it is
            // attached to the dialog.
            dialog.arguments = Bundle().apply { dialog.initArguments(this) }
            return dialog
        }
    }
}
