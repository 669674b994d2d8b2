/*
 * Reports analytics for plates shown on mail rows in a list. trackVisibleItems walks the positions
 * on screen and asks each mail view type for plate info, so each payment or attach-preview plate
 * is reported once. That once-only rule rests on a set of plate titles, which saveState and
 * restoreState carry through a Bundle. trackHolderPlates reports every tagged plate view of a
 * holder each time it runs, and each event carries the current profile login.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import kotlin.math.min

class MailsListAnalytics(context: Context) {
    private val dataManager = CommonDataManager.from(context)
    private val analytics = MailAppDependencies.analytics(context)

    /**
     * Titles of plates already handled by trackPlateShown; it only grows, and it is the only state
     * saveState and restoreState carry.
     */
    private val processedMessageIds = mutableSetOf<String>()

    fun trackVisibleItems(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*, *>) {
        // A null layout manager ends tracking quietly; a non-null one that is not a
        // LinearLayoutManager makes the cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // NO_POSITION is returned when no item is visible, so there is nothing to scan.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        // The end is clamped to the adapter's last index: first 3, last 10 and 8 items visit 3..7;
        // with 0 items the range is empty.
        for (position in firstVisibleItemPosition..min(lastVisibleItemPosition, adapter.itemCount - 1)) {
            val visibleHolderType = adapter.getViewType(adapter.getItemViewType(position))
            val item = adapter.getItem(position)

            // Only rows whose view type is a MailViewType and whose item is a MailItem can yield
            // plate info; all other rows are skipped.
            if (visibleHolderType is MailViewType<*, *, *> && item is MailItem) {
                visibleHolderType.getPlateInfo(item.mailMessageId)?.let { plateInfo ->
                    trackPlateShown(plateInfo)
                }
            }
        }
    }

    /**
     * A mail row was opened: its plates are tracked, as for the common list.
     */
    fun onMailClicked(holder: MailHeaderViewHolder<*, *>) = trackHolderPlates(holder)

    fun trackHolderPlates(holder: MailHeaderViewHolder<*, *>) {
        // The cast throws if the holder's views are of another class.
        val viewHolderViews = holder.views as MailItemViewHolderViews

        viewHolderViews.platesContainer?.let { container ->
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                val tag = child.tag
                if (tag is MailsListPlate.Tag) {
                    // Opened plates are not de-duplicated, so each call reports every tagged plate
                    // again.
                    analytics.sendEmailWithPlateHasBeenOpened(account, tag.tagValue, holder.mailItem.mailMessageId)
                }
            }
        }
    }

    private fun trackPlateShown(info: MailsListPlatesDelegate.PlateInfo) {
        // Dedup is by title, so plates sharing a title are reported once between them. Plate types
        // other than payment and attach preview still mark their title but send nothing.
        if (!processedMessageIds.contains(info.title)) {
            processedMessageIds.add(info.title)

            if (info is AbstractMailsListPaymentPlate.PaymentPlateInfo) {
                analytics.sendPaymentPlateAnalytics(account, info.skin, info.merchant, info.title, info.status.toString())
            } else if (info is AttachesPreviewListPlate.AttachesPreviewPlateInfo) {
                analytics.onAttachPreviewsShown(info.count, info.title, info.timestamp, account)
            }
        }
    }

    fun saveState(out: Bundle) {
        out.putStringArrayList(PROCESSED_MESSAGE_IDS_KEY, ArrayList(processedMessageIds))
    }

    /**
     * With the key absent the current set is kept; with it present the saved titles replace the
     * set rather than merge into it.
     */
    fun restoreState(bundle: Bundle) {
        bundle.getStringArrayList(PROCESSED_MESSAGE_IDS_KEY)?.run {
            processedMessageIds.clear()
            processedMessageIds.addAll(this)
        }
    }

    /**
     * Read on every use, so events carry the login of the profile current at that moment.
     */
    private val account: String
        get() = dataManager.mailboxContext.profile.login

    companion object {
        private const val PROCESSED_MESSAGE_IDS_KEY = "MailsListAnalytics_processed_message_ids"
    }
}
