/*
 * Contract for applying a tag to a nullable view; setVisible defaults to doing nothing.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

interface TagsInjector {
    fun injectTags(view: View?, tag: Any?)

    fun setVisible(view: View?, visible: Boolean) {}
}
