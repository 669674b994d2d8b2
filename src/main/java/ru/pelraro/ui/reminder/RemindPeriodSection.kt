/*
 * Builds list rows for reminder periods. Each row shows a localized title chosen by the period
 * type and, when the period's date format calls for it, the formatted reminder time. Rows reuse
 * recycled views through a ViewHolder kept in the view tag, and bindHolder fills that holder for
 * the item at the given position.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.uikit.view.HighlightedTextView
import ru.pelraro.utils.TimeUtils

class RemindPeriodSection(context: Context, items: List<RemindPeriod>) : OptionSection<RemindPeriod>(context, items) {

    /**
     * Keeps both text views so a recycled row skips findViewById.
     */
    private class ViewHolder(view: View) {
        val nameView: HighlightedTextView = view.findViewById(R.id.period_name) as HighlightedTextView
        val dateView: HighlightedTextView = view.findViewById(R.id.period_date) as HighlightedTextView
    }

    @StringRes
    private fun RemindPeriod.getTitleRes(): Int = when (type) {
        RemindPeriod.Type.MORNING -> R.string.in_morning
        RemindPeriod.Type.AFTERNOON -> R.string.in_afternoon
        RemindPeriod.Type.EVENING -> R.string.in_evening
        RemindPeriod.Type.TOMORROW_MORNING -> R.string.tomorrow_morning
        RemindPeriod.Type.TOMORROW_AFTERNOON -> R.string.tomorrow_afternoon
        RemindPeriod.Type.TOMORROW_EVENING -> R.string.tomorrow_evening
        RemindPeriod.Type.WEEK -> R.string.after_week
        RemindPeriod.Type.ANOTHER -> R.string.other_date_and_time
    }

    private fun RemindPeriod.getTimeText(): String {
        val datePattern = when (dateFormat) {
            RemindPeriod.DateFormat.TIME_OF_DAY -> "HH:mm"
            // The pattern gives the full weekday name, for example "monday, 09:00" in a locale
            // that writes it in lowercase, which bindHolder capitalizes to "Monday, 09:00".
            RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME -> "EEEE, HH:mm"
            RemindPeriod.DateFormat.DATE -> "d MMMM, HH:mm"
            // NONE uses an empty pattern, and bindHolder hides the date line whenever the
            // formatted text is empty.
            RemindPeriod.DateFormat.NONE -> ""
        }

        return TimeUtils.formatTime(datePattern, time)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemLayoutId: Int = R.layout.select_remind_period_item
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row reuses the holder stored in its tag when it was created.
            holder = convertView.tag as ViewHolder
        }
        bindHolder(position, holder)
        return view
    }

    private fun bindHolder(position: Int, holder: ViewHolder) {
        val period = getItem(position)
        holder.nameView.text = context.getString(period.getTitleRes())
        val timeText = period.getTimeText()
        if (timeText.isNotEmpty()) {
            // capitalize() raises only the first character, so a weekday or month at the start
            // gets an initial capital.
            holder.dateView.text = timeText.capitalize()
            holder.dateView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE collapses the row to the title alone.
            holder.dateView.visibility = View.GONE
        }
    }
}
