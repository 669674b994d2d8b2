/*
 * Keeps one static MixedViewsPool, built with 16, that all plate instances share: bindView hands a
 * view back to it, and obtainPooledView takes one out by tag key.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View

import ru.pelraro.uikit.utils.MixedViewsPool

abstract class AbstractMailsListPlate(protected val context: Context) : MailsListPlate {

    override fun bindView(view: View) {
        viewsPool.recycle(view)
    }

    protected fun obtainPooledView(tag: String): View? {
        return viewsPool.obtain(tag)
    }

    companion object {
        private val viewsPool = MixedViewsPool(16)
    }
}
