/*
 * Binds a fixed list of chips to plain TextViews in a RecyclerView, one view per position. The
 * views are created in code at wrap-content size. Every visual property is set again on bind, so a
 * reused view keeps nothing from its previous chip.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter showing one chip per item: its text and icon, in the chip's text and background colours.
 */
internal class ChipAdapter(
    private val chips: List<Chip>
) : RecyclerView.Adapter<ChipAdapter.ChipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ChipViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val chip = chips[position]
        val context = holder.textView.context
        holder.textView.text = chip.getText(context)
        // getTextColor and getBackgroundColor give colour resource ids, which are resolved here
        // against the view's context.
        holder.textView.setTextColor(ContextCompat.getColor(context, chip.getTextColor()))
        holder.textView.setBackgroundColor(ContextCompat.getColor(context, chip.getBackgroundColor()))
        // The icon goes on the left side; an iconRes of 0 shows no icon.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(chip.iconRes, 0, 0, 0)
    }

    override fun getItemCount(): Int = chips.size

    class ChipViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
