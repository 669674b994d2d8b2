/*
 * Shows an error dialog that cannot be cancelled and whose host must implement Callback. Continue
 * notifies the host, and Cancel finishes the activity. The message is a resource string with the
 * link colour substituted into it, then parsed as HTML.
 */
package ru.pelraro.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.ColorUtil

class ErrorInAccountsDialog() : DialogFragment() {

    interface Callback {
        fun onContinue()
    }

    private lateinit var callback: Callback

    init {
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick a button.
        isCancelable = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host context does not implement Callback. The callback is assigned
        // here, before onCreateDialog wires the buttons to it.
        if (context !is Callback) {
            throw IllegalStateException("Activity must implement callback interface!")
        }
        callback = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.error))
        builder.setMessage(getString(R.string.error_no_profiles_message, ColorUtil.resolveColor(activity!!, R.color.link)).toSpanned())
        builder.setPositiveButton(getString(R.string.dialog_continue), { _: DialogInterface?, _: Int -> callback.onContinue() })
        builder.setNegativeButton(getString(R.string.cancel), { _: DialogInterface?, _: Int -> activity?.finish() })
        return builder.create().getDialog()
    }

    private fun String.toSpanned(): Spanned {
        // API 24 and later take an explicit legacy mode. Older versions use the deprecated
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
    }
}
