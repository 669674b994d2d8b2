/*
 * Starts a MailStubServer, signs in and waits for CommonDataManager to finish initializing before
 * each test, and stops everything after it. Each test builds one settings activity directly,
 * changes something through its rows, dialogs or toolbar menu, and then checks the result. The
 * check goes either through BaseSettingsActivity's static readers or through the server's JSON
 * API, queried by a client signed in with the same credentials. The helpers find views by text in
 * the view tree, click the nearest clickable ancestor, fill the latest dialog's first EditText and
 * confirm it, and idle so that queued work runs before the assertions.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.host.stopSignedIn
import ru.pelraro.host.find
import ru.pelraro.host.idle
import org.robolectric.shadows.ShadowToast
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.FilterActivity
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.settings.FiltersSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.host.waitFor

/**
 * The account's settings screens, each opened through the manifest's activity of a signed-in
 * program, keep what is changed on them where the program reads it back: the app's preferences or
 * the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer
    /**
     * Lazy, so the client is created only after signIn has started the server; reading the
     * lateinit field before that would throw.
     */
    private val client by lazy { MailStubHost.signedClient(server, LOGIN, PASSWORD) }

    @Before
    fun signIn() {
        // A device creates the manifest's providers as the process starts; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, LOGIN, PASSWORD)
        // The wait's result is not asserted; if initialization never finishes, the tests fail on
        // their own checks.
        waitFor { CommonDataManager.from(app).isInitializedSuccessfully }
    }

    @After
    fun stopServer() {
        // Runs after each test, including failed ones.
        stopSignedIn(app, server)
    }

    @Test
    fun mailSettingsKeepTheBlindCopyToMyself() {
        val settings = Robolectric.buildActivity(MailSettingsActivity::class.java).setup().get()
        waitFor { find(settings.window.decorView, "Send a blind copy to myself") != null }

        click(settings, "Send a blind copy to myself")

        assertTrue(BaseSettingsActivity.isBccToMyselfEnabled(app))
    }

    @Test
    fun theSignatureEditedFromPersonalDataIsKept() {
        val personal = Robolectric.buildActivity(PersonalDataSettingsActivity::class.java).setup().get()
        waitFor { find(personal.window.decorView, "Signature") != null }
        click(personal, "Signature")
        // The Signature row opens a separate activity; its intent is checked and then reused to
        // build it, so the extras arrive as the screen sent them.
        val intent = shadowOf(personal).nextStartedActivity
        assertEquals(SubscriptPreferenceActivity::class.java.name, intent.component!!.className)
        val signature = Robolectric.buildActivity(SubscriptPreferenceActivity::class.java, intent).setup().get()

        val list = signature.findViewById<ListView>(android.R.id.list)!!
        // rowOf throws an AssertionError naming the text when no row shows it, which gives a
        // clearer failure than a null.
        val row = rowOf(list, "Signature")
        list.performItemClick(row, list.getPositionForView(row), 0)
        enterInDialog("Best wishes, Alice")

        // The signature is read per login, so it has to be stored for this account.
        assertEquals("Best wishes, Alice", BaseSettingsActivity.getSignature(app, LOGIN))
    }

    @Test
    fun aChangedFirstNameReachesTheServer() {
        val names = Robolectric.buildActivity(AccountAvatarAndNameActivity::class.java).setup().get()
        waitFor { names.findViewById<View>(com.my.mail.R.id.account_first_name_icon) != null }

        names.findViewById<View>(com.my.mail.R.id.account_first_name_icon)!!.performClick()
        // The long idle lets the name dialog show before enterInDialog takes ShadowDialog's latest
        // dialog.
        idle(2000)
        enterInDialog("Alicia")

        // The server's user record keeps the name under name.first; it is polled because the
        // update may reach the server after the dialog closes.
        assertTrue(waitFor { user().getJSONObject("name").getString("first") == "Alicia" })
    }

    @Test
    @Config(qualifiers = "h1500dp")
    fun aFolderCreatedAndOneRenamedOnTheFoldersScreenReachTheServer() {
        val folders = Robolectric.buildActivity(FoldersSettingsActivity::class.java).setup().get()
        // a screen tall enough for every folder's row; the account's folders are listed first
        assertTrue(waitFor { find(folders.window.decorView, "Reports") != null })
        val toolbar = folders.findViewById<CustomToolbar>(com.my.mail.R.id.toolbar)!!

        // Runs the toolbar's add-folder item directly, as a tap on it would, which opens the name
        // dialog.
        toolbar.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_add_folder, 0)
        idle(2000)
        enterInDialog("Trips")

        assertTrue(waitFor { folderNames().contains("Trips") })

        assertTrue(waitFor { find(folders.window.decorView, "Reports") != null })
        var row: View? = find(folders.window.decorView, "Reports")
        // Walks up from the folder's label to the first ancestor that holds an edit button, which
        // is that folder's row.
        while (row != null && row.findViewById<View>(com.my.mail.R.id.edit) == null) row = row.parent as? View
        val edit = row!!.findViewById<View>(com.my.mail.R.id.edit)!!
        assertEquals(View.VISIBLE, edit.visibility)
        edit.performClick()
        idle(2000)
        enterInDialog("Quarterly")

        // A rename must replace the name rather than add a folder: the new name is present, the
        // old one is gone and the untouched folder is still listed.
        assertTrue(waitFor { folderNames().containsAll(listOf("Quarterly", "Work")) && !folderNames().contains("Reports") })
    }

    @Test
    fun theFiltersScreenShowsTheServersFilters() {
        val filters = Robolectric.buildActivity(FiltersSettingsActivity::class.java).setup().get()

        assertTrue(waitFor { find(filters.window.decorView, "ivan@work.example") != null })
    }

    @Test
    fun aFilterAddedOnTheFiltersScreenReachesTheServerAndIsListed() {
        // The controller is kept so the list can be paused and resumed after the editor closes.
        val list = Robolectric.buildActivity(FiltersSettingsActivity::class.java).setup()
        val filters = list.get()
        assertTrue(waitFor { find(filters.window.decorView, "ivan@work.example") != null })
        filters.findViewById<CustomToolbar>(com.my.mail.R.id.toolbar)!!.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_new_filter, 0)
        val editor = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(filters).nextStartedActivity).setup().get()
        idle(2000)
        // The sender is typed into the auto-complete field inside the CompoundLetterView.
        val from = editor.findViewById<CompoundLetterView>(com.my.mail.R.id.from)!!.autoCompleteView

        // A sender that has a filter already is refused and the editor stays.
        from.setText("ivan@work.example")
        saveFilter(editor)
        // The refusal shows as a toast, and the editor must stay open so that the sender can be
        // changed.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "A filter of these senders exists already" })
        assertFalse(editor.isFinishing)

        from.setText("bob@pelraro.ru")
        editor.findViewById<View>(com.my.mail.R.id.folder)!!.performClick()
        idle(2000)
        // The folder chooser is a dialog; the first ListView found in its view tree holds the
        // folders.
        val folders = firstListView(ShadowDialog.getLatestDialog()!!.window!!.decorView)!!
        assertTrue(waitFor { (0 until folders.childCount).any { find(folders.getChildAt(it), "Work") != null } })
        val work = rowOf(folders, "Work")
        folders.performItemClick(work, folders.getPositionForView(work), 0)
        idle(2000)
        editor.findViewById<CheckBox>(com.my.mail.R.id.mark_as_read)!!.isChecked = true
        saveFilter(editor)

        assertTrue(waitFor { editor.isFinishing })
        // The new filter is expected to be the last one the server returns.
        val added = serverFilters().last()
        assertEquals("bob@pelraro.ru", added.getJSONArray("from").getString(0))
        assertEquals(1, added.getInt("folder"))
        assertTrue(added.getBoolean("read"))
        // Back on the list, which reloads as it resumes.
        list.pause().resume()
        assertTrue(waitFor { find(filters.window.decorView, "bob@pelraro.ru") != null })
    }

    @Test
    fun aFilterChangedFromTheFiltersListReachesTheServer() {
        val filters = Robolectric.buildActivity(FiltersSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(filters.window.decorView, "ivan@work.example") != null })
        var row: View? = find(filters.window.decorView, "ivan@work.example")
        while (row != null && row.findViewById<View>(com.my.mail.R.id.edit) == null) row = row.parent as? View
        row!!.findViewById<View>(com.my.mail.R.id.edit)!!.performClick()
        val editor = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(filters).nextStartedActivity).setup().get()
        // The editor shows the filter's sender, as stored.
        assertTrue(waitFor { find(editor.window.decorView, "ivan@work.example") != null })

        editor.findViewById<CheckBox>(com.my.mail.R.id.mark_as_read)!!.isChecked = true
        saveFilter(editor)

        assertTrue(waitFor { editor.isFinishing })
        // The result intent has to carry the id of the filter that was edited, here f1.
        assertEquals("f1", shadowOf(editor).resultIntent.getStringExtra("updated_filter_id"))
        // single() also proves that no second filter was created, because saving an edited filter
        // changes the existing one.
        val changed = serverFilters().single()
        assertEquals(listOf("ivan@work.example", 1, true), listOf(changed.getJSONArray("from").getString(0), changed.getInt("folder"), changed.getBoolean("read")))
    }

    private fun saveFilter(editor: Activity) {
        editor.findViewById<CustomToolbar>(com.my.mail.R.id.toolbar)!!.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_save_filter, 0)
    }

    private fun serverFilters(): List<JSONObject> {
        // The filters endpoint wraps them as body.filters, while the folders endpoint returns a
        // bare array as body.
        val list = MailStubHost.get(server, client, "api/v1/filters").getJSONObject("body").getJSONArray("filters")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    private fun firstListView(view: View): ListView? {
        if (view is ListView) return view
        // Depth-first search in child order that returns the first ListView it meets, or null if
        // there is none.
        if (view is ViewGroup) for (i in 0 until view.childCount) firstListView(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun user() = MailStubHost.get(server, client, "api/v1/user").getJSONObject("body")

    private fun folderNames(): List<String> {
        val list = MailStubHost.get(server, client, "api/v1/folders").getJSONArray("body")
        return (0 until list.length()).map { list.getJSONObject(it).getString("name") }
    }

    /** Types the text into the shown dialog's field and confirms it. */
    private fun enterInDialog(text: String) {
        // The latest dialog is the one the preceding click opened, which is why callers idle
        // before this.
        val dialog: Dialog = ShadowDialog.getLatestDialog()!!
        val decor = dialog.window!!.decorView
        firstEditText(decor)!!.setText(text)
        // button1 is the dialog's positive button.
        decor.findViewById<View>(android.R.id.button1)!!.performClick()
        idle(2000)
    }

    private fun firstEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstEditText(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun rowOf(list: ListView, text: String): View {
        // Returns the direct child of the list that shows the text anywhere in its subtree, so the
        // result can be passed to performItemClick and getPositionForView.
        for (i in 0 until list.childCount) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i)
        throw AssertionError("no row $text")
    }

    /** Clicks the row that shows the text. */
    private fun click(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)
        // Labels rarely have their own click listener, so the loop climbs to the first ancestor
        // that has one; if the text is missing or no ancestor is clickable, the !! throws a
        // NullPointerException.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle(2000)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
