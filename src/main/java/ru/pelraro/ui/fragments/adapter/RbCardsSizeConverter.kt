package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.AdsCardImageSize

internal class RbCardsSizeConverter {

    // Takes the last declared size that is at least as wide as requested, LARGE if none is.
    fun pickImageSize(width: Int): AdsCardImageSize {
        // Depends on the enum's declaration order, so reordering constants changes which size is
        // picked.
        return AdsCardImageSize.values().lastOrNull { it.getPixelSize() >= width } ?:
                AdsCardImageSize.LARGE
    }
}
