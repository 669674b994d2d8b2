package ru.pelraro.pin

import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.host.stopSignedIn
import org.junit.After
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.preference.CheckBoxPreference
import android.view.View
import com.facebook.internal.FacebookInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity

/**
 * PIN protection as the user sets it from the app settings: the PIN is set (entered twice), then
 * asked for before the protection settings open again (a wrong one is refused, the right one
 * lets them open), then changed (protection off, a new PIN set).
 */
@RunWith(RobolectricTestRunner::class)
class PinJobTest {

    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pinIsSetCheckedAndChangedFromTheAppSettings() {
        val settings = signedInSettings()

        // No PIN yet: the entry opens the protection settings, where turning it on asks for a PIN.
        click(settings, "PIN protection")
        val protectionIntent = shadowOf(settings).nextStartedActivity
        assertEquals(ProtectionSettingsActivity::class.java.name, protectionIntent.component!!.className)
        val protection = Robolectric.buildActivity(ProtectionSettingsActivity::class.java, protectionIntent).setup()
        setPin(protection, "2580")
        assertTrue(pinCheckBox(protection.get()).isChecked)
        assertEquals(CheckPinStatus.VALID, AccountManagerPinStorage(app).checkPin(PinCode("2580")))

        // With a PIN the entry asks for it first; a wrong one is refused and the screen stays.
        click(settings, "PIN protection")
        val validateIntent = shadowOf(settings).nextStartedActivityForResult
        assertEquals("action_validate_pin", validateIntent.intent.action)
        val validate = Robolectric.buildActivity(PinChangeActivity::class.java, validateIntent.intent).setup().get()
        enter(validate, "1111")
        assertTrue(texts(validate).contains(app.getString(com.my.mail.R.string.validate_pin_error)))
        assertFalse(validate.isFinishing)
        enter(validate, "2580")
        assertTrue(validate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(validate).resultCode)
        shadowOf(settings).receiveResult(validateIntent.intent, Activity.RESULT_OK, null)
        idle(2000)
        assertEquals(ProtectionSettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // Changing it: protection off clears the PIN, on again sets the new one.
        val pin = pinCheckBox(protection.get())
        assertTrue(pin.onPreferenceChangeListener.onPreferenceChange(pin, false))
        assertFalse(ProtectionSettingsActivity.isPinEnabled(app))
        setPin(protection, "1357")
        assertEquals(CheckPinStatus.INVALID, AccountManagerPinStorage(app).checkPin(PinCode("2580")))
        assertEquals(CheckPinStatus.VALID, AccountManagerPinStorage(app).checkPin(PinCode("1357")))
    }

    @Test
    fun fiveWrongPinsLockTheEntryBehindTheCountdown() {
        val settings = signedInSettings()
        click(settings, "PIN protection")
        setPin(Robolectric.buildActivity(ProtectionSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup(), "2580")

        click(settings, "PIN protection")
        val validate = Robolectric.buildActivity(PinChangeActivity::class.java, shadowOf(settings).nextStartedActivityForResult.intent).setup().get()
        repeat(4) { enter(validate, "1111") }
        assertFalse(shown(validate) is ValidatePinOverflowErrorFragment)
        enter(validate, "1111")
        assertTrue(waitFor { shown(validate) is ValidatePinOverflowErrorFragment })
        assertTrue(waitFor { texts(validate).any { it.startsWith("Too many attempts. Try again in ") } })
        // Locked: no keys to enter a PIN while the countdown runs.
        assertEquals(null, validate.findViewById<View>(app.resources.getIdentifier("num_pad_key_2", "id", app.packageName)))
    }

    /** The PIN check that a start with a PIN opens offers the forgot-PIN link under the keys. */
    @Test
    fun thePinCheckOffersTheForgotPinLink() {
        val settings = signedInSettings()
        click(settings, "PIN protection")
        setPin(Robolectric.buildActivity(ProtectionSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup(), "2580")

        val check = Robolectric.buildActivity(PinValidateActivity::class.java).setup().get()
        idle(2000)
        assertEquals(View.VISIBLE, check.findViewById<View>(com.my.mail.R.id.forgot_pin)!!.visibility)
    }

    /**
     * With a finger enrolled (Robolectric's fingerprint manager as the sensor), the PIN check
     * shows the sensor: its tap tells in a snackbar to touch it, and an unknown finger is told
     * so in a snackbar.
     */
    @Test
    fun theFingerprintSensorsHintsShowInTheSnackbar() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val sensor = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        val settings = signedInSettings()
        val entry = app.getString(com.my.mail.R.string.pin_protection_and_finger)
        click(settings, entry)
        setPin(Robolectric.buildActivity(ProtectionSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup(), "2580")

        click(settings, entry)
        val validate = Robolectric.buildActivity(PinChangeActivity::class.java, shadowOf(settings).nextStartedActivityForResult.intent).setup().get()
        validate.findViewById<View>(com.my.mail.R.id.fingerprint_sensor)!!.performClick()
        assertTrue(texts(validate).toString(), waitFor { texts(validate).contains(app.getString(com.my.mail.R.string.pin_fingerptint_sensor)) })
        sensor.authenticationFails()
        assertTrue(texts(validate).toString(), waitFor { texts(validate).contains(app.getString(com.my.mail.R.string.fingerprint_not_recognized)) })
    }

    private fun shown(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(com.my.mail.R.id.fragment_container)

    /** Turns protection on and enters the PIN twice on the screen that opens. */
    /**
     * The app settings screen of a signed-in account. As the device does at the process start, the
     * manifest's Facebook provider starts the SDK (RequestCode asks it for its request codes).
     */
    private fun signedInSettings(): ApplicationSettingsActivity {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        return Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
    }

    private fun setPin(protection: ActivityController<ProtectionSettingsActivity>, code: String) {
        val pin = pinCheckBox(protection.get())
        assertFalse(pin.onPreferenceChangeListener.onPreferenceChange(pin, true))
        val setIntent = shadowOf(protection.get()).nextStartedActivity
        assertEquals("action_set_pin", setIntent.action)
        val set = Robolectric.buildActivity(PinChangeActivity::class.java, setIntent).setup().get()
        enter(set, code)
        assertFalse(set.isFinishing)
        enter(set, code)
        assertTrue(set.isFinishing)
        protection.pause().resume()
    }

    private fun pinCheckBox(activity: ProtectionSettingsActivity) =
        activity.preferenceScreen.getPreference(0) as CheckBoxPreference

    private fun enter(activity: Activity, code: String) {
        for (digit in code) {
            val id = app.resources.getIdentifier("num_pad_key_$digit", "id", app.packageName)
            activity.findViewById<View>(id)!!.performClick()
        }
        idle(2000)
    }

    /** Clicks the row that shows the text. */
    private fun click(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)
        assertNotNull(text, view)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle(2000)
    }

}
