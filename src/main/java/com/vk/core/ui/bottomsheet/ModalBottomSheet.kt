/*
 * The Builder writes icon, text and buttons straight into one sheet instance, and onCreateDialog
 * reads those fields when the fragment builds its dialog, so every setter has to run before show.
 * Buttons are kept in slots keyed by the DialogInterface button constants. bindButton hides any
 * slot that was never set and wires the set ones to call their listener and then dismiss. Title
 * and message views hide themselves when their text is empty.
 */
package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface

/**
 * A bottom sheet with an icon, a title, a message and up to three buttons (positive, negative and
 * an action button); made and shown by its Builder. Pressing a button tells the listener and
 * closes the sheet.
 */
class ModalBottomSheet : BaseModalDialogFragment() {

    /**
     * These fields are set only by the Builder before show, and they are read once in
     * onCreateDialog.
     */
    private var icon: Drawable? = null
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * The key is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, and the value
     * is the resolved text with an optional listener. Setting the same slot twice keeps only the
     * later entry.
     */
    private val buttons = HashMap<Int, Pair<CharSequence, ModalDialogInterface.OnClickListener?>>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The layout is inflated with the dialog's context so that the sheet's theme styles it.
        // There is no parent because setContentView attaches it afterwards.
        val content = LayoutInflater.from(dialog.context).inflate(R.layout.vk_modal_bottom_sheet, null)
        content.findViewById<ImageView>(R.id.vk_modal_icon).apply {
            setImageDrawable(icon)
            visibility = if (icon == null) View.GONE else View.VISIBLE
        }
        bindText(content.findViewById(R.id.vk_modal_title), title)
        bindText(content.findViewById(R.id.vk_modal_message), message)
        bindButton(content.findViewById(R.id.vk_modal_positive), DialogInterface.BUTTON_POSITIVE)
        bindButton(content.findViewById(R.id.vk_modal_negative), DialogInterface.BUTTON_NEGATIVE)
        bindButton(content.findViewById(R.id.vk_modal_action), DialogInterface.BUTTON_NEUTRAL)
        dialog.setContentView(content)
        return dialog
    }

    private fun bindText(view: TextView, text: CharSequence?) {
        view.text = text
        // An empty string hides the view just as null does.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindButton(button: Button, which: Int) {
        val entry = buttons[which]
        if (entry == null) {
            button.visibility = View.GONE
            return
        }
        button.text = entry.first
        button.setOnClickListener {
            // A null listener still dismisses the sheet. A set listener runs before the dismiss.
            entry.second?.onClick(which)
            dismiss()
        }
    }

    class Builder(private val context: Context) {

        /**
         * Every setter writes into this instance, and show hands this same instance back.
         */
        private val sheet = ModalBottomSheet()

        fun setIcon(icon: Drawable?): Builder {
            sheet.icon = icon
            return this
        }

        /**
         * The resource is resolved at once with the builder's context, not when the dialog is
         * created.
         */
        fun setTitle(titleId: Int): Builder = setTitle(context.getString(titleId))

        fun setTitle(title: CharSequence?): Builder {
            sheet.title = title
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            sheet.message = message
            return this
        }

        fun setPositiveButton(textId: Int, listener: ModalDialogInterface.OnClickListener?): Builder =
            setButton(DialogInterface.BUTTON_POSITIVE, textId, listener)

        fun setNegativeButton(textId: Int, listener: ModalDialogInterface.OnClickListener?): Builder =
            setButton(DialogInterface.BUTTON_NEGATIVE, textId, listener)

        /**
         * The third button; its presses come as DialogInterface.BUTTON_NEUTRAL.
         */
        fun setActionButton(textId: Int, listener: ModalDialogInterface.OnClickListener?): Builder =
            setButton(DialogInterface.BUTTON_NEUTRAL, textId, listener)

        private fun setButton(which: Int, textId: Int, listener: ModalDialogInterface.OnClickListener?): Builder {
            // Text is looked up here, so the sheet only ever holds the final strings.
            sheet.buttons[which] = Pair(context.getString(textId), listener)
            return this
        }

        /**
         * Shows the sheet in the context's activity; without one (or when it is finishing) nothing
         * is shown and null is returned.
         */
        fun show(tag: String?): ModalBottomSheet? {
            val activity = context.toActivitySafe<FragmentActivity>() ?: return null
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }
            // The tag is passed through to the fragment manager.
            sheet.show(activity.supportFragmentManager, tag)
            return sheet
        }
    }
}
