package com.vk.internal.core.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * A search field: the text the user types, told as query change events.
 */
open class BaseMilkshakeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    protected val editView = EditText(context).apply { isSingleLine = true }

    /** Clears the query; shown unless setCloseVisibility hides it. */
    private val closeView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        setOnClickListener { editView.setText("") }
    }

    init {
        addView(editView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    /**
     * Whether the back arrow always stands in front of the field; this search view draws no back
     * arrow, so there is nothing to move either way.
     */
    fun forceTranslateBack(force: Boolean) = Unit

    /** The visibility (View.VISIBLE, GONE...) of the button that clears the query. */
    fun setCloseVisibility(visibility: Int) {
        closeView.visibility = visibility
    }

    /**
     * The query after each change, once it has stood for debounceMillis; with skipInitial the
     * text the field holds at subscription is not told.
     */
    fun observeQueryChangeEvents(debounceMillis: Long, skipInitial: Boolean): Observable<QueryChangeEvent> {
        val changes = Observable.create<QueryChangeEvent> { emitter ->
            if (!skipInitial) {
                emitter.onNext(QueryChangeEvent(editView.text.toString()))
            }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable) {
                    emitter.onNext(QueryChangeEvent(s.toString()))
                }
            }
            editView.addTextChangedListener(watcher)
            emitter.setCancellable { editView.removeTextChangedListener(watcher) }
        }
        return changes.debounce(debounceMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
    }

    fun clearEditViewFocus() {
        editView.clearFocus()
    }

    fun openKeyboard() {
        editView.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
    }

    class QueryChangeEvent(private val text: CharSequence) {
        fun text(): CharSequence = text
    }
}
