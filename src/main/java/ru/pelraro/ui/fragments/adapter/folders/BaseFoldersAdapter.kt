/*
 * Shows a filtered list of folders as indented text rows. setEntries runs each folder through
 * accept, turns the kept ones into entries and notifies the list. getView then reads each entry's
 * name and nesting level. Subclasses narrow the list by overriding accept.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.MailBoxFolderEntryImpl

/**
 * The folders of a folder picker, one text row per folder, subfolders indented by their nesting
 * level. Folders that accept() refuses are left out of the list.
 */
abstract class BaseFoldersAdapter(protected val context: Context) : BaseAdapter() {

    /**
     * Empty until the first setEntries, so no rows show before then.
     */
    private var entries: List<MailBoxFolderEntry> = emptyList()

    private val inflater = LayoutInflater.from(context)

    /**
     * Replaces the shown folders; each is kept as an entry with its own values.
     */
    fun setEntries(folders: List<MailBoxFolder>) {
        // The filter runs before the mapping, so a refused folder is never turned into an entry;
        // the whole list is replaced.
        entries = folders.filter { accept(it) }.map { toEntry(it) }
        notifyDataSetChanged()
    }

    fun getEntry(position: Int): MailBoxFolderEntry = entries[position]

    protected open fun accept(folder: MailBoxFolder): Boolean = true

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): MailBoxFolderEntry = getEntry(position)

    /**
     * Item ids come from the folder entries, not from positions.
     */
    override fun getItemId(position: Int): Long = getEntry(position).id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is, so every field that differs between folders is set again
        // below.
        val view = convertView
                ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        val entry = getEntry(position)
        val text = view.findViewById<TextView>(android.R.id.text1)
        text.text = entry.getName(context)
        val indent = view.resources.getDimensionPixelSize(com.my.mail.R.dimen.folder_nesting_indent)
        // Only the start padding changes, and it is set on every bind so a recycled row never
        // keeps an old indent. Example: level 2 with a 16 px indent gives 32 px, and level 0 gives
        // none.
        text.setPaddingRelative(entry.nestingLevel * indent, text.paddingTop, text.paddingEnd,
                text.paddingBottom)
        return view
    }

    private fun toEntry(folder: MailBoxFolder): MailBoxFolderEntry {
        // A folder that is already an entry is used as is. Any other folder is copied into a new
        // entry with its id, name, counts, flags and nesting level.
        return folder as? MailBoxFolderEntry ?: MailBoxFolderEntryImpl(folder.id, folder.name,
                folder.isSubFolder, folder.messagesCount, folder.isAccessRestricted,
                folder.unreadMessagesCount, folder.nestingLevel)
    }
}
