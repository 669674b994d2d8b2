/*
 * Builds themed alert dialogs with a custom layout. It adds an optional text-input mode whose
 * settings live in a process-wide companion object. Builder records custom views, listeners and
 * cancelability itself instead of passing them to AlertDialog.Builder, and applies them in show():
 * it creates the dialog, shows it, then puts the custom view into the layout's container, pads the
 * content and caps the width. The input mode starts from asInput(), which binds the current
 * Builder and clears all input settings. Its setters then fill the shared fields, and its show()
 * builds an InputView, hands it to Builder.setView and wires the buttons once the dialog exists.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import androidx.annotation.Px
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.vk.core.extensions.runOnGlobal
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.R
import com.vk.core.ui.ext.updatePadding
import com.vk.core.ui.utils.CardsDrawable
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import kotlin.jvm.JvmStatic

/**
 * Base class of Alert dialog. Must use [VkBaseAlertDialog.Builder] to create instance.
 */
@Suppress("unused")
open class VkBaseAlertDialog protected constructor(context: Context) : AlertDialog(context) {

    /**
     * Wrapper for AlertDialog.Builder. Use this class only this factory to create dialogs
     */
    class Builder @JvmOverloads constructor(
        context: Context,
        @StyleRes theme: Int = DEFAULT_THEME
    ) : AlertDialog.Builder(context, theme) {
        /**
         * State lives in the companion object, so there is one copy per process, shared by every
         * Builder. asInput() resets it, so settings from one input dialog do not carry into the
         * next.
         */
        companion object InputBuilder {
            /**
             * Null text fields mean "not set": show() passes them straight to the views, and
             * button visibility treats null or empty as hidden.
             */
            private var inputTitle: CharSequence? = null
            private var inputMessage: CharSequence? = null
            private var inputText: CharSequence? = null
            private var inputHint: CharSequence? = null
            private var negativeButtonText: CharSequence? = null
            /**
             * Button callbacks receive the shown dialog and the EditText's live Editable, read at
             * click time rather than when the dialog was built.
             */
            private var negativeClickListener: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            private var positiveButtonText: CharSequence? = null
            private var positiveClickListener: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            private var showKeyboard: Boolean = false
            private var titleGravity: Int? = null
            /**
             * Null leaves the OK button at whatever visibility the InputView layout gives it;
             * hideOkButton() sets GONE.
             */
            private var okButtonVisibility: Int? = null
            private var okButtonText: CharSequence? = null
            private var requireText: Boolean = false
            private var okClickListener: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            /**
             * When true, the OK handler dismisses the dialog after calling okClickListener; false
             * keeps it open, for example so input can be checked.
             */
            private var okButtonCancelable: Boolean = true
            /**
             * Runs inside a post on the EditText, so it runs after show() has applied every field
             * and can override them.
             */
            private var inputViewConfigurator: ((etBuilder: EditText, tvTitle: TextView) -> Unit)? = null
            /**
             * Assigned only by asInput(). The resource-id setters and show() read builder.context,
             * so calling them before asInput() throws UninitializedPropertyAccessException.
             */
            private lateinit var builder: Builder
            /**
             * Pixel values from Screen.dp, applied to InputView as left/right, top and bottom
             * padding.
             */
            val LR_PADDING = Screen.dp(16)
            val TOP_PADDING = Screen.dp(10)
            val BOTTOM_PADDING = Screen.dp(2)

            fun hideOkButton(): InputBuilder {
                okButtonVisibility = View.GONE
                return this
            }

            /**
             * Makes show() keep the OK and positive buttons disabled while the trimmed text is
             * empty.
             */
            fun requireText(): InputBuilder {
                requireText = true
                return this
            }

            @Suppress("unused")
            fun setButton(
                    // Button text resource id
                    textId: Int,
                    // Callback with text from input
                    callback: (dialog: DialogInterface, text: CharSequence) -> Unit,
                    // It`s a Ok button cancellable property. Not a dialog!
                    buttonCancelable: Boolean = true
            ): InputBuilder {
                // The string is resolved right away from the bound Builder's context; only the OK
                // button uses these three fields.
                okButtonText = builder.context.getString(textId)
                okClickListener = callback
                okButtonCancelable = buttonCancelable
                return this
            }

            /**
             * Resource-id overloads only resolve the string and delegate to the CharSequence
             * overloads further down.
             */
            fun setInputHint(textId: Int): InputBuilder {
                setInputHint(builder.context.getString(textId))
                return this
            }

            fun setInputText(textId: Int): InputBuilder {
                setInputText(builder.context.getString(textId))
                return this
            }

            fun setMessage(messageId: Int): InputBuilder {
                setMessage(builder.context.getString(messageId))
                return this
            }

            @Suppress("unused")
            fun setNegativeBtn(negativeText: CharSequence, click: (dialog: DialogInterface, text: CharSequence) -> Unit): InputBuilder {
                // Neither custom button dismisses the dialog; the callback has to call dismiss
                // itself if needed.
                negativeButtonText = negativeText
                negativeClickListener = click
                return this
            }

            fun setPositiveBtn(positiveText: CharSequence, click: (dialog: DialogInterface, text: CharSequence) -> Unit): InputBuilder {
                positiveButtonText = positiveText
                positiveClickListener = click
                return this
            }

            fun setTitle(titleId: Int): InputBuilder {
                setTitle(builder.context.getString(titleId))
                return this
            }

            fun setTitleGravity(gravity: Int): InputBuilder {
                titleGravity = gravity
                return this
            }

            @Suppress("unused")
            fun setupInputView(inputViewConfigurator: (etBuilder: EditText, tvTitle: TextView) -> Unit): InputBuilder {
                this.inputViewConfigurator = inputViewConfigurator
                return this
            }

            /**
             * Returns null only through the elvis branch after builder.show(); otherwise it
             * returns the shown dialog with all handlers attached.
             */
            fun show(): AlertDialog? {
                // Declared before the view so the click lambdas can capture it. It stays null
                // until builder.show() returns, and clicks before that do nothing.
                var dialog: AlertDialog? = null
                val customInputView = InputView(builder.context).apply {
                    setPadding(LR_PADDING, TOP_PADDING, LR_PADDING, BOTTOM_PADDING)

                    etInput.post {
                        inputViewConfigurator?.invoke(etInput, tvTitle)
                    }

                    tvTitle.text = inputTitle
                    tvMessage.text = inputMessage
                    etInput.setText(inputText)
                    // Puts the cursor after the prefilled text: "abc" gives selection 3. Null or
                    // empty text skips this, since there is nothing to select past.
                    if (!inputText.isNullOrEmpty()) {
                        inputText?.let { inputText ->
                            etInput.setSelection(inputText.length)
                        }
                    }
                    etInput.hint = inputHint
                    buttonOk.text = okButtonText

                    // Gravity is applied only when the title's layout params are
                    // LinearLayout.LayoutParams; otherwise the setting is silently ignored.
                    titleGravity?.let { titleGravity ->
                        (tvTitle.layoutParams as? LinearLayout.LayoutParams)?.let {
                            it.gravity = titleGravity
                        }
                    }

                    // Ok Button style
                    okButtonVisibility?.let { visibility ->
                        buttonOk.visibility = visibility
                    }

                    // Custom buttons
                    positiveBtn.text = positiveButtonText
                    negativeBtn.text = negativeButtonText
                    // A button is shown only when its text is non-empty, whether or not a listener
                    // was given.
                    positiveBtn.visibility = if (positiveButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    negativeBtn.visibility = if (negativeButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // Handlers are installed only when a listener exists, so a visible button
                    // without one keeps whatever click behaviour InputView gives it.
                    if (positiveClickListener != null) {
                        positiveBtn.setOnClickListenerWithLock {
                            dialog?.let { shownDialog ->
                                positiveClickListener?.invoke(shownDialog, etInput.text)
                            }
                        }
                    }

                    if (negativeClickListener != null) {
                        negativeBtn.setOnClickListenerWithLock {
                            dialog?.let { shownDialog ->
                                negativeClickListener?.invoke(shownDialog, etInput.text)
                            }
                        }
                    }

                    if (showKeyboard) {
                        KeyboardUtils.showKeyboard(etInput)
                    }
                }

                // Goes through Builder.setView, which only stores the view; Builder.show() later
                // inserts it into R.id.customContent.
                builder.setView(customInputView)

                dialog = builder.show()?.apply {
                    // Clears the window flags that block the soft keyboard, because the EditText
                    // lives in a custom view.
                    addDialogKeyboard(this)
                    // The dialog is already showing here, so focus is requested right away.
                    customInputView.etInput.requestFocus()
                } ?: return null

                // Set only after dialog is assigned, so okClickListener always receives the shown
                // dialog, and the dismissal runs after the callback.
                customInputView.buttonOk.setOnClickListener {
                    dialog?.let { shownDialog ->
                        okClickListener?.invoke(shownDialog, customInputView.etInput.text)
                        if (okButtonCancelable) {
                            shownDialog.dismiss()
                        }
                    }
                }

                // The initial state comes from the prefilled text (null or "  " disables the
                // buttons). The watcher then re-checks on every edit; the negative button is never
                // disabled.
                if (requireText) {
                    updateButtonsEnabled(customInputView, inputText)
                    customInputView.etInput.addTextChangedListener(object : TextWatcher {

                        override fun afterTextChanged(s: Editable?) = Unit

                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) =
                                updateButtonsEnabled(customInputView, text)
                    })
                }

                return dialog
            }

            fun showKeyboard(): InputBuilder {
                showKeyboard = true
                return this
            }

            fun setInputHint(text: CharSequence): InputBuilder {
                inputHint = text
                return this
            }

            fun setInputText(text: CharSequence): InputBuilder {
                inputText = text
                return this
            }

            fun setMessage(message: CharSequence): InputBuilder {
                inputMessage = message
                return this
            }

            fun setTitle(title: CharSequence): InputBuilder {
                inputTitle = title
                return this
            }

            /**
             * Checks requireText again, so a call made while the flag is off changes nothing.
             */
            private fun updateButtonsEnabled(customInputView: InputView?, inputText: CharSequence?) {
                if (requireText) {
                    // Whitespace-only input does not count: "  " trims to "" and gives false,
                    // while " a " gives true.
                    val hasText = inputText?.trim()?.isNotEmpty() == true
                    customInputView?.buttonOk?.isEnabled = hasText
                    customInputView?.positiveBtn?.isEnabled = hasText
                }
            }

            @JvmStatic
            fun addDialogKeyboard(dialog: AlertDialog) {
                val window = dialog.window ?: return
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        /**
         * Neither is passed to the superclass. show() inserts customView, or else a view inflated
         * from customViewLayoutId, into the base layout's container.
         */
        private var customViewLayoutId: Int? = null
        private var customView: View? = null
        /**
         * Like dismissListener and cancelable, these are applied only in show(); a dialog made
         * with create() alone does not get the listeners.
         */
        private var showListener: DialogInterface.OnShowListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var cancelable = true
        /**
         * Together these decide in show() whether the content padding is applied: a list without
         * buttons keeps the layout's own padding.
         */
        private var hasChoiceItems = false
        private var hasButtons = false

        init {
            // Sets the base layout on the superclass. Because the setView overrides below never
            // call super, this layout always stays the dialog's content view.
            super.setView(R.layout.vk_alert_dialog)
        }

        fun asInput(): InputBuilder {
            // Binds this Builder as the one the input mode shows through. The resets stop the
            // previous input dialog's settings leaking into this one.
            builder = this
            inputTitle = null
            inputMessage = null
            inputText = null
            inputHint = null
            negativeButtonText = null
            negativeClickListener = null
            positiveButtonText = null
            positiveClickListener = null
            showKeyboard = false
            titleGravity = null
            okButtonVisibility = null
            okButtonText = null
            requireText = false
            okClickListener = null
            okButtonCancelable = true
            inputViewConfigurator = null
            return InputBuilder
        }

        /**
         * Applies the stored cancelable flag, which the setCancelable override never passes to
         * super.
         */
        override fun create(): AlertDialog {
            val dialog = super.create()
            dialog.setCancelable(cancelable)
            // Unwraps one level of ContextThemeWrapper, so the card background drawable is
            // resolved from the base context.
            val ctx: Context = context.let {
                (it as? ContextThemeWrapper)?.baseContext ?: context
            }
            dialog.window?.setBackgroundDrawable(CardsDrawable.getCard16Drawable(ctx))
            return dialog
        }

        fun setOnShowListener(listener: DialogInterface.OnShowListener): Builder {
            showListener = listener
            return this
        }

        override fun show(): AlertDialog {
            // For a destroyed or finishing activity, it returns a dialog built on the application
            // context that is never shown, so callers still get a non-null dialog.
            val activity = context.toActivitySafe<android.app.Activity>()
            if (activity != null) {
                if (activity.isDestroyed || activity.isFinishing) {
                    // Return empty dialog
                    return AlertDialog.Builder(context.applicationContext).create()
                }
            }

            val dialog = create()
            // Listeners are attached before show() so the show listener fires for this showing.
            dialog.setOnShowListener(showListener)
            dialog.setOnDismissListener(dismissListener)
            dialog.setCancelable(cancelable)
            dialog.show()

            var withInput = false
            // The container is looked up after dialog.show(), once the dialog's content has been
            // built. A missing container means no custom view is attached.
            dialog.findViewById<FrameLayout>(R.id.customContent)?.let { container ->
                customView =
                        // View is already set
                        customView
                                // or inflate it from id
                                ?: customViewLayoutId?.let { layoutId ->
                                    LayoutInflater.from(container.context).inflate(layoutId, container, false)
                                }

                customView?.let { view ->
                    (view.parent as? ViewGroup)?.removeView(view)
                    container.addView(view, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ))

                    // Looks only at direct children: an EditText nested one level deeper leaves
                    // withInput false, and the keyboard flags are then not cleared.
                    withInput = view is ViewGroup && (0 until view.childCount).any {
                        view.getChildAt(it) is EditText
                    }
                }
            }
            /*
             * Set top and bottom content padding
             */
            dialog.findViewById<ViewGroup>(R.id.parentContent)?.let { parentContent ->
                if (!hasChoiceItems || hasChoiceItems && hasButtons) {
                    // The condition reduces to !hasChoiceItems || hasButtons. Plain or button
                    // dialogs get 8dp top and 14dp bottom padding, while a list with no buttons
                    // keeps the layout's padding.
                    parentContent.updatePadding(top = paddingTop, bottom = paddingBottom)
                }
            }

            if (withInput) {
                InputBuilder.addDialogKeyboard(dialog)
            }

            // checkWidth builds the lambda now; it reads the decor view's width only when
            // runOnGlobal calls it.
            dialog.window?.decorView?.runOnGlobal(checkWidth(dialog))

            return dialog
        }

        // Limits the dialog width once its window has been laid out
        private fun checkWidth(dialog: AlertDialog): () -> Unit = {
            val window = dialog.window
            if (window != null && window.decorView.width > maxDialogWidth) {
                // For example, a decor view 600dp wide on a tablet is reset to 400dp
                // (maxDialogWidth) with wrapped height; narrower windows are left alone.
                window.setLayout(maxDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): Builder {
            // Every item and choice setter raises hasChoiceItems before delegating, so show() can
            // tell list dialogs apart for padding.
            hasChoiceItems = true
            super.setAdapter(adapter, listener)
            return this
        }

        override fun setCancelable(cancelable: Boolean): Builder {
            // Stored only; create() and show() both apply it to the dialog.
            this.cancelable = cancelable
            return this
        }

        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dismissListener = listener
            return this
        }
        override fun setItems(items: Array<CharSequence?>?, listener: DialogInterface.OnClickListener?): Builder {
            hasChoiceItems = true
            super.setItems(items, listener)
            return this
        }
        /**
         * Title and message overrides only narrow the return type to Builder, so chains can still
         * reach Builder-only methods.
         */
        override fun setMessage(messageId: Int): Builder {
            super.setMessage(messageId)
            return this
        }
        override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            // Every button setter, by id or by text, raises hasButtons, which turns the content
            // padding back on for list dialogs.
            hasButtons = true
            super.setNegativeButton(textId, listener)
            return this
        }
        override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasButtons = true
            super.setNeutralButton(textId, listener)
            return this
        }
        override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasButtons = true
            super.setPositiveButton(textId, listener)
            return this
        }
        override fun setTitle(titleId: Int): Builder {
            super.setTitle(titleId)
            return this
        }
        override fun setView(view: View): Builder {
            // A view set here wins over a layout id: show() inflates customViewLayoutId only when
            // customView is null.
            customView = view
            return this
        }

        override fun setMessage(message: CharSequence?): Builder {
            super.setMessage(message)
            return this
        }
        override fun setMultiChoiceItems(
            items: Array<CharSequence?>?,
            checkedItems: BooleanArray?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setMultiChoiceItems(items, checkedItems, listener)
            return this
        }
        override fun setTitle(title: CharSequence?): Builder {
            super.setTitle(title)
            return this
        }
        override fun setView(layoutId: Int): Builder {
            // Inflated in show() with the container's context and attachToRoot false, then added
            // with MATCH_PARENT width and WRAP_CONTENT height.
            customViewLayoutId = layoutId
            return this
        }

        override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasChoiceItems = true
            super.setItems(itemsId, listener)
            return this
        }
        override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButtons = true
            super.setNegativeButton(text, listener)
            return this
        }
        override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButtons = true
            super.setNeutralButton(text, listener)
            return this
        }
        override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButtons = true
            super.setPositiveButton(text, listener)
            return this
        }
        override fun setSingleChoiceItems(
            adapter: ListAdapter?,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setSingleChoiceItems(adapter, checkedItem, listener)
            return this
        }

        override fun setMultiChoiceItems(
            itemsId: Int,
            checkedItems: BooleanArray?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setMultiChoiceItems(itemsId, checkedItems, listener)
            return this
        }

        override fun setSingleChoiceItems(
            items: Array<CharSequence?>?,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setSingleChoiceItems(items, checkedItem, listener)
            return this
        }

        override fun setMultiChoiceItems(
            cursor: Cursor?,
            isCheckedColumn: String?,
            labelColumn: String?,
            listener: DialogInterface.OnMultiChoiceClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener)
            return this
        }

        override fun setSingleChoiceItems(
            itemsId: Int,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setSingleChoiceItems(itemsId, checkedItem, listener)
            return this
        }

        override fun setSingleChoiceItems(
            cursor: Cursor?,
            checkedItem: Int,
            labelColumnName: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            hasChoiceItems = true
            super.setSingleChoiceItems(cursor, checkedItem, labelColumnName, listener)
            return this
        }
    }

    /**
     * Pixel constants shared by Builder: the theme default, the width cap used in checkWidth, and
     * the content padding used in show().
     */
    protected companion object {
        @StyleRes
        val DEFAULT_THEME = R.style.VkAlertDialogTheme

        /**
         * 400dp converted to pixels once, when the companion object is initialised.
         */
        internal val maxDialogWidth = Screen.dp(400)

        @Px
        private val paddingTop = Screen.dp(8)

        @Px
        private val paddingBottom = Screen.dp(14)
    }
}
