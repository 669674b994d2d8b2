/*
 * Overlays an inflated error layout on the calendar WebView and switches visibility between the
 * two. addErrorView must run before showError or hideError, because it assigns the lateinit views
 * through bindViews. The refresh button forwards to presenter.reload().
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.my.mail.R

class ErrorView(private val context: Context, private val presenter: CalendarPresenter, private val webView: View) {
    /**
     * These are set only in bindViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var root: View
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var refresh: View

    fun showError(title: String, description: String) {
        // INVISIBLE rather than GONE keeps the WebView's layout space while the error covers it.
        webView.visibility = View.INVISIBLE
        root.visibility = View.VISIBLE
        this.title.text = title
        this.description.text = description
    }

    fun hideError() {
        webView.visibility = View.VISIBLE
        root.visibility = View.GONE
    }

    internal fun addErrorView(root: RelativeLayout) {
        val inflater = LayoutInflater.from(context)
        // Because it is inflated with no parent, the layout root's own layout params are ignored,
        // and the MATCH_PARENT params below supply them.
        val view = inflater.inflate(R.layout.calendar_error, null)
        bindViews(view)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(view, params)
    }

    internal fun bindViews(view: View) {
        root = view
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)
        refresh = view.findViewById(R.id.refresh)
        refresh.setOnClickListener {
            presenter.reload()
        }
    }
}
