/*
 * A dialog fragment that shows the folder list and hands folder loading, clicks and lifecycle to a
 * FolderSectionView. The section view is built in onAttach, so it exists before onCreateView adds
 * the OptionsAdapter as its section and starts loading folders. Resume and pause are passed on to
 * it, and its listener is detached before the fragment detaches. Closing and going back both just
 * hide the drawer.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.folder.chooser.FolderSectionView
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter

/**
 * The bottom drawer with the folder list. The host activity, when it is a FoldersFragmentListener,
 * is told the folder picked.
 */
class FoldersDrawer : AbstractDialogAccessFragment(), AdapterView.OnItemClickListener, ViewNavigator {
    private lateinit var folderSectionView: FolderSectionView
    private lateinit var optionsAdapter: OptionsAdapter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // as? gives null instead of throwing when the host activity is not a
        // FoldersFragmentListener, so a plain activity still gets a working drawer without that
        // callback.
        folderSectionView = FolderSectionView(activity, this, presenterFactory, activity as? FoldersFragmentListener, this)
    }

    override fun onDetach() {
        folderSectionView.detachListener()
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // !! throws if the base class returns no view.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)!!
        val foldersList: ListView = contentView.findViewById(R.id.folders_list)
        // The adapter starts with no sections; the folder section is added and the adapter set on
        // the list before loadFolders runs.
        optionsAdapter = OptionsAdapter(activity, *emptyArray<SectionedListAdapter.Section>())
        folderSectionView.addSection(optionsAdapter)
        foldersList.adapter = optionsAdapter
        foldersList.onItemClickListener = this
        folderSectionView.loadFolders()
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are forwarded so the section view follows the fragment's visible
        // lifetime.
        folderSectionView.onResume()
    }

    override fun onPause() {
        folderSectionView.onPause()
        super.onPause()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        folderSectionView.onItemClick(parent, position)
    }

    /**
     * Navigation is allowed only while the fragment is added to an activity.
     */
    override val isNavigationAvailable: Boolean
        get() = isAdded

    override fun close() {
        hide()
    }

    override fun navigateBack() {
        hide()
    }

    override fun resetTask() {}

    override fun navigateToClearTask(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_folders_drawer
}
