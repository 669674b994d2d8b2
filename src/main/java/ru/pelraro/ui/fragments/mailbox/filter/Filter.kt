package ru.pelraro.ui.fragments.mailbox.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.annotation.StringRes
import java.io.Serializable

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

/**
 * One entry of the mail list filter spinner. A filter narrows the open folder to a search
 * ([searchFactory]); the default filter shows the folder as it is. Extra filters are shown only
 * while the extra filters feature is on.
 */
open class Filter(
        private val name: String,
        @StringRes val titleResId: Int,
        @StringRes val emptyTextResId: Int,
        val searchFactory: SearchFactory,
        val isDefault: Boolean = false,
        val isExtra: Boolean = false) : Serializable {

    /**
     * Builds the search that lists the filtered letters of a folder.
     */
    fun interface SearchFactory : Serializable {
        fun createSearch(folder: MailBoxFolder): MailboxSearch
    }

    /**
     * The closed spinner: the folder's name, with the filter's title for any filter but the default.
     */
    open fun createFolderView(context: Context, inflater: LayoutInflater, parent: ViewGroup?, folder: MailBoxFolder?): View {
        val view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false) as TextView
        val folderName = folder?.getName(context).orEmpty()
        view.text = if (isDefault || titleResId == 0) folderName
                else "$folderName: ${context.getString(titleResId)}"
        return view
    }

    /**
     * One row of the drop-down list, checked for the selected filter. A row given back by the
     * list is reused.
     */
    open fun createToggleView(inflater: LayoutInflater, checked: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? CheckedTextView
                ?: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        if (titleResId != 0) {
            view.setText(titleResId)
        } else {
            view.text = name
        }
        view.isChecked = checked
        return view
    }

    override fun toString() = name

    companion object {
        private const val serialVersionUID = 1L
    }
}
