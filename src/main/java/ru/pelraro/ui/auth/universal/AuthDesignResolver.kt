/*
 * Contract for an auth screen design: its theme, error delegates for the login and password fields
 * found in a view, and a compact flag.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

interface AuthDesignResolver {
    fun getTheme(): TwoStepAuthPresenter.View.Theme
    fun getLoginErrorDelegate(activity: View): ErrorDelegate
    fun getPasswordErrorDelegate(activity: View): ErrorDelegate
    fun isCompact(): Boolean
}
