/*
 * Universal-window auth design. It reports the UNIVERSAL_WINDOW theme and a non-compact layout. It
 * wraps the login and password TextInputLayouts found in the given view into LeelooErrorDelegate
 * objects, so that view must contain error_login_input and error_password_input.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.my.mail.R
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.ui.auth.LeelooErrorDelegate
import ru.pelraro.ui.auth.TwoStepAuthPresenter

class LeelooAuthDesignResolver : ru.pelraro.ui.auth.universal.AuthDesignResolver {

    override fun getTheme(): TwoStepAuthPresenter.View.Theme {
        return TwoStepAuthPresenter.View.Theme.UNIVERSAL_WINDOW
    }

    override fun getLoginErrorDelegate(activity: View): ErrorDelegate {
        return LeelooErrorDelegate(activity.findViewById<TextInputLayout>(R.id.error_login_input))
    }

    override fun getPasswordErrorDelegate(activity: View): ErrorDelegate {
        return LeelooErrorDelegate(activity.findViewById<TextInputLayout>(R.id.error_password_input))
    }

    override fun isCompact(): Boolean {
        return false
    }
}
