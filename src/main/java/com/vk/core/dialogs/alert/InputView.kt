package com.vk.core.dialogs.alert

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.ui.R

/**
 * The content of an input dialog (VkBaseAlertDialog.Builder.asInput): a title, a message, the
 * text field and the OK, positive and negative buttons.
 */
class InputView(context: Context) : LinearLayout(context) {

    val tvTitle: TextView
    val tvMessage: TextView
    val etInput: EditText
    val buttonOk: Button
    val positiveBtn: Button
    val negativeBtn: Button

    init {
        orientation = VERTICAL
        inflate(context, R.layout.vk_input_view, this)
        tvTitle = findViewById(R.id.vk_input_title)
        tvMessage = findViewById(R.id.vk_input_message)
        etInput = findViewById(R.id.vk_input_text)
        buttonOk = findViewById(R.id.vk_input_ok)
        positiveBtn = findViewById(R.id.vk_input_positive)
        negativeBtn = findViewById(R.id.vk_input_negative)
    }
}
