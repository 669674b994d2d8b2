/*
 * Shows the payment error image and text on the PayResultDialog layout, filling the result views
 * only after the base class has created them.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.googlepay.R

class ErrorScreen : PayResultDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.result_image).setImageResource(R.drawable.ic_pay_error)
        view.findViewById<TextView>(R.id.result_text).setText(R.string.pay_error)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
