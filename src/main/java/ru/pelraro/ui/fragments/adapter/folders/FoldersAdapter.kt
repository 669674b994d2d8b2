package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

/**
 * The folders of the account menu, one row per folder: icon, name and unread counter. Spam and
 * trash rows that hold messages show a clean button, whose press goes to cleanListener. With
 * nesting on, a subfolder is indented by its nesting level, capped at maxNestingLevel.
 */
open class FoldersAdapter(
    protected val context: Context,
    private val cleanListener: FolderCleanButtonPressedListener<MailBoxFolderEntry>,
    @LayoutRes private val layoutRes: Int,
    private val nestingEnabled: Boolean
) : BaseAdapter() {

    var entries: List<MailBoxFolderEntry> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var maxNestingLevel: Int = Int.MAX_VALUE

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): MailBoxFolderEntry = entries[position]

    override fun getItemId(position: Int): Long = entries[position].id

    open fun getIconResId(folder: MailBoxFolderEntry): Int = R.drawable.leeloo_ic_folder

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(layoutRes, parent, false)
        val folder = getItem(position)

        view.findViewById<ImageView>(R.id.left_icon)?.setImageResource(getIconResId(folder))
        view.findViewById<TextView>(R.id.folder_name)?.text = folder.getName(context)

        // Zero unread messages show no counter.
        view.findViewById<TextView>(R.id.counter)?.apply {
            val unread = folder.unreadMessagesCount
            text = if (unread > 0) unread.toString() else ""
            visibility = if (unread > 0) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(R.id.folder_clean_button)?.apply {
            val cleanable = (MailBoxFolder.isSpam(folder) || MailBoxFolder.isTrash(folder)) &&
                    folder.messagesCount > 0
            visibility = if (cleanable) View.VISIBLE else View.GONE
            setOnClickListener { cleanListener.onCleanPressed(folder) }
        }

        if (nestingEnabled) {
            val indent = minOf(folder.nestingLevel, maxNestingLevel) *
                    context.resources.getDimensionPixelSize(R.dimen.folder_nesting_indent)
            view.setPaddingRelative(indent, view.paddingTop, view.paddingEnd, view.paddingBottom)
        }
        return view
    }

    /**
     * Told when the clean button of a folder row (spam or trash) is pressed.
     */
    interface FolderCleanButtonPressedListener<T> {
        fun onCleanPressed(entry: T?)
    }
}
