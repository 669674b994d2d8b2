/*
 * Draws an empty-contacts view centred in the list when the adapter holds only promo rows. It
 * records the result as a tag on the RecyclerView. Each draw pass counts the visible promo rows
 * again and compares that count with the adapter's item count. The empty view is inflated once and
 * then measured and laid out against the parent's size on every draw, because it is never attached
 * to the view hierarchy.
 */
package ru.pelraro.ui.addressbook

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ContactsListDecoration(private val contactsListAdapter: PermissionedAddressBookAdapter) : RecyclerView.ItemDecoration() {

    private lateinit var emptyView: View

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (isEmpty()) {
            val view = getEmptyView(parent)
            // Centres the view vertically: a 1000px list with a 400px view draws from 300px down.
            drawCentered(canvas, view, (parent.height - view.height) / 2)
            setEmptyStateTag(parent, true)
        } else {
            setEmptyStateTag(parent, false)
        }
    }

    private fun isEmpty(): Boolean {
        // Example: with the permission and more-tab promos visible, promoCount is 2, so an item
        // count of 2 means no contacts and 3 means one.
        var promoCount = 0
        if (contactsListAdapter.isContactPermissionVisible) {
            promoCount += 1
        }
        if (contactsListAdapter.isEmailToMyselfVisible) {
            promoCount += 1
        }
        if (contactsListAdapter.isMoreTabVisible) {
            promoCount += 1
        }
        val itemsCount = contactsListAdapter.itemCount
        return itemsCount == promoCount
    }

    private fun getEmptyView(parent: RecyclerView): View {
        if (!::emptyView.isInitialized) {
            val inflater = LayoutInflater.from(parent.context)
            emptyView = inflater.inflate(R.layout.empty_contacts_view, parent, false)
        }
        emptyView.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED))
        emptyView.layout(0, 0, emptyView.measuredWidth, emptyView.measuredHeight)
        return emptyView
    }

    private fun drawCentered(c: Canvas, view: View, top: Int) {
        c.save()
        c.translate(0f, top.toFloat())
        view.draw(c)
        c.restore()
    }

    private fun setEmptyStateTag(parent: RecyclerView, isEmpty: Boolean) {
        parent.setTag(R.id.address_book_recycler_tag_key, isEmpty)
    }
}
