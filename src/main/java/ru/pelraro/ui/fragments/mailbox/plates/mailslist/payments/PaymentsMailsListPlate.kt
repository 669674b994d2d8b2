/*
 * Renders a payment plate inside a mail list item for messages whose payment meta the presenter
 * considers payable. Binding starts in bindPlateDetails, which asks the presenter for a
 * PaymentsViewModel and then fills the body, texts, payment status and pay button in that order.
 * The body shows either a preview image, revealed once its bitmap arrives, or a transaction icon
 * taken from the presenter's icon URL, the delegate's transaction info or the presenter's fallback
 * info. Images are fetched through the image loader of the current login, and the pay button
 * reports message and meta fields to the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.TransactionIconDelegate
import ru.pelraro.utils.Locator

internal class PaymentsMailsListPlate(context: Context, presenterFactory: PaymentPlatesPresenterFactory) :
    AbstractMailsListPaymentPlate<PaymentsViewModel>(context), PaymentsPlatePresenter.View {

    override val presenter: PaymentsPlatePresenter = presenterFactory.createPaymentsPlatePresenter(this)

    /**
     * A message qualifies only when findPaymentsMeta returns meta and the presenter approves it
     * for this message and thread id, so a message without meta is never applicable.
     */
    override fun <T : MailThreadItem<*>> isApplicableTo(message: T): Boolean {
        val meta = findPaymentsMeta(message)
        if (meta != null) {
            return presenter.isPayable(meta, message.getMailMessageId(), message.getMailThreadId())
        }
        return false
    }

    override fun getString4(@StringRes resId: Int, vararg formatArgs: Any) =
        context.getString(resId, *formatArgs)

    /**
     * A skin such as "gas" becomes the plate id as is, while a blank skin falls back to the fixed
     * id payment_plate.
     */
    override fun buildPlateId(meta: MailPaymentsMeta) = meta.skin.takeIf { it.isNotBlank() }
        ?: "payment_plate"

    protected override fun bindPlateDetails(
        parent: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        delegate: TransactionIconDelegate
    ) {
        val model = presenter.buildPlateInfo(meta)
        bindBody(parent, model, delegate)
        bindTexts(parent, model)
        applyPaymentStatus(parent, model.paymentStatus)
        bindPayButton(parent, message, meta)
    }

    private fun bindBody(
        parent: View,
        model: PaymentsViewModel,
        delegate: TransactionIconDelegate
    ) {
        // A null or blank preview URL selects the icon layout, and any other URL selects the
        // preview layout with a placeholder icon shown until the image arrives.
        if (model.previewImageUrl.isNullOrBlank()) {
            showIconsGroup(parent)
            roundIconContainer(parent)
            parent.bindTransactionIcon(delegate)
        } else {
            // The preview stays hidden until its image has been loaded
            hidePreviewImage(parent)
            setPlaceholderIcon(parent, delegate.transactionInfo)
            roundPreviewImage(parent)
            parent.loadPreviewImage(model.previewImageUrl)
        }
    }

    /**
     * Picks the icon in priority order: the presenter's iconUrl loaded remotely, then the
     * delegate's transaction info as a tinted drawable, then the presenter's transaction info; if
     * none of them produces an image, the whole icon container is hidden.
     */
    private fun View.bindTransactionIcon(delegate: TransactionIconDelegate) {
        val transactionIconView = findViewById<ImageView>(R.id.transaction_icon)
        val iconUrl = presenter.iconUrl
        if (iconUrl != null) {
            loadImage(transactionIconView, iconUrl)
            return
        }
        val transactionInfo = delegate.transactionInfo
        if (transactionInfo != null) {
            val drawable = this@PaymentsMailsListPlate.context.getDrawable(transactionInfo.iconResId)
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(this@PaymentsMailsListPlate.context, transactionInfo.colorResId))
                transactionIconView.setImageDrawable(drawable)
                // Only the delegate branch calls onIconClick, and only after its drawable has been
                // set.
                delegate.onIconClick()
                return
            }
        }
        // Fall back to the presenter's transaction info, otherwise hide the icon entirely
        val defaultTransactionInfo = presenter.transactionInfo
        if (defaultTransactionInfo != null) {
            val drawable = this@PaymentsMailsListPlate.context.getDrawable(defaultTransactionInfo.iconResId)
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(this@PaymentsMailsListPlate.context, defaultTransactionInfo.colorResId))
                transactionIconView.setImageDrawable(drawable)
                return
            }
        }
        findViewById<View>(R.id.icon_container).visibility = View.GONE
    }

    private fun View.loadPreviewImage(imageUrl: String?) {
        val plateImageView = findViewById<ImageView>(R.id.preview_image)
        // showPreviewImage runs only after the bitmap has been shown, which undoes the earlier
        // hidePreviewImage in bindBody.
        loadImage(plateImageView, imageUrl) { showPreviewImage(this) }
    }

    private fun loadImage(
        imageView: ImageView,
        url: String?,
        onLoaded: (() -> Unit)? = null
    ) {
        // Without a current login no request is made, so the view is left untouched and onLoaded
        // never fires.
        val login = CommonDataManager.from(context).currentLogin
        login?.let {
            Locator.locate(context, ImageLoaderRepository::class.java).getImageLoader(it)
                .loadBitmap(url,
                    object : BaseBitmapDownloadedCallback(imageView) {

                        override fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            super.showBitmap(resource, transition)
                            onLoaded?.invoke()
                        }
                    }, imageView.width, imageView.height, context, null
                )
        }
    }

    private fun bindTexts(parent: View, model: PaymentsViewModel) {
        parent.findViewById<TextView>(R.id.primary_line).run {
            if (model.primaryText.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = model.primaryText

                // Ellipsize values other than MIDDLE and END leave the view's current ellipsize
                // setting unchanged.
                when(model.primaryTextEllipsize) {
                    PaymentsViewModel.Ellipsize.MIDDLE -> setEllipsize(TextUtils.TruncateAt.MIDDLE)
                    PaymentsViewModel.Ellipsize.END -> setEllipsize(TextUtils.TruncateAt.END)
                    else -> {}
                }
            }
        }

        // This plate always hides both parts of the secondary line.
        parent.findViewById<View>(R.id.secondary_line_begin).visibility = View.GONE
        parent.findViewById<View>(R.id.secondary_line_end).visibility = View.GONE
        parent.findViewById<Button>(R.id.pay_button).text = model.buttonText
        tintPaidStatus(parent.findViewById<TextView>(R.id.paid))
    }

    private fun bindPayButton(parent: View, message: MailThreadItem<*>, meta: MailPaymentsMeta) {
        parent.findViewById<View>(R.id.pay_button).setOnClickListener {
            // Runs on each click, sending the status as its string form and an empty subject when
            // the message has none; for the date, integer division drops the milliseconds, so 5999
            // ms is sent as "5".
            presenter.trackPayment(
                message.getMailMessageId(),
                message.getMailThreadId(),
                message.folderId,
                meta.skin,
                meta.merchantId,
                meta.receiver,
                meta.amount,
                meta.status.toString(),
                meta.paymentURL,
                meta.type,
                message.subject.orEmpty(),
                // Timestamp in seconds
                (message.date.time / 1000).toString()
            )
        }
    }
}
