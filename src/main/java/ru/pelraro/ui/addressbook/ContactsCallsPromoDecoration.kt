/*
 * Insets the first list row with margins from dimension resources while the adapter shows its
 * more-tab promo. All other rows, and every row when the promo is hidden, keep the default
 * offsets.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ContactsCallsPromoDecoration(private val adapter: PermissionedAddressBookAdapter,
                                   context: Context) : RecyclerView.ItemDecoration() {

    private val horizontalMargin = getDimensionOffset(context, R.dimen.calls_promo_item_horizontal_margin)
    private val verticalMargin = getDimensionOffset(context, R.dimen.calls_promo_item_vertical_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // When the promo is hidden, position 0 is an ordinary row and gets no margins.
        if (adapter.isMoreTabVisible && parent.getChildPosition(view) == 0) {
            outRect.top = verticalMargin
            outRect.bottom = verticalMargin
            outRect.left = horizontalMargin
            outRect.right = horizontalMargin
        }
    }

    private fun getDimensionOffset(context: Context, dimenResId: Int): Int {
        return context.resources.getDimensionPixelOffset(dimenResId)
    }
}
