/*
 * Base for full-width popup dialogs built from one shared layout. onCreateView strips the window
 * frame, inflates the layout and hands each known child view to a hook, leaving title, description
 * and image to subclasses and calling onContentInflated last. The static showPopup adds any
 * fragment to an activity without a tag, and onResume widens the window once it exists.
 */
package ru.pelraro.ui.auth.qr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R

abstract class LeelooPopupDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun showPopup(activity: FragmentActivity, fragment: Fragment) {
            // Committing with state loss allowed avoids the exception thrown once the activity has
            // saved its state, at the cost of the popup being dropped if that saved state is later
            // restored.
            activity.supportFragmentManager
                .beginTransaction()
                .add(fragment, null)
                .commitAllowingStateLoss()
        }
    }

    protected open val layoutId = R.layout.leeloo_popup_dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window changes come before inflation, because a window feature can only be requested
        // before content is set on the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // The root is cast to ViewGroup, and every id looked up below must exist in the layout
        // with a compatible view type, including in an overridden layoutId.
        val view = inflater.inflate(layoutId, container, false) as ViewGroup
        setTitle(view.findViewById(R.id.title))
        setDescription(view.findViewById(R.id.description))
        setupGotItButton(view.findViewById(R.id.next))
        hideButton(view.findViewById(R.id.cancel))
        setDismissOnClick(view.findViewById(R.id.close_plate_btn))
        setImage(view.findViewById(R.id.image))
        // Runs after all the default setup above, so a subclass can adjust or undo any of it.
        onContentInflated()
        return view
    }

    protected open fun hideButton(button: Button) {
        button.visibility = View.GONE
    }

    protected open fun setDismissOnClick(button: View) {
        // Dismissing with state loss allowed means a tap that arrives after state saving does not
        // throw.
        button.setOnClickListener { this@LeelooPopupDialog.dismissAllowingStateLoss() }
    }

    protected open fun setupGotItButton(button: Button) {
        button.setOnClickListener {
            this@LeelooPopupDialog.dismissAllowingStateLoss()
        }
        button.text = getString(R.string.qr_dialog_got_it)
    }

    override fun onResume() {
        // Stretch the dialog to the full screen width
        val attributes = dialog?.window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window!!.attributes = attributes
        super.onResume()
    }

    abstract fun setTitle(title: TextView)

    open fun onContentInflated() {}

    abstract fun setDescription(description: TextView)

    abstract fun setImage(image: ImageView)
}
