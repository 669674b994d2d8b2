/*
 * Shows an account's folders in a list and lets the user create, copy, rename, delete and save
 * them through a presenter. The fragment requires the account name argument that newInstance
 * stores. onCreateView builds the toolbar, status bar and adapter, attaches the adapter to the
 * list and only then starts the presenter. The presenter calls back through the View methods to
 * fill the adapter or to open dialogs. Each dialog targets this fragment with a RequestCode, and
 * onRequestResult turns its result into the matching presenter call.
 */
package ru.pelraro.ui.folder.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.DeleteFolderDialog
import ru.pelraro.ui.FolderNameDialog
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.CreateFolderDialog
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.adapter.FoldersSettingsAdapter
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FoldersSettingsFragment")
class FoldersSettingsFragment : AbstractAccessFragmentCore(), FoldersSettingsPresenter.View {
    private lateinit var toolbar: CustomToolbar
    private lateinit var adapter: FoldersSettingsAdapter
    private lateinit var accountName: String
    /**
     * The presenter is created on first use, which happens at presenter.start() in onCreateView or
     * at the first click, whichever comes first.
     */
    private val presenter: FoldersSettingsPresenter by lazy { presenterFactory.createFoldersSettingsPresenter(this) }


    /**
     * Opens the delete confirmation for the folder. An OK result comes back as
     * RequestCode.DELETE_FOLDER.
     */
    override fun showFolder(folder: MailBoxFolder) {
        val dialog = DeleteFolderDialog.newInstance(folder)
        dialog.setTarget(this, RequestCode.DELETE_FOLDER)
        parentFragmentManager.beginTransaction().add(dialog, "FolderNameDialog").commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing account name argument stops creation with IllegalAccessException. Instances
        // built through newInstance always have one.
        accountName = requireArguments().getString(KEY_ACCOUNT_NAME) ?: throw IllegalAccessException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = inflater.inflate(R.layout.folders_settings, null)
        setupToolbar(content)
        setupStatusBar()
        // The adapter is lateinit, so it must be created before it is attached to the list and
        // before the presenter or the add-folder menu item reads it.
        setupAdapter()
        val listView = content.findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        // Starts the presenter only after the adapter is attached, so View callbacks such as
        // showFolders find it ready.
        presenter.start()

        return content
    }

    private fun setupAdapter() {
        // Both listeners cast the clicked view's tag to MailBoxFolder. The first one copies the
        // folder and the second one selects it.
        adapter = FoldersSettingsAdapter(requireActivity(),
                View.OnClickListener { view -> presenter.copyFolder(view.tag as MailBoxFolder) },
                View.OnClickListener { view -> presenter.onFolderSelected(view.tag as MailBoxFolder) }
        )
    }

    private fun setupToolbar(content: View) {
        val shadow = content.findViewById<View>(R.id.action_bar_shadow)
        toolbar = content.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.folders)
        val configurator = ToolbarConfigurator()
        val manager = configurator.setupToolbarWithView(requireActivity(), toolbar, shadow)
        toolbar.setNavigationIcon(manager.toolbarConfiguration.getNavigationIcon())
        toolbar.inflateMenu(manager.toolbarConfiguration.foldersMenu)
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Reports the click as handled only for the add-folder item. Other items return false.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.toolbar_action_add_folder) {
                showCreateFolderDialog(adapter.folders)
                true
            } else {
                false
            }
        }
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefault(requireActivity())
    }

    private fun showCreateFolderDialog(folders: List<MailBoxFolder>) {
        // Passes the folders the adapter currently holds, together with the account name.
        val dialog = CreateFolderDialog.newInstance(accountName, folders)
        dialog.setTarget(this, RequestCode.CREATE_FOLDER)
        parentFragmentManager.beginTransaction().add(dialog, "create_folder_dialog_name").commitAllowingStateLoss()
    }

    override fun showCopiedFolder(folderCopy: MailBoxFolder) {
        // The rename dialog for the new copy also receives the folders the adapter currently
        // holds.
        val d = FolderNameDialog.newInstance(folderCopy, adapter.folders)
        d.setTarget(this, RequestCode.RENAME_FOLDER)
        parentFragmentManager.beginTransaction().add(d, "FolderNameDialog").commitAllowingStateLoss()
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // An OK result is routed by the dialog that produced it. Other request codes are ignored.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                RequestCode.RENAME_FOLDER -> presenter.onRenameClicked()
                RequestCode.CREATE_FOLDER -> presenter.onAddClicked()
                RequestCode.DELETE_FOLDER -> presenter.onDeleteClicked()
                else -> {
                }
            }
        // Result carrying a folder in the "extra_folder" extra
        if (resultCode == 101) {
            // This is checked apart from the OK branch. data is required here and throws if null.
            val folder = data!!.getSerializableExtra("extra_folder") as MailBoxFolder
            presenter.saveFolder(folder)
        }
    }

    override fun showFolders(folders: List<MailBoxFolder>) {
        // Replaces the whole list and asks the adapter to redraw it.
        adapter.folders = folders
        adapter.notifyDataSetChanged()
    }

    override fun showLimit(limit: Int) {
        // Forwards the presenter's limit to the adapter as its maximum nesting depth.
        adapter.setMaxNestingDepth(limit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ACCOUNT_NAME = "account_name"

        /**
         * The account name is stored under KEY_ACCOUNT_NAME, where onCreate expects to find it.
         */
        fun newInstance(accountName: String): FoldersSettingsFragment {
            val fragment = FoldersSettingsFragment()
            val args = Bundle()
            args.putString(KEY_ACCOUNT_NAME, accountName)
            fragment.arguments = args
            return fragment
        }
    }
}
