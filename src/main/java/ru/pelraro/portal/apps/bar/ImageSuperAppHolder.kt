/*
 * Holder for an image item: setItem records the item and shows its drawable as the image view's
 * background. Reading item before setItem throws, since the lateinit field is still unset.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import android.widget.ImageView
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.kit.R

internal class ImageSuperAppHolder(view: View,
                          private val configuration: SuperAppAdapter.Configuration) : SuperAppHolder<ImageSuperAppItem>(view) {

    private val imageView: ImageView = itemView.findViewById(R.id.super_app_item_image)
    private lateinit var superAppItem: ImageSuperAppItem

    override val item: ImageSuperAppItem
        get() = superAppItem

    fun setItem(item: ImageSuperAppItem) {
        superAppItem = item
        imageView.background = item.image
    }
}
