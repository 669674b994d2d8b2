/*
 * Shows a list of AppScope entries in a RecyclerView, with one inflated row per scope.
 * updateScopes replaces the whole backing list and redraws every row. Each bind hides the icon,
 * sets the title, and shows the description only when the scope has one.
 */
package com.vk.auth.ui.consent

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.api.models.AppScope
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible

class ScopesAdapter : RecyclerView.Adapter<ScopesAdapter.ScopeViewHolder>() {

    /**
     * Editing this list directly does not send the change notification that updateScopes sends.
     */
    var items = mutableListOf<AppScope>()

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateScopes(scopes: List<AppScope>) {
        items.clear()
        items.addAll(scopes)
        // Redraws every row, because no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ScopeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScopeViewHolder {
        return ScopeViewHolder(parent)
    }

    class ScopeViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_scope_item, parent, false)) {

        private val icon: ImageView = itemView.findViewById(R.id.vk_scope_item_icon)
        private val title: TextView = itemView.findViewById(R.id.vk_scope_item_title)
        private val description: TextView = itemView.findViewById(R.id.vk_scope_item_description)

        fun bind(scope: AppScope) {
            // The icon is hidden for every scope, whatever the scope holds.
            icon.setGone()
            title.text = scope.title
            val descriptionText = scope.description
            // A null description collapses its view with setGone, so the row takes no space for
            // it. Because holders are reused, the visibility must be reset in both branches.
            if (descriptionText != null) {
                description.setVisible()
                description.text = descriptionText
            } else {
                description.setGone()
            }
        }
    }

}
