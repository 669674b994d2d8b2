package ru.pelraro.ui.folder.chooser

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.folders.FoldersAdapter
import ru.pelraro.ui.folder.chooser.presenter.FolderChooserPresenter

/**
 * Folder chooser events. The screen-open event is sent only while the chooser is resumed, with
 * the number of folders the adapter shows (0 without an adapter).
 */
class FolderChooserAnalytic(
    private val adapter: FoldersAdapter?,
    private val context: Context
) : FolderChooserPresenter.Analytics {

    private var resumed = false

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }

    override fun trackScreenOpen() {
        if (resumed) {
            MailAppDependencies.analytics(context)
                .onFoldersBecomeVisible(false, null, adapter?.count ?: 0)
        }
    }

    override fun trackFolderOpen(id: Long) {
        MailAppDependencies.analytics(context).onMetaThreadFolderSelected(id)
    }

    override fun trackFolderClick(id: Long?) {
        if (id != null) {
            MailAppDependencies.analytics(context).onFolderClick(id.toString())
        }
    }
}
