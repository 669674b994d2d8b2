/*
 * Drives two end-to-end attach paths in an app signed in as alice, then checks what bob receives.
 * The picture test goes through the write screen's picker dialog, the media browser's folder list
 * and grid, and back to the writer as an activity result. The file test builds the file browser
 * itself and hands its result straight to the editor fragment. Both then share sendAndReceive: it
 * sends the letter, answers the size question when one is asked, runs the queued send service by
 * hand and downloads the attachment as bob. The server keeps state across these steps within a
 * test.
 */
package ru.pelraro.ui.writemail

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowEnvironment
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.MailFileBrowserActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity

/**
 * Files attached to a new letter, as the user picks them: a picture from the write screen's
 * gallery (the attach button's picker, MediaBrowserActivity over the device's media store), a file
 * from the file browser (MailFileBrowserActivity, run from its manifest entry with the intent and
 * result the write screen's navigator uses before Android Q, since on Q and later it opens the
 * system's picker). The file is one the test writes to the device's storage; the letter goes to
 * bob through the mail server stand-in, which keeps the file's bytes.
 */
@RunWith(RobolectricTestRunner::class)
class AttachFilesJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    /**
     * Runs before each test body. Both tests write their files to external storage and the app
     * reads them from there, so storage is reported mounted and both storage permissions are
     * granted first.
     */
    @Before
    fun mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun aPicturePickedInTheGalleryIsSentWithTheLetter() {
        // The picture sits in the public pictures folder, so the provider below reports that
        // folder's name as its bucket name.
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lake.png")
            .apply { parentFile!!.mkdirs(); writeBytes(png()) }
        // The provider is registered under the "media" authority, the one MediaStore uris use, so
        // the app's media queries reach it. The file added here is its first entry, so it becomes
        // row id 1.
        Robolectric.buildContentProvider(MediaStoreOfTheDevice::class.java).create("media").get().files.add(picture)
        // the media store's picture reads as the file (a descriptor's close is out of Robolectric's reach on this JDK)
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { picture.inputStream() }
        // The first element of the pair is the write activity, which later receives the browser's
        // result.
        val (writer, editor) = newLetter("Lake picture")

        // The attach button opens the picker as a dialog fragment. The idle gives it time to show
        // before the test looks it up by tag.
        editor.requireView().findViewById<View>(com.my.mail.R.id.add_attach_btn)!!.performClick()
        idle(300)
        val picker = (writer.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") as DialogFragment).dialog!!
        val items = all(picker.window!!.decorView).filterIsInstance<ListView>().first()
        // The gallery row is found by its label rather than its position, so the order of the
        // picker's options does not matter.
        val gallery = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == app.getString(com.my.mail.R.string.file_picker_gallery) }
        items.performItemClick(items.adapter.getView(gallery, null, items), gallery, 0)
        // The gallery is started for a result. The test takes that request off the writer and
        // builds the browser from the request's intent itself.
        assertTrue(waitFor { shadowOf(writer).peekNextStartedActivityForResult() != null })
        val request = shadowOf(writer).nextStartedActivityForResult
        assertEquals(MediaBrowserActivity::class.java.name, request.intent.component!!.className)

        // Building from the request's own intent gives the browser the extras the writer put in
        // it.
        val browser = Robolectric.buildActivity(MediaBrowserActivity::class.java, request.intent).setup().get()
        val folders = { browser.supportFragmentManager.findFragmentByTag("gallery_folders")!!.requireView() as RecyclerView }
        // The provider puts every picture in bucket 1, so exactly one folder row is expected.
        assertTrue(waitFor { folders().childCount == 1 })
        folders().getChildAt(0).performClick()
        idle(300)
        // A lambda, so each call looks up the image views the grid holds at that moment, after the
        // folder has opened.
        val grid = { all(browser.supportFragmentManager.findFragmentByTag("gallery_media")!!.requireView()).filterIsInstance<ImageView>() }
        assertTrue(waitFor { grid().size == 1 })
        // a tap on the picture selects it (the grid's multi-select holder takes the tap)
        val selector = browser.supportFragmentManager.findFragmentByTag("gallery_media")!!.requireView()
        // The tap point is the first image's centre, taken from its left and top plus half its
        // width and height. For example, a 100-pixel-wide cell at left 0 gives x = 50.
        val x = grid()[0].left + grid()[0].width / 2f
        val y = grid()[0].top + grid()[0].height / 2f
        // A down and then an up at the same point, 50 ms apart, form a tap. They are dispatched
        // through the fragment's root view so that its touch handling sees them.
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        // The done action sets the browser's result. That result is then handed back to the
        // writer, as the system would do once the browser closes.
        browser.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.gallery_action_done))
        shadowOf(writer).receiveResult(request.intent, shadowOf(browser).resultCode, shadowOf(browser).resultIntent)

        // The download must equal a freshly made PNG byte for byte. That is why sendAndReceive
        // picks the original size when it is asked.
        assertArrayEquals(png(), sendAndReceive(editor, "Lake picture", "lake.png"))
    }

    @Test
    fun aFilePickedInTheFileBrowserIsSentWithTheLetter() {
        // Written at the storage root: the test finds the file in the browser's first list without
        // navigating.
        File(Environment.getExternalStorageDirectory(), "notes.txt").writeText("Bring the map.")
        val (_, editor) = newLetter("Notes")

        val intent = Intent(app, MailFileBrowserActivity::class.java).putExtra("extra_only_folder", false)
        val browser = Robolectric.buildActivity(MailFileBrowserActivity::class.java, intent).setup().get()
        val list = all(browser.window.decorView).filterIsInstance<ListView>().first()
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it) == "notes.txt" }
        // Clicking the file's row sets the browser's result, and the next line checks that it is
        // RESULT_OK.
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        // The result intent goes straight to the editor fragment, under the request code used for
        // the file browser.
        editor.onActivityResult(RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id(), Activity.RESULT_OK, shadowOf(browser).resultIntent)

        // A plain-text file, so the downloaded bytes are compared as a string.
        assertEquals("Bring the map.", String(sendAndReceive(editor, "Notes", "notes.txt")))
    }

    /** The write screen of a new letter to bob with the subject. */
    private fun newLetter(subject: String): Pair<FragmentActivity, Fragment> {
        // The idle(3000) gives the write fragment time to be added before it is looked up by tag.
        val writer = Robolectric.buildActivity(WriteActivity::class.java, Intent(app, WriteActivity::class.java)).setup().get() as FragmentActivity
        idle(3000)
        val editor = writer.supportFragmentManager.findFragmentByTag("write_fragment")!!
        // The address is typed into the recipient field's autocomplete view as text, as a user
        // would type it.
        editor.requireView().findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        editor.requireView().findViewById<TextView>(com.my.mail.R.id.subject)!!.text = subject
        return writer to editor
    }

    /** Sends the letter once its file is attached; answers the bytes of the file bob received. */
    private fun sendAndReceive(editor: Fragment, subject: String, name: String): ByteArray {
        // Gives the attachment time to be added to the letter before the send action.
        idle(1000)
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        // a picture's letter asks at what size its pictures go: the original size
        (editor.parentFragmentManager.findFragmentByTag("compress_dialog") as? DialogFragment)?.let { ask ->
            val sizes = all(ask.dialog!!.window!!.decorView).filterIsInstance<ListView>().first()
            // The original-size row is found by the text its view shows, not by its position.
            val original = (0 until sizes.adapter.count).first { texts(sizes.adapter.getView(it, null, sizes)).contains(app.getString(com.my.mail.R.string.scale_attach_original)) }
            sizes.performItemClick(sizes.adapter.getView(original, null, sizes), original, 0)
            idle(2000)
        }
        // Robolectric queues started services instead of running them. Each nextStartedService
        // call removes one intent, and the sequence ends at null. Other services' intents are
        // skipped, and first throws if no send service was queued.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SendMailService::class.java.name }
        // The service runs with no flags and start id 1. The test then waits until the service
        // stops itself, which is taken as the end of its work.
        val sending = Robolectric.buildService(SendMailService::class.java, service).create().startCommand(0, 1)
        assertTrue(waitFor { shadowOf(sending.get()).isStoppedBySelf })

        // Reads the server as bob, with his own signed client.
        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        // limit=1 takes only the newest letter. The subject check then confirms it is the one just
        // sent.
        val letter = MailStubHost.get(server, bob, "api/v1/messages?folder=0&limit=1").getJSONObject("body").getJSONArray("messages").getJSONObject(0)
        assertEquals(subject, letter.getString("subject"))
        // The letter's details give its attachments with their names and download urls.
        val attach = MailStubHost.get(server, bob, "api/v1/messages/message?id=" + letter.getString("id"))
            .getJSONObject("body").getJSONArray("attaches").getJSONObject(0)
        assertEquals(name, attach.getString("name"))
        // The attachment is downloaded with bob's client. The use block closes the response after
        // its bytes are read.
        return bob.newCall(Request.Builder().url(attach.getString("url")).build()).execute().use { it.body()!!.bytes() }
    }

    /**
     * Lists the view and all its descendants, depth first, so lists and images inside dialogs and
     * fragments can be found without their ids.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** A 2x2 PNG. */
    private fun png(): ByteArray {
        // Drawn and encoded with the JDK's classes. The test compares the download with the output
        // of a second call, so each call has to produce the same bytes.
        val image = java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 0x305070)
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return out.toByteArray()
    }

    /**
     * The device's media store (Robolectric has none): the pictures it holds are listed as images of
     * one bucket; it holds no videos.
     */
    class MediaStoreOfTheDevice : ContentProvider() {
        /**
         * The pictures the provider serves: the entry at index i has row id i + 1.
         */
        val files = mutableListOf<File>()

        override fun onCreate() = true

        /**
         * Projection, selection, arguments and sort are ignored, so every query gets all the
         * columns below.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "date_modified",
                "orientation", "_size", "width", "height", "_display_name", "mime_type"))
            // Only image uris get rows. Video and any other queries get an empty cursor.
            if (uri.pathSegments.contains("images")) {
                files.forEachIndexed { index, file ->
                    if (uri.lastPathSegment == "media" || uri.lastPathSegment == (index + 1).toString()) {
                        // The column values, in order: the id, bucket 1, the parent folder's name,
                        // the path, the date taken in milliseconds, the date modified in seconds,
                        // no rotation, the size in bytes, a 2x2 size, the name and the PNG type.
                        cursor.addRow(arrayOf<Any>(index + 1, 1L, file.parentFile!!.name, file.absolutePath, file.lastModified(),
                            file.lastModified() / 1000, 0, file.length(), 2, 2, file.name, "image/png"))
                    }
                }
            }
            return cursor
        }

        /**
         * Every uri reports the PNG type, the only kind of file the provider serves.
         */
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes change nothing: inserts give no uri, and deletes and updates report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
