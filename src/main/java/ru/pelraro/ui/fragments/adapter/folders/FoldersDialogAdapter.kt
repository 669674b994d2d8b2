package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder

/**
 * The target folders of a move: every folder but the excluded ones (the folders the messages are
 * in, as the dialog passes them).
 */
class FoldersDialogAdapter(
        context: Context,
        private val excludedIds: List<Long>
) : BaseFoldersAdapter(context) {

    override fun accept(folder: MailBoxFolder): Boolean = folder.id !in excludedIds
}
