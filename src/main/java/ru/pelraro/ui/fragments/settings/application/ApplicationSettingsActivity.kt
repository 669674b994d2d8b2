/*
 * Shows the application settings fragment in the settings layout. It opens the protection settings
 * screen once the PIN check requested for it returns RESULT_OK.
 */
package ru.pelraro.ui.fragments.settings.application

import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class ApplicationSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, ApplicationSettingsFragment())
    }

    override fun onRequestResult(code: RequestCode, resultCode: Int, intent: Intent?) {
        super.onRequestResult(code, resultCode, intent)
        // Any other request code, or a result other than RESULT_OK, gets only the base class
        // handling.
        if (code === RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS && resultCode == RESULT_OK) {
            startActivity(Intent(this, ProtectionSettingsActivity::class.java))
        }
    }
}
