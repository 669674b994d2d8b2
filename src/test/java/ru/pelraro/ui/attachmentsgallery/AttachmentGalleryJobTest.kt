package ru.pelraro.ui.attachmentsgallery

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import ru.pelraro.host.find
import ru.pelraro.host.started
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.stopSignedIn
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.fragments.view.AnimatingView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * The attachments gallery as the read screen opens it: bob sends alice a photo through the mail
 * server stand-in; alice opens the letter from her inbox and taps its attachment; the gallery
 * (the manifest's AttachmentGalleryActivity) loads the file and shows the image; without the
 * storage permission, once the vital permissions screen has had it granted.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentGalleryJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        // A device creates the manifest's providers as the process starts; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        // A device's external storage, where the app keeps loaded attachments, is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The user lets the app keep files there, as the gallery asks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server = startSignedIn(app, LOGIN, PASSWORD)
    }

    @After
    fun stopServer() {
        stopSignedIn(app, server)
    }

    @Test
    fun theLettersImageOpensInTheGallery() {
        sendPhotoFromBob()
        val read = open("Photo from the lake")
        assertTrue(waitFor { find(read.window.decorView, "lake.png") != null })

        clickable(find(read.window.decorView, "lake.png")!!).performClick()
        val gallery = started(read)

        assertEquals(AttachmentGalleryActivity::class.java, gallery.javaClass)
        assertTrue(waitFor {
            val image = gallery.findViewById<AnimatingView>(com.my.mail.R.id.animating_image_view)
            // The preview shows first; then the letter's own 2x2 picture.
            image != null && image.visibility == View.VISIBLE && (image.drawable as? BitmapDrawable)?.bitmap?.width == 2
        })
    }

    @Test
    fun withoutTheStoragePermissionTheGalleryAsksForItAndThenShowsTheImage() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        sendPhotoFromBob()
        val read = open("Photo from the lake")
        assertTrue(waitFor { find(read.window.decorView, "lake.png") != null })
        clickable(find(read.window.decorView, "lake.png")!!).performClick()
        val gallery = started(read)

        // the gallery's load is refused: the vital permissions screen asks for the permission
        val vital = started(gallery) as VitalPermissionsActivity
        clickable(find(vital.window.decorView, app.getString(android.R.string.ok))!!).performClick()
        // the system's part: the user grants what the screen asks for
        val asked = shadowOf(vital).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        vital.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(Activity.RESULT_OK, shadowOf(vital).resultCode)
        shadowOf(gallery).receiveResult(vital.intent, Activity.RESULT_OK, null)

        assertTrue(waitFor {
            val image = gallery.findViewById<AnimatingView>(com.my.mail.R.id.animating_image_view)
            image != null && image.visibility == View.VISIBLE && (image.drawable as? BitmapDrawable)?.bitmap?.width == 2
        })
    }

    /** Bob's letter to alice with a 2x2 picture (a PNG). */
    private fun sendPhotoFromBob() {
        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("to", LOGIN)
            .addFormDataPart("subject", "Photo from the lake")
            .addFormDataPart("body_text", "The view")
            .addFormDataPart("file", "lake.png", RequestBody.create(MediaType.parse("image/png"), png()))
            .build()
        bob.newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(body).build()).execute().close()
    }

    /** A 2x2 PNG: its bytes (from the signature's 0x89 on) are no text. */
    private fun png(): ByteArray {
        val image = java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 0x704010)
        image.setRGB(1, 1, 0x606060)
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return out.toByteArray()
    }

    /** Taps the letter in the inbox list and opens the screen that the tap starts. */
    private fun open(subject: String): Activity {
        val list = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(waitFor { find(recycler, subject) != null })
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        return started(list)
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v!!
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
