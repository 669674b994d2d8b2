/*
 * Shows a fines payment plate for one message in the mail list. isApplicableTo accepts a message
 * only when payment meta is found and the presenter reports it payable. bindPlateDetails then
 * builds a FinesViewModel from the meta and lets the subclass bind the icon area through
 * bindPlateViews. It then fills the title, the two-part secondary line and the pay button, and
 * applies the payment status. Last, it attaches a pay listener that passes message and meta fields
 * to presenter.trackPayment. The class also acts as the presenter's View by resolving strings
 * through its context.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

abstract class AbstractFinesMailsListPlate(context: Context) :
    AbstractMailsListPaymentPlate<FinesViewModel>(context), FinesPlatePresenter.View {

    companion object

    /**
     * A null meta short-circuits to false, so presenter.isPayable is only ever called with a
     * non-null meta.
     */
    public override fun <T : MailThreadItem<*>> isApplicableTo(message: T): Boolean {
        val meta = findPaymentsMeta(message)
        return meta != null && presenter.isPayable(meta, message.mailMessageId, message.mailThreadId)
    }

    override fun bindPlateDetails(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        // The model is built before any view is touched. In FinesPlatePresenterImpl this call also
        // runs bindMeta on the meta first.
        val model = presenter.buildPlateInfo(meta)
        bindPlateViews(view, delegate)
        bindViewModel(view, model)
        applyPaymentStatus(view, model.paymentStatus)
        // The listener is replaced on every bind, so a recycled view always pays for the message
        // and meta it currently shows.
        setPayClickListener(view, message, meta)
    }

    private fun bindViewModel(view: View, model: FinesViewModel) {
        bindPrimaryLine(view, model)
        bindSecondaryLines(view, model)
        view.findViewById<Button>(R.id.pay_button).text = context.getString(R.string.mails_list_payment_plate_pay_text, model.amount)
        val paidTextView = view.findViewById<TextView>(R.id.paid)
        tintPaidStatus(paidTextView)
    }

    private fun bindPrimaryLine(view: View, model: FinesViewModel) {
        val primaryLine = view.findViewById<TextView>(R.id.primary_line)
        // A blank title hides the line. bindSecondaryLines checks the same condition to choose the
        // secondary line's colour.
        if (model.primaryLineText.isBlank()) {
            primaryLine.visibility = View.GONE
        } else {
            primaryLine.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.primary_line).text = model.primaryLineText
            // MIDDLE keeps both the start and end of a long title visible.
            primaryLine.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
    }

    private fun bindSecondaryLines(view: View, model: FinesViewModel) {
        view.findViewById<TextView>(R.id.secondary_line_begin).apply {
            // Both halves are set visible and restyled in both branches on every bind. This keeps
            // a recycled view from carrying over the previous message's small caps or spacing.
            visibility = View.VISIBLE
            text = model.secondaryLine.firstPart.text
            // Car numbers are shown in small caps with wider letter spacing
            if (model.secondaryLine.firstPart.isCarNumber) {
                letterSpacing = 0.05f
                fontFeatureSettings = "smcp"
            } else {
                letterSpacing = 0.0f
                fontFeatureSettings = null
            }
        }

        view.findViewById<TextView>(R.id.secondary_line_end).apply {
            visibility = View.VISIBLE
            // A missing second part becomes empty text. The blank branch below then drops its
            // start margin to 0, so no gap trails the first part.
            text = model.secondaryLine.secondPart?.text ?: ""
            if (!text.isBlank()) {
                if (model.secondaryLine.secondPart?.isCarNumber == true) {
                    letterSpacing = 0.05f
                    fontFeatureSettings = "smcp"
                    // A car number in the second half gets its own start margin dimension. Any
                    // other text gets the secondary_line_end margin.
                    setStartMargin(this, this@AbstractFinesMailsListPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_car_number_margin_start))
                } else {
                    letterSpacing = 0.0f
                    fontFeatureSettings = null
                    setStartMargin(this, this@AbstractFinesMailsListPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_secondary_line_end_margin_start))
                }
            } else {
                setStartMargin(this, 0)
            }
        }

        // With a title present, the secondary line uses the secondary colour. Without one, it uses
        // the main text colour and reads as the headline.
        if (!model.primaryLineText.isBlank()) {
            view.findViewById<TextView>(R.id.secondary_line_begin).setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            view.findViewById<TextView>(R.id.secondary_line_end).setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        } else {
            view.findViewById<TextView>(R.id.secondary_line_begin).setTextColor(ContextCompat.getColor(context, R.color.text))
            view.findViewById<TextView>(R.id.secondary_line_end).setTextColor(ContextCompat.getColor(context, R.color.text))
        }
    }

    /**
     * This is a no-op unless the layout params are MarginLayoutParams.
     */
    private fun setStartMargin(view: View, marginStart: Int) {
        with(view.layoutParams) {
            if (this is ViewGroup.MarginLayoutParams) {
                this.marginStart = marginStart
            }
        }
    }

    private fun setPayClickListener(view: View, message: MailThreadItem<*>, meta: MailPaymentsMeta) {
        view.findViewById<Button>(R.id.pay_button).setOnClickListener {
            val threadId = message.mailThreadId
            val folderId = message.folderId
            // A null subject is sent as an empty string.
            val subject = message.subject.orEmpty()
            // Integer division by 1000 drops the remainder, e.g. a time value of 1234567 becomes
            // 1234, sent as the string "1234".
            val dateInSeconds = message.date.time / 1000
            presenter.trackPayment(message.mailMessageId, threadId, folderId, meta.skin, meta.merchantId, meta.receiver, meta.amount, meta.status.toString(), meta.paymentURL, meta.type, subject, dateInSeconds.toString())
        }
    }

    /**
     * Subclasses bind the icon area here. bindPlateDetails calls it before any text is bound.
     */
    protected abstract fun bindPlateViews(view: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate)

    /**
     * Lets the presenter format string resources with arguments through the plate's context.
     */
    override fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
}
