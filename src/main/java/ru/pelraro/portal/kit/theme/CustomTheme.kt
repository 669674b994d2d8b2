/*
 * Theme variant whose constructor requires a non-null drawable.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class CustomTheme internal constructor(res: Drawable) : ThemeBean(res)
