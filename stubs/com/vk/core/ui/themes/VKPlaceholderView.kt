// Stand-in for the VK UI kit's placeholder view (outside library, not served): a view in a
// layout that is replaced at run time by the view given to replaceWith, which takes its place,
// id and layout parameters.
package com.vk.core.ui.themes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class VKPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun replaceWith(view: View) {
        val parent = parent as? ViewGroup ?: return
        val index = parent.indexOfChild(this)
        parent.removeViewAt(index)
        if (view.id == View.NO_ID) view.id = id
        parent.addView(view, index, layoutParams)
    }
}
