package ru.pelraro.ui.fragments.settings

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.bumptech.glide.Glide
import com.my.mail.R
import java.io.File
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.ui.CropAvatarActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer

/**
 * The account's own settings, from where the program opens them: the avatar picked in another app,
 * cropped, uploaded and shown in the drawer; a session ended from another device signed out at the
 * next start.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun aPictureFromAnotherAppIsCroppedAndUploadedAsTheAvatar() {
        Glide.tearDown()
        val personal = openFromDrawer(app.getString(R.string.contactlistmenu_personal_data))
        val names = open(personal, app.getString(R.string.name_and_avatar))
        assertTrue(waitFor { names.findViewById<View>(R.id.account_avatar) != null })
        names.findViewById<View>(R.id.account_avatar)!!.performClick()
        idle(500)
        val sources = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val anotherApp = app.getString(R.string.choose_photo_another_app)
        sources.listView.performItemClick(null, (0 until sources.listView.adapter.count).first { sources.listView.adapter.getItem(it).toString() == anotherApp }, 0)
        idle(500)
        val picker = shadowOf(names).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)

        // the other app hands over its picture as a content address (its provider's)
        val png = File(app.filesDir, "face.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.buildContentProvider(MailFileProvider::class.java).create(ProviderInfo().apply { authority = "com.my.mail.mailfileprovider"; grantUriPermissions = true })
        val picture = MailFileProvider.getUri(app, png)
        // its bytes as a plain stream: closing a provider's file descriptor needs java.io opened to Robolectric
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { png.inputStream() }
        shadowOf(names).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture))
        val crop = started(names) as CropAvatarActivity
        find(crop.window.decorView, app.getString(android.R.string.ok))!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        shadowOf(names).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        assertTrue(waitFor { serverAvatar() != null })
        // the drawer shows the new avatar
        val again = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        again.showAccountsDrawer()
        assertTrue(waitFor { isRed(again.supportFragmentManager.findFragmentByTag("account_drawer")?.view?.findViewById(R.id.account_avatar)) })
    }

    /** Whether the view shows the red picture (its centre, as the uploaded JPEG gives it back). */
    private fun isRed(view: ImageView?): Boolean {
        val drawable = view?.drawable ?: return false
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 10, 10)
        drawable.draw(Canvas(bitmap))
        val pixel = bitmap.getPixel(5, 5)
        return Color.red(pixel) > 200 && Color.green(pixel) < 40 && Color.blue(pixel) < 40
    }

    @Test
    fun aSessionEndedFromAnotherDeviceIsSignedOutAtTheNextStart() {
        // another device signs in and ends the account's other sessions
        val form = FormBody.Builder().add("grant_type", "password").add("username", LOGIN).add("password", PASSWORD).build()
        val token = OkHttpClient().newCall(Request.Builder().url("http://${server.host}/api/v1/oauth2/token").post(form).build()).execute()
            .use { JSONObject(it.body()!!.string()).getString("access_token") }
        OkHttpClient().newCall(Request.Builder().url("http://${server.host}/api/v1/user/sessions/terminate")
            .header("Authorization", "Bearer $token").post(FormBody.Builder().build()).build()).execute().close()

        // the app's start: the configuration (its token on) is loaded, then the forced sign-out check runs
        assertTrue(loadServerConfiguration(app) { it.accessToken != null })
        InitConfigurationRepoManager.from(app).loadActualConfiguration()

        assertTrue(waitFor { AccountManager.get(app).getAccountsByType("com.my.mail").none { it.name == LOGIN } })
    }

    /** The avatar the stand-in keeps for the account. */
    private fun serverAvatar(): ByteArray? {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val accounts = field(field(server, "store"), "accounts") as Map<*, *>
        return field(accounts[LOGIN]!!, "avatar") as ByteArray?
    }

    /** Opens the accounts drawer of the mailbox and taps its row; answers the screen the row starts. */
    private fun openFromDrawer(label: String): Activity {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        mailbox.showAccountsDrawer()
        idle(500)
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(R.id.account_settings_list)!!
        assertTrue(waitFor { (0 until list.adapter.count).any { list.adapter.getItem(it)?.toString() == label } })
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it)?.toString() == label }
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        return started(mailbox)
    }

    /** Taps the screen's row that shows the text; answers the screen it starts. */
    private fun open(activity: Activity, text: String): Activity {
        assertTrue(waitFor { find(activity.window.decorView, text) != null })
        var row: View? = find(activity.window.decorView, text)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        return started(activity)
    }

    private fun started(activity: Activity): Activity {
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        var intent = shadowOf(activity).nextStartedActivity
        while (intent.component == null) intent = shadowOf(activity).nextStartedActivity // a chooser
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
