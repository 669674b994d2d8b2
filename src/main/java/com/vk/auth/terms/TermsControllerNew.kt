/*
 * Attaches a TermsTextController to a legal-notes TextView and fills it from a string resource
 * formatted with the button text. Links "service_terms" and "service_policy" go to the presenter's
 * terms and privacy handlers. updateText can be called again to reformat, and onDestroyView
 * detaches.
 */
package com.vk.auth.terms

import android.content.Context
import android.widget.TextView
import com.vk.auth.common.R

internal class TermsControllerNew(
    private val presenter: TermsPresenter,
    legalNotesView: TextView,
    buttonText: String = "",
    underlineLinks: Boolean = true,
    val linksColor: Int = 0
) {

    /**
     * The application context is kept rather than the view's, and is used only for later string
     * lookups.
     */
    private val appContext: Context = legalNotesView.context.applicationContext
    private val textController = TermsTextController(underlineLinks, linksColor) { url ->
        when (url) {
            "service_terms" -> presenter.onTermsLinkClick()
            "service_policy" -> presenter.onPrivacyLinkCLick()
        }
    }

    init {
        textController.onAttachView(legalNotesView)
        updateText(buttonText)
    }

    fun onDestroyView() {
        textController.onDetachView()
    }

    fun updateText(buttonText: String) {
        updateText(R.string.vk_auth_sign_up_terms_new, buttonText)
    }

    fun updateText(baseText: Int, buttonText: String) {
        // baseText is a string resource id formatted with buttonText as its argument. The String
        // overload of setText then parses the result as HTML.
        val text = appContext.getString(baseText, buttonText)
        textController.setText(text)
    }

    companion object
}
