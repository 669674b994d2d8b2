package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Spaces the items of a horizontal attachments list: a gap after every item but the last.
 */
open class BaseAttachmentsDecorator(context: Context) : RecyclerView.ItemDecoration() {

    open val spacing: Int = context.resources.getDimensionPixelSize(R.dimen.attach_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val isLast = position == RecyclerView.NO_POSITION || position >= count - 1
        outRect.set(0, 0, if (isLast) 0 else spacing, 0)
    }
}
