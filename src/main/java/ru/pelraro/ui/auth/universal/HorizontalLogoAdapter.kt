/*
 * Adapter for an endless horizontal row of logos. Each adapter position maps onto the item list by
 * modulo. Each item shows either a drawable scaled to 65% of its intrinsic size or a text label. A
 * tap reports the adapter position, service and theme to the listener.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class HorizontalLogoAdapter(
        logoDataProvider: LogoDataProvider,
        val listener: LogoClickListener,
        private val context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The items are captured once at construction and must be non-empty, because binding divides
     * positions by their count.
     */
    private val items: List<LogoItem> = logoDataProvider.items

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The position wraps around the list; with 5 items, position 12 binds item 2.
        val itemRealPosition = position % items.size
        val item = items[itemRealPosition]

        // An icon of -1 marks a text-only item, which hides the image and shows the text view.
        if (item.icon != -1) {
            viewHolder.logo.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, item.icon)
            viewHolder.logo.setImageDrawable(drawable)

            // The size is 65% of the drawable's intrinsic size, so a 200x100 drawable becomes
            // 130x65; getDrawable must not return null here.
            viewHolder.logo.layoutParams = RelativeLayout.LayoutParams(viewHolder.logo.layoutParams).apply {
                height = (drawable!!.intrinsicHeight * 0.65).toInt()
                width = (drawable.intrinsicWidth * 0.65).toInt()
            }

            viewHolder.textLogo.visibility = View.GONE
        } else {
            viewHolder.logo.visibility = View.GONE
            viewHolder.textLogo.text = item.text
            viewHolder.textLogo.visibility = View.VISIBLE
        }

        // The listener receives the raw adapter position, not the wrapped index into items.
        viewHolder.root.setOnClickListener { listener.onLogoClick(position, item.service, item.theme) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.leeloo_logo_item, parent, false)
        return ViewHolder(root)
    }

    // Practically endless list: positions wrap around the items.
    override fun getItemCount(): Int = Integer.MAX_VALUE
}
