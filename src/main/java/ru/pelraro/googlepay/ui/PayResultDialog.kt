package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.pelraro.googlepay.R

/**
 * The dialog that tells how a payment ended; subclasses fill its image and text.
 */
open class PayResultDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.pay_result_dialog, container, false)
}
