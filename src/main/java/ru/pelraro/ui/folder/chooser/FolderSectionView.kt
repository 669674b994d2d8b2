/*
 * Shows mailbox folders as one section of a sectioned options list and passes user actions to a
 * folder chooser presenter. addSection must run first because it creates the adapter. Until then,
 * presenter callbacks that update folders are dropped and getItemCount throws. Item clicks go to
 * the presenter, whose selectFolder callback notifies the listener. Clean buttons on two folders
 * open a confirmation dialog that targets the host fragment.
 */
package ru.pelraro.ui.folder.chooser

import android.content.Context
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.dialogs.CleanConfirmDialog
import ru.pelraro.ui.folder.chooser.presenter.FolderChooserPresenter
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.folders.FoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.LeelooFoldersAdapter

class FolderSectionView(private val context: Context, private val navigator: ViewNavigator,
                        presenterFactory: PresenterFactory,
                        private var listener: FoldersFragmentListener?,
                        private val fragment: Fragment) : FolderChooserPresenter.View,
    FoldersAdapter.FolderCleanButtonPressedListener<MailBoxFolderEntry>
{

    private var adapter: FoldersAdapter? = null
    /**
     * Fields initialize in order, so the analytics object receives adapter while it is still null.
     */
    private val analytics: FolderChooserAnalytic = FolderChooserAnalytic(adapter, context)
    private val presenter = presenterFactory.createFolderChooserPresenter(this, analytics)

    override fun selectFolder(id: Long) {
        listener?.onFolderSelected(id)
        adapter?.notifyDataSetChanged()
    }

    override fun showFolders(folders: List<MailBoxFolderEntry>) {
        adapter?.entries = folders
    }

    override fun showTitle(titleResId: Int) {
        adapter?.maxNestingLevel = titleResId
    }

    /**
     * Throws if addSection has not yet created the adapter.
     */
    fun getItemCount(): Int = adapter!!.count

    fun onItemClick(parent: AdapterView<*>, position: Int) {
        if (adapter == null) {
            return
        }
        // The item comes from the clicked list's own adapter, which must hold a MailBoxFolderEntry
        // at this position.
        val entry = parent.adapter.getItem(position) as MailBoxFolderEntry
        presenter.onFolderSelected(entry.id)
    }

    override fun onCleanPressed(entry: MailBoxFolderEntry?) {
        // Null entries and folders with other ids are ignored.
        if (entry != null) {
            when {
                // spam folder
                entry.id == 950L -> showClearSpamDialog()
                // trash folder
                entry.id == 500002L -> showClearBinDialog()
            }
        }
    }

    fun addSection(optionsAdapter: OptionsAdapter) {
        val activity = fragment.requireActivity()
        adapter = LeelooFoldersAdapter(activity, this)
        optionsAdapter.addSection(SectionedListAdapter.Section(adapter))
    }

    fun loadFolders() {
        presenter.refresh()
    }

    fun detachListener() {
        // After this, selections still reach the presenter but no longer reach the listener.
        listener = null
    }

    fun onResume() {
        analytics.onResume()
    }

    fun onPause() {
        analytics.onPause()
    }

    private fun showClearSpamDialog() {
        val dialog = CleanConfirmDialog.newInstance(950L)
        // The target fragment gets the dialog's result under CLEAR_SPAM. Committing with state
        // loss avoids an exception if the fragment state is already saved.
        dialog.setTargetFragment(fragment, RequestCode.CLEAR_SPAM)
        fragment.parentFragmentManager.beginTransaction().add(dialog, "CleanConfirmDialog").commitAllowingStateLoss()
    }

    private fun showClearBinDialog() {
        val dialog = CleanConfirmDialog.newInstance(500002L)
        // Same as the spam dialog, but the result comes back under CLEAR_BIN.
        dialog.setTargetFragment(fragment, RequestCode.CLEAR_BIN)
        fragment.parentFragmentManager.beginTransaction().add(dialog, "CleanConfirmDialog").commitAllowingStateLoss()
    }

    companion object
}
