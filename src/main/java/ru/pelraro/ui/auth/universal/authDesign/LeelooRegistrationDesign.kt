/*
 * Leeloo registration look. setupTheme applies the LeelooReg style, setupBackground replaces the
 * network picture with a gradient, and each step gets its leeloo_ layout. Because setupTheme calls
 * Activity.setTheme, it must run before content views are inflated for the style to take effect.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooRegistrationDesign(
    private val activity: Activity
) : RegistrationDesign {

    private val background = GradientBackground(activity)

    override fun setupTheme() {
        activity.setTheme(R.style.LeelooReg)
    }

    override fun setupBackground() {
        // Looks up picture_background, so the registration layout must already be set.
        val backgroundView: View = activity.findViewById(R.id.picture_background)
        BackgroundFromNetworkSetter.reset(activity)
        backgroundView.background = background.buildDrawable()
    }

    override fun getRegistrationLayout(): Int = R.layout.leeloo_registration_libverify

    override fun getSwitcherLayout(): Int = R.layout.leeloo_reg_switcher

    override fun getCreateAccountLayout(): Int = R.layout.leeloo_reg_create_account

    override fun getConfirmPhoneLayout(): Int = R.layout.leeloo_reg_confirm_phone

    override fun getConfirmQuestionLayout(): Int = R.layout.leeloo_reg_confirm_question
}
