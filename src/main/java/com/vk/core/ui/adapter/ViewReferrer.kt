/*
 * Caches views by their id so binders can fetch them later by id; a view added with an id already
 * present replaces the earlier one.
 */
package com.vk.core.ui.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SimpleArrayMap

class ViewReferrer {

  private val views = SimpleArrayMap<Int, View>()

  fun addView(view: View) {
    views.put(view.id, view)
  }

  fun addViews(vararg viewsToAdd: View) {
    viewsToAdd.forEach {
      views.put(it.id, it)
    }
  }

  fun <V : View> getView(@IdRes id: Int): V {
    @Suppress("UNCHECKED_CAST")
    return views[id] as V
  }
}
