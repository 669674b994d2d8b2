/*
 * Concrete fines plate that creates its presenter from the factory and passes itself in as the
 * View. It binds the icon area by showing the icon group, rounding its container and setting a
 * tinted transaction icon. The icon comes from the delegate's transactionInfo when that yields a
 * drawable; otherwise it comes from the presenter's transactionInfo. The plate id is always the
 * FINES_VIEW skin.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

internal class FinesMailsListPlate(context: Context,
                                   presenterFactory: PaymentPlatesPresenterFactory) :
    AbstractFinesMailsListPlate(context) {

    /**
     * The presenter is created during construction with this plate as its View. Its getString
     * callbacks go to the parent's implementation.
     */
    override val presenter: FinesPlatePresenter = presenterFactory.createFinesPlatePresenter(view = this)

    override fun bindPlateViews(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        showIconsGroup(root)
        roundIconContainer(root)
        bindTransactionIcon(root, delegate)
    }

    private fun bindTransactionIcon(view: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        val iconView = view.findViewById<ImageView>(R.id.transaction_icon)
        val transactionInfo = delegate.transactionInfo
        if (transactionInfo != null) {
            val icon = context.getDrawable(transactionInfo.iconResId)
            if (icon != null) {
                icon.setTint(ContextCompat.getColor(context, transactionInfo.colorResId))
                iconView.setImageDrawable(icon)
                // On this path the delegate's onIconClick is invoked at bind time. The early
                // return keeps the presenter's fallback icon from overwriting the delegate's icon.
                delegate.onIconClick()
                return
            }
        }

        // Fall back to the presenter's default fines icon
        val newTransaction = presenter.transactionInfo
        // If neither source yields a drawable, iconView keeps whatever image it already had.
        if (newTransaction != null) {
            val icon = context.getDrawable(newTransaction.iconResId)
            if (icon != null) {
                icon.setTint(ContextCompat.getColor(context, newTransaction.colorResId))
                iconView.setImageDrawable(icon)
            }
        }
    }

    /**
     * The id doesn't depend on meta; it is always the FINES_VIEW skin.
     */
    override fun buildPlateId(meta: MailPaymentsMeta) = PayFromLetterPlate.FINES_VIEW.getSkin()
}
