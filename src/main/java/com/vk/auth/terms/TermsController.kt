/*
 * Binds a terms checkbox and a linked terms text inside one container view to a TermsPresenter.
 * The checkbox starts from presenter.termsAreConfirmed and writes each change back. Links in the
 * text call the presenter's terms or privacy handlers. Hiding the container forces the box checked
 * and remembers the earlier value, which showing restores. Call onDestroyView when the view goes
 * away so the link spans drop their click actions.
 */
package com.vk.auth.terms

import android.text.Spannable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.vk.auth.common.R

internal class TermsController(
    private val presenter: TermsPresenter,
    private val termsContainer: View
) {

    private val termsCheckBox: CheckBox = termsContainer.findViewById(R.id.terms_checkbox)
    private val termsTextController: TermsTextController

    private var savedTermsConfirmed: Boolean? = null

    init {
        val context = termsContainer.context
        // Link URL "1" calls onTermsLinkClick and "2" calls onPrivacyLinkCLick; any other URL is
        // ignored.
        termsTextController = TermsTextController { url ->
            when (url) {
                "1" -> presenter.onTermsLinkClick()
                "2" -> presenter.onPrivacyLinkCLick()
            }
        }
        val termsTextView: TextView = termsContainer.findViewById(R.id.terms_text)
        termsTextController.onAttachView(termsTextView)

        // Wrapping the text in a Spannable keeps the resource's URLSpans and selects the Spannable
        // overload of setText, which turns them into click spans.
        val text = Spannable.Factory.getInstance()
            .newSpannable(context.getText(R.string.vk_auth_sign_up_terms))
        termsTextController.setText(text)

        // This runs before the listener is attached, so setting the initial state does not write
        // back to the presenter.
        termsCheckBox.isChecked = presenter.termsAreConfirmed
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.termsAreConfirmed = isChecked
        }
    }

    fun getTermsCheckBox(): CheckBox {
        return termsCheckBox
    }

    fun onDestroyView() {
        termsTextController.onDetachView()
    }

    fun setLocked(locked: Boolean) {
        termsCheckBox.isEnabled = !locked
    }

    fun setVisibility(visible: Boolean) {
        if (visible) {
            // The box is restored only if an earlier hide saved a value. Restoring fires the
            // listener, which puts the value back in the presenter. For example, presenter false,
            // hide: saved false, box and presenter true; show: box and presenter false again.
            if (savedTermsConfirmed != null) {
                termsCheckBox.isChecked = savedTermsConfirmed!!
                savedTermsConfirmed = null
            }
        } else {
            // The `?:` keeps the first saved value across repeated hides. This must run before the
            // next line, because checking the box fires the listener and sets the presenter to
            // true.
            savedTermsConfirmed = savedTermsConfirmed ?: presenter.termsAreConfirmed
            termsCheckBox.isChecked = true
        }

        termsContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
