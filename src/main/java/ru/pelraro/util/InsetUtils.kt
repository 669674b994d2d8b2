package ru.pelraro.util

import android.view.View

import kotlin.jvm.JvmStatic

import ru.pelraro.utils.Insets
import ru.pelraro.utils.applyInsets

object InsetUtils {

    /**
     * Static entry point so Java callers can use the applyInsets extension.
     */
    @JvmStatic
    fun applyInsets(view: View, vararg insets: Insets) {
        view.applyInsets(*insets)
    }
}
