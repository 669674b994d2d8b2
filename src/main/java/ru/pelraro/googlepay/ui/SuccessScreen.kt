/*
 * Shows the success version of the payment result dialog by filling in the shared result image and
 * text after the base class has built the view.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.googlepay.R

internal class SuccessScreen : PayResultDialog() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        view.findViewById<ImageView>(R.id.result_image).setImageResource(R.drawable.ic_payment_success)
        view.findViewById<TextView>(R.id.result_text).setText(R.string.payment_success)
    }
}
