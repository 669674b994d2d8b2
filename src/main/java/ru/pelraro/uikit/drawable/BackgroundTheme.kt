package ru.pelraro.uikit.drawable

import androidx.annotation.ColorRes

import ru.pelraro.uikit.R

/**
 * The colors that GradientBackground fades its top, middle and bottom layers to.
 */
enum class BackgroundTheme(
    @ColorRes val topColor: Int,
    @ColorRes val middleColor: Int,
    @ColorRes val bottomColor: Int
) {
    DEFAULT(R.color.gradient_top, R.color.gradient_middle, R.color.gradient_bottom)
}
