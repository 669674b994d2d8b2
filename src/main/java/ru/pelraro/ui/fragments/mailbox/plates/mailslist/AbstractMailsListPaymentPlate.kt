/*
 * Renders a payment plate inside a mail list row from the payments meta that a message carries.
 * showPlate clears the row container and parses the first meta entry. It then reuses a pooled view
 * under the shared payment key or inflates a new one, lets the subclass bind the details, wires
 * the close button and adds the view. Subclasses supply the presenter, the details binding and the
 * plate id string, and they use the protected helpers here to toggle view groups and to tint and
 * round icons. The returned PaymentPlateInfo describes the shown plate and is null when the
 * message has no usable meta.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.my.mail.R

import org.json.JSONArray

import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AbstractMailsListPaymentPlate", logLevel = Level.D)
abstract class AbstractMailsListPaymentPlate<T> constructor(context: Context) : AbstractMailsListPlate(context) {

    /**
     * Describes a shown plate, built from the meta's skin, merchant id and status plus the message
     * id and folder id.
     */
    data class PaymentPlateInfo(val skin: String,
                                val merchant: String,
                                val status: MailPaymentsMeta.Status,
                                override val messageId: String,
                                override val folderId: Long) : MailsListPlatesDelegate.PlateInfo

    companion object {
        private val log = Log.getLog(AbstractMailsListPaymentPlate::class.java)
    }

    override val plateId: String
        get() = "payment_plate"

    /**
     * Delegates to showPlate, so a message without usable meta yields null and leaves the
     * container empty.
     */
    override fun <M : MailThreadItem<*>> createPlateInfo(item: M, group: ViewGroup, delegate: MailsListPlatesDelegate.TransactionIconDelegate): MailsListPlatesDelegate.PlateInfo? {
        return showPlate(item, group, delegate)
    }

    /**
     * Read during binding for close button visibility and the fallback placeholder icon, and
     * notified when a plate is closed.
     */
    abstract val presenter: BasePaymentsPlatePresenter<T>

    fun <M : MailThreadItem<*>> showPlate(message: M, container: ViewGroup, delegate: MailsListPlatesDelegate.TransactionIconDelegate): PaymentPlateInfo? {
        // Cleared first so a recycled row never keeps the previous message's plate, even when this
        // message has no meta.
        container.removeAllViews()
        val meta = findPaymentsMeta(message)
        var paymentPlateInfo: PaymentPlateInfo? = null
        if (meta != null) {
            val tag = createPlateTag(meta)
            // Every tag built here has the key payment_plate, so a pooled view that last showed
            // any merchant or skin can come back here, and the binding steps below overwrite what
            // it carried.
            var view = obtainPooledView(tag.tagKey)
            if (view == null) {
                view = inflatePlateView(container, tag)
            }
            // Subclass binding runs before the close button setup, and that setup also makes the
            // plate visible again.
            bindPlateDetails(view, meta, message, delegate)
            bindCloseButton(view, meta, message)
            container.addView(view)
            paymentPlateInfo = PaymentPlateInfo(meta.skin, meta.merchantId, meta.status, message.mailMessageId, message.folderId)
        }
        return paymentPlateInfo
    }

    protected abstract fun bindPlateDetails(view: View,
                                            meta: MailPaymentsMeta,
                                            message: MailThreadItem<*>,
                                            delegate: MailsListPlatesDelegate.TransactionIconDelegate)

    private fun inflatePlateView(group: ViewGroup, tag: MailsListPlate.Tag): View {
        val view = LayoutInflater.from(context).inflate(R.layout.mails_list_payment_plate, group,
                false)
        view.tag = tag
        return view
    }

    /**
     * tagValue is recomputed from buildPlateId on each read, while tagKey is fixed and equal to
     * plateId.
     */
    private fun createPlateTag(meta: MailPaymentsMeta) =
            object : MailsListPlate.Tag {
                override val tagValue: String
                    get() = buildPlateId(meta)
                override val tagKey: String
                    get() = "payment_plate"
            }

    protected abstract fun buildPlateId(meta: MailPaymentsMeta): String

    private fun bindCloseButton(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>) {
        val button: View = view.findViewById(R.id.close_button)
        // A pooled view may have been hidden by an earlier close click, so it is made visible on
        // every bind.
        view.visibility = View.VISIBLE
        if (presenter.isCloseButtonVisible) {
            button.visibility = View.VISIBLE
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Hides the whole plate at once, then reports the close with the status in its
                    // JSON form.
                    view.visibility = View.GONE
                    presenter.onPlateClosed(
                            message.mailMessageId,
                            message.mailThreadId,
                            message.isThreadRepresentation,
                            meta.skin,
                            meta.merchantId,
                            meta.status.toJsonValue())
                }
            })
        } else {
            button.visibility = View.GONE
        }
    }

    // Parses the first entry of the message's payments meta; null when absent or malformed.
    protected fun <M : MailThreadItem<*>> findPaymentsMeta(message: M): MailPaymentsMeta? {
        try {
            val jsonArray = JSONArray(message.getMailPaymentsMeta())
            // An empty array means no plate, and only index 0 is parsed, so any further entries
            // are ignored.
            if (jsonArray.length() == 0) {
                return null
            }
            return MailPaymentsMetaParser.parseMeta(jsonArray.getJSONObject(0))
        } catch (e: Exception) {
            log.e("Getting meta failed!", e)
            return null
        }

    }

    /**
     * Exactly one of the pay button, progress indicator and paid mark stays visible: for example,
     * AWAITING shows only payment_in_progress, and ERROR offers the pay button just like DEFAULT.
     */
    protected fun applyPaymentStatus(view: View, status: MailPaymentsMeta.Status) {
        when (status) {
            MailPaymentsMeta.Status.DEFAULT, MailPaymentsMeta.Status.ERROR -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.VISIBLE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            MailPaymentsMeta.Status.AWAITING -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.VISIBLE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            MailPaymentsMeta.Status.SUCCESS -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.VISIBLE
            }
        }
    }

    protected fun tintPaidStatus(paidStatus: TextView) {
        // Index 0 is the left compound drawable, so the text view needs one set. SRC_IN keeps its
        // shape and replaces its color with the success color.
        val drawable = paidStatus.compoundDrawables[0]
        drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Shows the icons group and hides all three preview views, the reverse of hidePreviewImage,
     * which shows the placeholder and background instead.
     */
    protected fun showIconsGroup(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
    }

    protected fun hidePreviewImage(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.GONE
        // INVISIBLE rather than GONE keeps the preview image's space in the layout while the
        // placeholder and background show.
        root.findViewById<View>(R.id.preview_image).visibility = View.INVISIBLE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.VISIBLE
    }

    protected fun roundIconContainer(root: View) {
        val iconContainer = root.findViewById<View>(R.id.icon_container)
        // Clipping to the outline is what lets the provider's rounded corners cut the content.
        iconContainer.clipToOutline = true
        iconContainer.outlineProvider = RoundCornersOutlineProvider(
                context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_icon_container_radius)
        )
    }

    /**
     * The message's own transaction info comes first. If it is null or its drawable fails to load,
     * the presenter's transactionInfo is tried. If that fails too, the placeholder keeps its
     * previous image, which may come from an earlier bind of a pooled view.
     */
    protected fun setPlaceholderIcon(root: View, info: MailItemTransactionCategory.TransactionInfo?) {
        val placeholder = root.findViewById<ImageView>(R.id.preview_image_placeholder)
        info?.let {
            val drawable = context.getDrawable(it.iconResId)
            drawable?.let {
                placeholder.setImageDrawable(drawable)
                return
            }
        }
        presenter.transactionInfo?.let {
            val drawable = context.getDrawable(it.iconResId)
            drawable?.let {
                placeholder.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Unlike showIconsGroup, this leaves the visibility of icons_group unchanged.
     */
    protected fun showPreviewImage(root: View) {
        root.findViewById<View>(R.id.preview_image).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
    }

    protected fun roundPreviewImage(root: View) {
        val previewImage = root.findViewById<ImageView>(R.id.preview_image)
        previewImage.clipToOutline = true
        previewImage.outlineProvider = RoundCornersOutlineProvider(context.resources.getDimension(R.dimen.mails_list_payments_icon_container_radius))
    }

}
