/*
 * Sealed base for the two theme variants, exposing each one's nullable drawable.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

sealed class ThemeBean(val drawable: Drawable?)
