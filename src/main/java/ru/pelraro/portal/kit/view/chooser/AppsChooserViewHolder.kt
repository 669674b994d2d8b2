/*
 * Base for row holders; T names the item type each holder binds.
 */
package ru.pelraro.portal.kit.view.chooser

import android.view.View

import androidx.recyclerview.widget.RecyclerView

sealed class AppsChooserViewHolder<T : AppsChooserItem>(view: View) : RecyclerView.ViewHolder(view)
