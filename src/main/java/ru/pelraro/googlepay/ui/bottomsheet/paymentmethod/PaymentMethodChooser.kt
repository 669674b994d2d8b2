/*
 * Shows a bottom sheet offering Google Pay or card payment and reports the outcome to the target
 * fragment through PaymentChooserListener. newInstance stores the caller's extras Bundle in the
 * fragment arguments, and every callback passes those extras back. Picking a method notifies the
 * listener and then dismisses the sheet. Cancelling calls onChooserCancelled instead.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import ru.pelraro.utils.bundleOf

class PaymentMethodChooser : BaseBottomSheetDialog() {

    companion object {

        fun newInstance(externalExtras: Bundle?): PaymentMethodChooser {
            return PaymentMethodChooser().apply {
                // Kept in arguments under the key that getExternalExtras reads.
                arguments = bundleOf("external_extras" to externalExtras)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.payment_method_chooser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.google_pay_button).setOnClickListener {
            selectMethod(PaymentMethod.GOOGLE_PAY)
        }

        view.findViewById<View>(R.id.card_button).setOnClickListener {
            selectMethod(PaymentMethod.CARD)
        }
    }

    /**
     * Runs only on cancellation, such as a back press or an outside touch, because selectMethod
     * closes the sheet with dismiss(), which does not call onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? PaymentChooserListener)?.onChooserCancelled(getExternalExtras())
    }

    /**
     * Notifies the listener before dismiss(). If there is no target fragment, or it does not
     * implement the listener, the sheet just closes.
     */
    private fun selectMethod(method: PaymentMethod) {
        (targetFragment as? PaymentChooserListener)?.onPaymentMethodChosen(method, getExternalExtras())
        dismiss()
    }

    private fun getExternalExtras(): Bundle? {
        return arguments?.getBundle("external_extras")
    }
}
