/*
 * Picks and shows the one extra "plate" view under a mail-list item, from a fixed, ordered list of
 * plate implementations. getPlateType sorts a message into a PlateType by which group of plates
 * accepts it. createPlate fills the container from the first plate that accepts the message, or
 * empties and hides the container. bindPlates later hands each tagged child view back to its
 * owning plate and then clears the container. The companion builds the two configured sets of
 * plates, and the order of each list decides which plate wins.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesWithMapMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.smartReply.SmartReplyListPlate
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateType

@LogConfig(logLevel = Level.D, logTag = "MailsListPlatesDelegateImpl")
class MailsListPlatesDelegateImpl(supportedPlates: List<MailsListPlate>) : MailsListPlatesDelegate {
    /**
     * List order is the priority order: both createPlate and bindPlates take the first matching
     * entry.
     */
    private val plates = supportedPlates

    /**
     * Enum values are tried in declaration order, so the first type with any applicable plate
     * wins; null means no plate in any group accepts the message.
     */
    override fun <T : MailThreadItem<*>> getPlateType(message: T): MailsListPlatesDelegate.PlateType? {
        return PlateType.values().firstOrNull { type ->
            getPlatesOfType(type).any { plate -> plate.isApplicableTo(message) }
        }
    }

    override fun <T : MailThreadItem<*>> createPlate(
            container: ViewGroup,
            message: T?,
            delegate: MailsListPlatesDelegate.TransactionIconDelegate): MailsListPlatesDelegate.PlateInfo? {

        // A null message never reaches the plate list, so a null message always takes the hide
        // branch.
        val plate = message?.let { plates.firstOrNull { plate -> plate.isApplicableTo(it) } }
        return if (plate != null && message != null) {
            log.i("Candidate has been found: ${plate.javaClass.simpleName}")
            container.visibility = View.VISIBLE
            plate.createPlateInfo(message, container, delegate)
        } else {
            // Clearing before hiding drops any view a previous message left behind in a reused
            // container.
            container.removeAllViews()
            container.visibility = View.GONE
            log.i("No extra plates available!")
            null
        }
    }

    override fun bindPlates(container: ViewGroup) {
        // A child whose tag is not a MailsListPlate.Tag, or whose tagKey matches no plateId, is
        // skipped without error.
        for (i in 0 until container.childCount) {
            val plateView = container.getChildAt(i)
            val plate = plates.firstOrNull { plate ->
                val tag = plateView.tag
                tag is MailsListPlate.Tag && tag.tagKey == plate.plateId
            }
            plate?.bindView(plateView)
        }
        // Removal waits until after the loop, because removing children while indexing them would
        // shift getChildAt positions and skip views.
        container.removeAllViews()
    }

    /**
     * The two groups split the plates: ORDINARY holds only attach previews and
     * REQUIRED_SHORT_SNIPPET holds every other plate, so each plate falls in exactly one group.
     */
    private fun getPlatesOfType(type: MailsListPlatesDelegate.PlateType): List<MailsListPlate> {
        return when(type) {
            PlateType.ORDINARY -> {
                plates.filterIsInstance<AttachesPreviewListPlate>()
            }
            PlateType.REQUIRED_SHORT_SNIPPET -> {
                plates.filter { plate -> plate !is AttachesPreviewListPlate }
            }
        }
    }

    companion object {
        private val log = Log.getLog(MailsListPlatesDelegateImpl::class.java)

        @JvmStatic
        fun createPaymentsDelegate(context: Context, presenterFactory: PresenterFactory, paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory): MailsListPlatesDelegate {
            // A message matched by several plates gets the earliest one, so payments beat fines
            // with a map, then plain fines, and attach previews come last.
            return MailsListPlatesDelegateImpl(listOf(
                    PaymentsMailsListPlate(context, paymentPlatesPresenterFactory),
                FinesWithMapMailsListPlate(context, paymentPlatesPresenterFactory),
                    FinesMailsListPlate(context, paymentPlatesPresenterFactory),
                    AttachesPreviewListPlate(context, presenterFactory)))
        }

        @JvmStatic
        fun createSmartReplyDelegate(context: Context, threadModel: ThreadModel, delegate: SmartReplyActionDelegate<*>, fastReplyResolver: FastReplyResolver, presenterFactory: PresenterFactory): MailsListPlatesDelegate {
            // Both lastMessageId and fastReplyViewProxy must be non-null here; otherwise the !!
            // operators throw NullPointerException while the delegate is built.
            return MailsListPlatesDelegateImpl(
                    listOf(SmartReplyListPlate(
                            context = context,
                            delegate = delegate,
                            fastReplyEnabled = fastReplyResolver.isFastReplyEnabled,
                            smartRepliesEnabled = threadModel.hasSmartReply,
                            msgId = threadModel.lastMessageId!!,
                            threadId = threadModel.mailThreadId,
                            fastReplyViewProxy = fastReplyResolver.fastReplyViewProxy!!,
                            presenterFactory = presenterFactory)))
        }
    }
}
