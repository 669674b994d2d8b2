/*
 * Binds a list of Bonus items to inflated rows. setBonuses replaces the adapter's own list and
 * redraws everything, and onBindViewHolder fills a row's images and texts from the item at that
 * position. Row clicks are forwarded to the optional listener with the item and its current
 * position. Images load through Glide, each with a local stub drawable used when the load fails.
 */
package ru.pelraro.ui.bonus

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.utils.SdkUtils
import java.text.SimpleDateFormat
import java.util.Locale

class BonusListAdapter(
    private val itemClickListener: ItemClickListener? = null
) : RecyclerView.Adapter<BonusListAdapter.BonusViewHolder>() {

    private val bonuses: MutableList<Bonus> = mutableListOf()
    /**
     * Built once with the default locale when the adapter is created, so later locale changes do
     * not reach it.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.bonus_list_item, parent, false)
        val viewHolder = BonusViewHolder(itemView)

        viewHolder.itemView.setOnClickListener {
            // The position is read at click time, not at creation, because one holder is rebound
            // to many items. NO_POSITION covers a row whose item is gone or not yet laid out,
            // which would otherwise index the list out of range.
            val pos = viewHolder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(bonuses[pos], pos)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        val bonus = bonuses[position]

        // On failure the stub drawable is loaded with the same centre crop, so the fallback fills
        // the cover area like a real photo.
        Glide.with(holder.itemView)
            .load(bonus.promoImageUrl)
            .apply(RequestOptions.centerCropTransform())
            .error(
                Glide.with(holder.itemView)
                    .load(R.drawable.bonus_cover_photo_stub)
                    .apply(RequestOptions.centerCropTransform())
            )
            .into(holder.coverPhoto)

        Glide.with(holder.itemView)
            .load(bonus.partner.logoUrl)
            .error(Glide.with(holder.itemView).load(R.drawable.bonus_avatar_stub))
            .into(holder.companyLogo)

        holder.companyName.text = bonus.partner.name
        holder.expiryDate.text = holder.itemView.context
            .getString(R.string.bonus_offline_date_to_template, dateFormat.format(bonus.dateTo))
        holder.discountLabel.text = holder.itemView.context
            .getString(R.string.bonus_offline_discount_label_text, bonus.discount)
    }

    override fun getItemCount(): Int = bonuses.size

    fun setBonuses(bonuses: List<Bonus>) {
        this.bonuses.clear()
        // Copies the items, so later changes to the caller's list do not reach the adapter until
        // the next call.
        this.bonuses.addAll(bonuses)
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClick(bonus: Bonus, position: Int)
    }

    class BonusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverPhoto: ImageView = itemView.findViewById(R.id.cover_photo)
        val companyLogo: RoundedImageView = itemView.findViewById(R.id.company_logo)
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val expiryDate: TextView = itemView.findViewById(R.id.expiry_date)
        val discountLabel: TextView = itemView.findViewById(R.id.discount_label)

        init {
            companyLogo.applyRoundedShape()
            applyClickBackground()
        }

        private fun applyClickBackground() {
            val outValue = TypedValue()
            itemView.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            val clippingContainer = itemView.findViewById<ViewGroup>(R.id.container)
            // View.setForeground is available on all views from API 23 and draws the click
            // feedback above the row's content. Older versions put it in the background, under the
            // children.
            if (SdkUtils.isAtLeastMarshmallow()) {
                clippingContainer.foreground = itemView.context.getDrawable(outValue.resourceId)
            } else {
                clippingContainer.setBackgroundResource(outValue.resourceId)
            }
        }
    }

}
