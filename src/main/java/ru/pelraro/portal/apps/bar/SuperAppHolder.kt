/*
 * Common base for the bar's holders, each exposing its bound item typed as T.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.model.SuperAppItem

internal sealed class SuperAppHolder<T : SuperAppItem>(view: View) : RecyclerView.ViewHolder(view) {

    abstract val item: T
}
