package ru.pelraro.util

import android.view.View
import ru.pelraro.portal.app.adapter.EmptyTagsInjector

/**
 * The tags injector of the app's own screens. As the portal kit's (PortalKit.tagsInjector), it
 * injects nothing; inject() passes a view's shown state on to setVisible.
 */
class TagsInjector : ru.pelraro.portal.app.adapter.TagsInjector by EmptyTagsInjector() {

    fun inject(view: View?, visible: Boolean) {
        setVisible(view, visible)
    }
}
