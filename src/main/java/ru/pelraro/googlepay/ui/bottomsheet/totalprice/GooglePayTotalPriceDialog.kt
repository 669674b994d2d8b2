/*
 * Shows a bottom sheet that displays a progress indicator until showContent supplies the amount,
 * fee and total, each put into a rubles string resource. The shown mode lives in the private State
 * class, which is Parcelable so that onSaveInstanceState can store it and onCreate can restore it
 * after recreation. resetToLoading and showContent replace the state and call render. render
 * applies the state only once views exist, and onViewCreated binds the views and then renders any
 * state set before that. Button clicks and cancellation go to the target fragment through
 * GooglePayTotalPriceDialogListener.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GooglePayTotalPriceDialog")
class GooglePayTotalPriceDialog : BaseBottomSheetDialog() {

    /**
     * Parcelable so the whole state, including the extras Bundle, can be saved under STATE_EXTRA.
     */
    private sealed class State : Parcelable {
        object Loading : State() {
            /**
             * Loading has no fields, so its parcel holds only the 1 written by writeToParcel.
             * createFromParcel returns the singleton for any non-zero int and null otherwise.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = object : Parcelable.Creator<Loading> {
                override fun createFromParcel(parcel: Parcel): Loading? {
                    return if (parcel.readInt() != 0) Loading else null
                }

                override fun newArray(size: Int): Array<Loading?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        data class Content(val amountWithoutFee: String, val feeAmount: String, val totalPrice: String, val isPayWithCardButtonVisible: Boolean, val externalExtras: Bundle?) : State() {

            companion object CREATOR : Parcelable.Creator<Content> {
                /**
                 * Reads the fields in the exact order writeToParcel writes them: three strings,
                 * the flag as 1 or 0, then the Bundle. Changing only one side breaks restore. The
                 * !! holds because writeToParcel writes only non-null strings.
                 */
                override fun createFromParcel(parcel: Parcel): Content {
                    return Content(
                        amountWithoutFee = parcel.readString()!!,
                        feeAmount = parcel.readString()!!,
                        totalPrice = parcel.readString()!!,
                        isPayWithCardButtonVisible = parcel.readInt() != 0,
                        externalExtras = parcel.readBundle()
                    )
                }

                override fun newArray(size: Int): Array<Content?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(amountWithoutFee)
                dest.writeString(feeAmount)
                dest.writeString(totalPrice)
                dest.writeInt(if (isPayWithCardButtonVisible) 1 else 0)
                dest.writeBundle(externalExtras)
            }
        }
    }

    private lateinit var progressGroup: Group
    private lateinit var contentGroup: Group

    private lateinit var sumValue: TextView
    private lateinit var feeValue: TextView
    private lateinit var totalPriceValue: TextView
    private lateinit var payWithCardButton: View

    /**
     * Starts as Loading and is replaced by showContent, resetToLoading or the copy restored in
     * onCreate.
     */
    private var state: State = State.Loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Keeps the current state when the Bundle has no saved entry.
            state = savedInstanceState.getParcelable(STATE_EXTRA) ?: state
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.google_pay_total_price_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            progressGroup = findViewById(R.id.progress_group)
            contentGroup = findViewById(R.id.content_group)

            sumValue = findViewById(R.id.sum_value)
            feeValue = findViewById(R.id.fee_value)
            totalPriceValue = findViewById(R.id.total_price_value)

            payWithCardButton = findViewById(R.id.pay_with_card_button)
            payWithCardButton.setOnClickListener {
                (targetFragment as? GooglePayTotalPriceDialogListener)?.onPayWithGooglePay((state as? State.Content)?.externalExtras)
                dismiss()
            }

            // Called after every view that render touches has been assigned, so content set by
            // showContent before the view existed is drawn here.
            render()

            findViewById<View>(R.id.confirm_button).setOnClickListener {
                (targetFragment as? GooglePayTotalPriceDialogListener)?.onPayWithCard()
                dismiss()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on cancellation, such as a back press or an outside touch. The button handlers
        // close with dismiss(), which does not call onCancel, so the listener gets either a button
        // callback or a cancel, never both.
        super.onCancel(dialog)
        (targetFragment as? GooglePayTotalPriceDialogListener)?.onTotalPriceDialogCancelled()
    }

    fun resetToLoading() {
        state = State.Loading
        render()
    }

    fun showContent(amountWithoutFee: String, feeAmount: String, totalPrice: String, isPayWithCardButtonVisible: Boolean, externalExtras: Bundle?) {
        state = State.Content(amountWithoutFee, feeAmount, totalPrice, isPayWithCardButtonVisible, externalExtras)
        render()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_EXTRA, state)
    }

    private fun render() {
        // Returning early lets showContent and resetToLoading be called at any time. The state is
        // still stored and is drawn later by onViewCreated.
        if (!isAdded || view == null) {
            return
        }

        when (state) {
            is State.Loading -> {
                progressGroup.visibility = View.VISIBLE
                // INVISIBLE keeps the content group's layout space while loading, unlike GONE.
                contentGroup.visibility = View.INVISIBLE
                payWithCardButton.visibility = View.GONE
            }
            is State.Content -> {
                // The explicit cast is needed because state is a mutable property, which Kotlin
                // cannot smart-cast.
                val contentState = state as State.Content

                progressGroup.visibility = View.GONE
                contentGroup.visibility = View.VISIBLE

                sumValue.text = formatSum(contentState.amountWithoutFee)
                feeValue.text = formatSum(contentState.feeAmount)
                totalPriceValue.text = formatSum(contentState.totalPrice)
                payWithCardButton.visibility = if (contentState.isPayWithCardButtonVisible) View.VISIBLE else View.GONE
            }
        }
    }

    private fun formatSum(sum: String): String {
        // Passes the string unchanged as the argument of sum_in_rubles, so "150.00" goes in as-is.
        // No parsing or rounding happens here.
        return getString(R.string.sum_in_rubles, sum)
    }

    companion object {
        private const val STATE_EXTRA = "state_extra"
    }
}
