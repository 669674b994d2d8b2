/*
 * Hosts the receipt plate inside a letter screen. It builds a ReceiptViewPresenter through the
 * factory and passes itself as both the presenter's view and its info provider. It then turns the
 * presenter's callbacks into changes on a ReceiptView that it creates and hands to the view owner.
 * The current ReceiptView lives in one nullable field, so every state-update callback does nothing
 * until showReceipt has set it. Attachments open through the AttachOwner, and files download
 * through the system DownloadManager.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ReceiptViewDelegate")
class ReceiptViewDelegate(
    plateOwner: AbstractPlateDelegate.PlateOwner,
    plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    fragmentActivity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val attachOwner: AttachOwner,
    plateFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(plateOwner, plateViewOwner, fragmentActivity, placeOfShowing),
    ReceiptViewPresenter.ReceiptInfoProvider, ReceiptViewPresenter.View {

    /**
     * Built during field initialization, so the factory receives this delegate before its
     * constructor has finished.
     */
    private val presenter: ReceiptViewPresenter = createPresenter(plateFactory)
    /**
     * Replaced on each showReceipt call and exposed through the plate property.
     */
    private var receiptView: ReceiptView? = null

    override val plate: AbstractPlate? get() = receiptView

    override fun getPresenter(): PlatePresenter? = presenter

    /**
     * The plate shows only when payment metadata exists, the base class accepts pay-from-letter
     * for it, and the presenter's stricter availability check also passes.
     */
    override fun isShown(): Boolean {
        val paymentsMeta: MailPaymentsMeta? = getPaymentsMeta()
        return paymentsMeta != null && isPayFromLetterSupported(paymentsMeta) && presenter.isPaymentAvailable(paymentsMeta)
    }

    /**
     * Returns whatever the owner reports from getAttachmentCount; the presenter appends this value
     * to the preference key that remembers the lawyers text for each payment.
     */
    override fun getPaymentId(): String {
        return owner.getAttachmentCount()
    }

    override fun showReceipt(
        model: ReceiptViewModel,
        shouldDisplayLawyersText: Boolean
    ) {
        // Detaching first removes any previous plate, because each call builds a fresh ReceiptView
        // rather than updating the old one.
        detachPlate()
        val context: Context = activity
        val view: ReceiptView = ReceiptView(context)
        view.setModel(model)
        view.presenter = presenter
        viewOwner.showView(view)
        receiptView = view
        // The flag comes from the presenter's preference and helper check, so once the text has
        // been marked as shown, later rebuilds hide it.
        if (shouldDisplayLawyersText) {
            receiptView?.showLawyersText()
        } else {
            receiptView?.hideLawyersText()
        }
    }

    override fun openPart(partId: String) {
        attachOwner.openAttachment(partId)
    }

    /**
     * getSystemService may return null, hence the nullable cast; the request keeps a system
     * notification visible during the download and after it completes.
     */
    override fun downloadFile(url: String) {
        val downloadManager: DownloadManager? = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadManager?.enqueue(
            DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
        )
    }

    override fun updateActionButton(actionTextId: Int?, actionView: PlatePaymentStatus.ActionView) {
        receiptView?.showActionState(actionTextId, actionView)
    }

    override fun collapseContent() {
        receiptView?.showAwaitingState()
    }

    override fun setExpandedState(hasReceipt: Boolean) {
        receiptView?.showSuccessState(hasReceipt)
    }

    override fun showReceiptContent() {
        receiptView?.hideLawyersText()
    }

    protected fun getReceiptView(): ReceiptView? = receiptView

    protected fun getReceiptPresenter(): ReceiptViewPresenter = presenter

    /**
     * The application context, not the activity, is passed to the presenter.
     */
    private fun createPresenter(factory: PaymentPlatesPresenterFactory): ReceiptViewPresenter {
        val view: ReceiptViewPresenter.View = this
        val infoProvider: ReceiptViewPresenter.ReceiptInfoProvider = this
        val context: Context = activity.applicationContext
        return factory.createReceiptViewPresenter(
            view,
            infoProvider,
            context,
            placeOfShowing
        )
    }

    /**
     * openAttachment forwards to openAttachByPartId, whose default body is empty, so an
     * implementer must override one of them for attachments to open.
     */
    interface AttachOwner {
        fun openAttachment(partId: String) = openAttachByPartId(partId)

        // The name the letter screen answers under.
        fun openAttachByPartId(partId: String) {}
    }
}
