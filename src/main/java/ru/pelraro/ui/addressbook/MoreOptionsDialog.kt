/*
 * Bottom sheet that lists actions as rows with a tinted icon and a title, plus a cancel button.
 * Actions may be set before or after the view exists. setActions stores them and renders only when
 * a view and a context are present, and onViewCreated renders whatever is stored. Tapping a row
 * passes its Action to the target fragment if that fragment implements ActionClickListener, then
 * dismisses the sheet.
 */
package ru.pelraro.ui.addressbook

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.my.mail.R
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog

class MoreOptionsDialog : BaseBottomSheetDialog() {

    private lateinit var actionContainer: LinearLayout
    private var shownActions: List<Action>? = null
    private var actions = emptyList<Action>()

    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.contact_card_more_options_dialog, root, false)
        actionContainer = root.findViewById(R.id.action_container)
        val cancelButton: Button = root.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener { dismiss() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActions()
    }

    fun setActions(actions: List<Action>) {
        this.actions = actions
        renderActions()
    }

    private fun renderActions() {
        // Before onCreateView, actionContainer is not yet initialized, so rendering then would
        // throw; the stored list is shown later from onViewCreated.
        if (view == null) return
        val context = context ?: return

        // Clears the old rows so that repeated calls replace the list instead of adding to it.
        actionContainer.removeAllViews()
        val inflater: LayoutInflater = LayoutInflater.from(context)
        actions.forEach { action ->
            val view: View = inflater.inflate(R.layout.contact_card_more_options_dialog_item, actionContainer, false)
            val itemText: TextView = view.findViewById(R.id.item_text)
            itemText.setText(action.title)
            val icon: ImageView = view.findViewById(R.id.item_icon)
            icon.setImageResource(action.icon)
            DrawableCompat.setTint(icon.drawable, ContextCompat.getColor(context, R.color.contact_info_hided_icon_tint))
            view.setOnClickListener {
                // The target is looked up at click time; if it is missing or not a listener, the
                // tap only dismisses the sheet.
                val listener: ActionClickListener? = targetFragment as? ActionClickListener
                listener?.onActionClicked(action)
                dismiss()
            }
            view.tag = Action.getActionKey(action)
            actionContainer.addView(view)
        }
        shownActions = actions
    }

    override fun onDismiss(dialog: DialogInterface) {
        this.shownActions = null
        super.onDismiss(dialog)
    }
}
