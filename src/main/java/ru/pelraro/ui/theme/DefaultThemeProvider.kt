/*
 * Supplies the app's default theme as a ThemeBean, and both methods return a fresh DefaultTheme
 * instance on each call.
 */
package ru.pelraro.ui.theme

import android.content.Context
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean

class DefaultThemeProvider(context: Context) {
    fun createTheme() : ThemeBean {
        return DefaultTheme()
    }

    fun provideDefaultTheme(): ThemeBean = createTheme()
}
