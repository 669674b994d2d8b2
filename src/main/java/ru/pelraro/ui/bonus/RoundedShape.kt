package ru.pelraro.ui.bonus

import ru.pelraro.imageloader.RoundedImageView

/**
 * Rounds the view into a circle: a corner radius of -1 makes RoundedImageView use its own width
 * as the radius.
 */
fun RoundedImageView.applyRoundedShape() {
    setCornerRadius2(-1)
}
