/*
 * Base RecyclerView adapter that keeps its items in a public list and sends item clicks to one
 * listener. Binding sets a single shared click listener on each row, then bindItem stores the
 * holder in the row's tag, and on a click the tag is read back as the holder. Overrides of
 * bindItem must call super, or clicks find no holder in the tag.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<VH: RecyclerView.ViewHolder, V> : RecyclerView.Adapter<VH>() {

    @Suppress("MemberVisibilityCanPrivate")
    val items = ArrayList<V>()
    private var itemClickListener: OnItemClickListener<VH>? = null
    protected var selectedItem: V? = null

    private val clickListener = object : View.OnClickListener {

        override fun onClick(view: View) {
            @Suppress("UNCHECKED_CAST")
            val holder = view.tag as VH
            itemClickListener?.onItemClick(holder, view)
        }
    }

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener(clickListener)

        bindItem(holder, position)
    }

    override fun getItemCount() = items.size

    fun setOnItemClickListener(listener: OnItemClickListener<VH>) {
        itemClickListener = listener
    }

    fun getItem(position: Int): V = items[position]

    open fun bindItem(holder: VH, position: Int) {
        holder.itemView.tag = holder
    }
}
