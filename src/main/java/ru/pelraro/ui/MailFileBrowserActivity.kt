/*
 * Lets the user walk the external storage tree in a plain list and returns the chosen path to the
 * caller as an activity result. showFolder is the one place that changes the shown folder. It sets
 * current, the title, and the entries list together with the adapter, so a clicked position
 * indexes the same order the list shows. The shown folder is saved in instance state and restored
 * on creation. In folder mode an OK button returns current, and files are not listed.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Browses the device storage for the mail screens. With "extra_only_folder" it picks a folder to
 * save into and returns its path under "EXT_FOLDER_FOR_SAVE"; otherwise it picks a file to attach
 * and returns its path in the list "EXT_FILE_SET". Back from the start folder cancels.
 */
class MailFileBrowserActivity : AppCompatActivity() {

    /**
     * Lazy, because the intent is read only once onCreate first uses the flag, not while the
     * activity is being constructed.
     */
    private val onlyFolder by lazy { intent.getBooleanExtra("extra_only_folder", false) }
    private lateinit var listView: ListView
    private lateinit var root: File
    private lateinit var current: File
    private var entries: List<File> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        root = Environment.getExternalStorageDirectory()
        // A saved path takes precedence over the storage root, so recreation keeps the folder the
        // user was in.
        current = savedInstanceState?.getString(STATE_FOLDER)?.let { File(it) } ?: root
        listView = ListView(this)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        if (onlyFolder) {
            content.addView(Button(this).apply {
                setText(android.R.string.ok)
                setOnClickListener { finishWith(Intent().putExtra("EXT_FOLDER_FOR_SAVE", current.absolutePath)) }
            }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        // Height 0 with weight 1 lets the list fill the space left under the OK button.
        content.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(content)
        listView.setOnItemClickListener { _, _, position, _ -> onEntryClicked(entries[position]) }
        showFolder(current)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_FOLDER, current.absolutePath)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val parent = current.parentFile
        // Back climbs one level while away from the root. At the root, or where there is no
        // parent, the default runs and finishes with no result set, which the caller receives as
        // cancelled.
        if (current != root && parent != null) {
            showFolder(parent)
        } else {
            super.onBackPressed()
        }
    }

    private fun onEntryClicked(file: File) {
        if (file.isDirectory) {
            showFolder(file)
        } else if (!onlyFolder) {
            // A file is returned as a one-element list.
            finishWith(Intent().putStringArrayListExtra("EXT_FILE_SET", arrayListOf(file.absolutePath)))
        }
    }

    /**
     * Folders first, then files (none in folder mode), each group by name.
     */
    private fun showFolder(folder: File) {
        current = folder
        // A folder such as "/" has an empty name, so the title falls back to its full path.
        title = folder.name.ifEmpty { folder.absolutePath }
        // listFiles gives null for a folder that can't be read, which shows as an empty list.
        val children = folder.listFiles().orEmpty().filter { !it.isHidden && (it.isDirectory || !onlyFolder) }
        // false sorts before true, so folders (key false) come first. Names are compared
        // lowercased, so "b.txt" comes before "C.txt".
        entries = children.sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            entries.map { if (it.isDirectory) it.name + "/" else it.name })
    }

    private fun finishWith(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        private const val STATE_FOLDER = "state_folder"
    }
}
