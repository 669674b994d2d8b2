/*
 * A TagsInjector whose injectTags does nothing; setVisible keeps the interface's empty default.
 */
package ru.pelraro.portal.app.adapter

import android.view.View

class EmptyTagsInjector : TagsInjector {
    override fun injectTags(view: View?, tag: Any?) = Unit
}
