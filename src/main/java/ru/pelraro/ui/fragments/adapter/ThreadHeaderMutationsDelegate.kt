/*
 * Binds payment and order plates into a thread header. At construction the delegate builds five
 * plate delegates from one factory and exposes each through a property. It acts as host, plate
 * owner, view owner, category provider and attach owner for those plates. Values the plates ask
 * for are read from the adapter's threadModel and fragment on each call. Plate views go into the
 * adapter's platesContainer, with the divider toggled alongside. Lifecycle calls (pause, save,
 * restore) reach all five plates in the same fixed order.
 */
package ru.pelraro.ui.fragments.adapter

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.order.OrderBinder
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.ui.fragments.mailbox.mutations.OrderMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ThreadMessagesHost
import ru.pelraro.ui.fragments.mailbox.mutations.applyOneTopPriority
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.ThreadPlateDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.webview.BaseOpenAttachDelegate
import ru.pelraro.ui.webview.FragmentOpenAttachDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadHeaderMutationsDelegate", logLevel = Level.D)
class ThreadHeaderMutationsDelegate(private val adapter: ThreadMessagesHeaderAdapter) :
    ThreadMessagesHost, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
    MonetaViewDelegate.MessageCategoryProvider, ReceiptViewDelegate.AttachOwner {

    private val primaryPlateDelegate: AbstractPlateDelegate
    private val secondaryPlateDelegate: AbstractPlateDelegate
    private val tertiaryPlateDelegate: AbstractPlateDelegate
    private val quaternaryPlateDelegate: AbstractPlateDelegate
    private val categoryPlateDelegate: AbstractPlateDelegate
    private val openAttachDelegate: BaseOpenAttachDelegate

    init {
        val factory = ThreadPlateDelegatesFactory()
        // requireActivity throws if the fragment is not attached, so this delegate must be
        // constructed while the adapter's fragment is attached to an activity.
        val activity: FragmentActivity = adapter.fragment.requireActivity()
        val presenterFactory = adapter.fragment.paymentPresenterFactory
        // The receipt and Moneta delegates receive this object a third time, as attach owner and
        // category provider respectively; all five share one activity and one presenter factory.
        primaryPlateDelegate = factory.createReceiptDelegate(this, this, activity, this, presenterFactory)
        secondaryPlateDelegate = factory.createAbandonedCartDelegate(this, this, activity, presenterFactory)
        tertiaryPlateDelegate = factory.createFinesDelegate(this, this, activity, presenterFactory)
        quaternaryPlateDelegate = factory.createMobilesPaymentDelegate(this, this, activity, presenterFactory)
        categoryPlateDelegate = factory.createMonetaDelegate(this, this, activity, this, presenterFactory)
        openAttachDelegate = FragmentOpenAttachDelegate(adapter.fragment, activity)
    }

    /**
     * A null lastMessageId becomes an empty string rather than null.
     */
    override fun getMessageId(): String =
        adapter.threadModel.lastMessageId ?: ""

    /**
     * Parses the thread's raw payments metadata on every call; a JSONException is logged as a
     * warning and yields null, while any other exception propagates to the caller.
     */
    override fun getPaymentsMeta(): MailPaymentsMeta? {
        return try {
            MailPaymentsMetaUtils.parse(adapter.threadModel.mailPaymentsMeta)
        } catch (e: JSONException) {
            log.w("Getting MailPaymentsMeta failed!", e)
            null
        }
    }

    override fun getMessageSubject(): String =
        adapter.threadModel.subject.orEmpty()

    // Date of the first mail in the thread, in seconds
    override fun getAccountId(): String {
            // Takes the first element of the list from onPushFiltersChanged and divides its
            // millisecond time by 1000, so 12345678 ms gives "12345"; a null or empty list yields
            // an empty string.
            val mailMessages = adapter.fragment.onPushFiltersChanged()
            if (mailMessages.isNullOrEmpty()) {
                return ""
            }
            return (mailMessages!!.first().date.time / 1000).toString()
        }

    override fun getFolderName(): Long =
        adapter.threadModel.folderId

    override fun getSender(): String =
        adapter.threadModel.mailThreadId

    /**
     * Looks up the current login through CommonDataManager on each call, returning an empty string
     * when it is null.
     */
    override fun getAttachmentCount(): String =
        CommonDataManager.from(adapter.fragment.activity).currentLogin.orEmpty()

    /**
     * Each plate property returns a delegate fixed in init, so repeated reads give the same
     * instance.
     */
    override val receiptPlate: AbstractPlateDelegate
        get() = primaryPlateDelegate

    override val abandonedCartPlate: AbstractPlateDelegate
        get() = secondaryPlateDelegate

    override val finesPlate: AbstractPlateDelegate
        get() = tertiaryPlateDelegate

    override val mobilesPaymentPlate: AbstractPlateDelegate
        get() = quaternaryPlateDelegate

    override val monetaPlate: AbstractPlateDelegate
        get() = categoryPlateDelegate

    /**
     * Returns true unconditionally, whatever the header's actual state.
     */
    override fun isCurrentlyVisible(): Boolean {
        return true
    }

    /**
     * Unlike addView and removeView, showView and hideView leave padding and the divider
     * untouched; all four do nothing to the container when platesContainer is null.
     */
    override fun showView(view: View) {
        adapter.platesContainer?.addView(view)
    }

    override fun hideView(view: View) {
        adapter.platesContainer?.removeView(view)
    }

    override fun addView(view: View) {
        // The divider stays hidden while a plate is added this way and is shown again only by
        // removeView.
        adapter.divider?.isVisible = false
        view.run {
            val padding = resources.getDimensionPixelSize(
                R.dimen.payment_plate_thread_header_padding
            )
            adapter.platesContainer?.run {
                // Top padding is zero, so the plate gets equal left, right and bottom insets but
                // none above.
                setPadding(padding, 0, padding, padding)
                addView(view)
            }
        }
    }

    override fun removeView(view: View) {
        adapter.platesContainer?.removeView(view)
        adapter.divider?.isVisible = true
    }

    override fun openAttachment(partId: String) {
        // Nothing opens when the thread has no last message id or it is blank; otherwise the part
        // is opened from that last message with 0 as the third argument.
        adapter.threadModel.lastMessageId?.takeIf(String::isNotBlank)?.also {
            openAttachDelegate.openAttach(it, partId, 0)
        }
    }

    fun openAttachById(content: MailMessageContent, targetAttachId: String, replyId: Int) {
        openAttachDelegate.openAttachById(content, targetAttachId, replyId)
    }

    fun openAttachByInfo(
        content: MailMessageContent,
        targetAttachInfo: AttachInformation,
        replyId: Int
    ) {
        openAttachDelegate.openAttachInfo(content, targetAttachInfo, replyId)
    }

    fun releaseOpenAttach() {
        openAttachDelegate.showAttachments()
    }

    /**
     * Pauses all five plates; nothing in this class resumes them.
     */
    fun releasePlates() {
        receiptPlate.onPause()
        abandonedCartPlate.onPause()
        finesPlate.onPause()
        mobilesPaymentPlate.onPause()
        monetaPlate.onPause()
    }

    override fun getMailCategory(): MailItemTransactionCategory? =
        adapter.threadModel.category

    /**
     * All plates write into the same Bundle, and restorePlatesState reads them back in the same
     * order.
     */
    fun savePlatesState(out: Bundle) {
        receiptPlate.saveState(out)
        abandonedCartPlate.saveState(out)
        finesPlate.saveState(out)
        mobilesPaymentPlate.saveState(out)
        monetaPlate.saveState(out)
    }

    fun restorePlatesState(state: Bundle) {
        receiptPlate.restoreState(state)
        abandonedCartPlate.restoreState(state)
        finesPlate.restoreState(state)
        mobilesPaymentPlate.restoreState(state)
        monetaPlate.restoreState(state)
    }

    /**
     * Every mutation gets priority 100, so none outranks another by priority. The order mutation
     * receives the null binder defined below.
     */
    private fun createMutations(): List<Mutation> =
        listOf(
            OrderMutation(100, adapter.orderBinder, adapter.fragment.requireContext()),
            ReceiptViewMutation(100, this@ThreadHeaderMutationsDelegate),
            AbandonedCartViewMutation(100, this@ThreadHeaderMutationsDelegate),
            FinesViewMutation(100, this@ThreadHeaderMutationsDelegate),
            MobilesPaymentViewMutation(100, this@ThreadHeaderMutationsDelegate),
            MonetaMutation(100, this@ThreadHeaderMutationsDelegate)
        )

    /**
     * A new list is built on each call, so every mutation is constructed fresh, and requireContext
     * requires the fragment to be attached at that moment.
     */
    fun applyMutations() {
        createMutations().applyOneTopPriority()
    }

    companion object {
        /**
         * Logger used for the parse failure warning in getPaymentsMeta.
         */
        private val log = Log.getLog(ThreadHeaderMutationsDelegate::class.java)
    }
}

/**
 * The thread header is given no order data, so it has no order plate: the order mutation is never
 * applicable there.
 */
private val ThreadMessagesHeaderAdapter.orderBinder: OrderBinder?
    get() = null
