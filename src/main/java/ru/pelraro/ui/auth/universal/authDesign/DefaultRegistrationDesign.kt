/*
 * Default registration look. It keeps the activity's current theme, loads the network background
 * picture and returns the plain layouts for each registration step.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.ui.BackgroundFromNetworkSetter

class DefaultRegistrationDesign(
    private val activity: Activity
) : RegistrationDesign {

    /**
     * Leaves the activity theme unchanged, unlike the Leeloo variant.
     */
    override fun setupTheme() {
    }

    override fun setupBackground() {
        // Needs the registration layout already set; throws if picture_background is absent or is
        // not an ImageView.
        val backgroundView = activity.findViewById<View>(R.id.picture_background) as ImageView
        BackgroundFromNetworkSetter.create(activity, backgroundView, R.color.bg_placeholder).apply()
    }

    override fun getRegistrationLayout(): Int = R.layout.registration_libverify

    override fun getSwitcherLayout(): Int = R.layout.reg_switcher

    override fun getCreateAccountLayout(): Int = R.layout.reg_create_account

    override fun getConfirmPhoneLayout(): Int = R.layout.reg_confirm_phone

    override fun getConfirmQuestionLayout(): Int = R.layout.reg_confirm_question

}
