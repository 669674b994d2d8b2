/*
 * Runs a folder password check in a progress dialog and reports the outcome. createInstance puts
 * the folder and password into the arguments, next to the progress message bundle. onAttach reads
 * them back, gets a FolderLoginInteractor for this fragment and subscribes to its state channel.
 * onCreate then starts the login, but only for a new instance. Each final state tells the optional
 * host what happened and dismisses the dialog. On success the password is saved before the host is
 * told.
 */
package ru.pelraro.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AbstractErrorReporter

@LogConfig(logLevel = Level.D, logTag = "FolderLoginProgressDialog")
open class FolderLoginProgressDialog : DialogFragment() {

    /**
     * Passed to the interactor factory. If it is still null when onAttach runs, the dialog
     * dismisses itself at once.
     */
    private var interactorAccessor: InteractorAccessor? = null
    /**
     * Receives login outcomes. It is set in init and cleared in onDetach, so no callback reaches a
     * host after detach.
     */
    private var passwordDialogHost: FolderPasswordDialogHost? = null
    private lateinit var folder: MailBoxFolder
    private lateinit var folderPassword: String
    private lateinit var interactor: FolderLoginInteractor

    /**
     * Must run before the fragment attaches, because onAttach dismisses the dialog when
     * interactorAccessor is null.
     */
    internal fun init(host: FolderPasswordDialogHost?, interactorAccessor: InteractorAccessor?) {
        this.passwordDialogHost = host
        this.interactorAccessor = interactorAccessor
    }

    internal fun clearHost() {
        passwordDialogHost = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // These keys match the ones written by createArguments.
        val folderArgument = requireArguments().getSerializable("folder") as MailBoxFolder?
        val folderPasswordArgument = requireArguments().getString("folderPassword")
        if (folderArgument == null || folderPasswordArgument == null || interactorAccessor == null) {
            dismissAllowingStateLoss()
            return
        }
        folder = folderArgument!!
        folderPassword = folderPasswordArgument!!
        // The factory lambda builds a FolderLoginInteractorImpl from the activity's
        // CommonDataManager and the accessor whenever InteractorObtainers needs a new one.
        interactor = InteractorObtainers
                .forFragment(this)
                .get(FolderLoginInteractorImpl::class.java) {
                    FolderLoginInteractorImpl(
                            CommonDataManager.from(activity),
                            interactorAccessor!!
                    )
                }
        // Every one of the four states ends with dismissAllowingStateLoss, so the dialog closes
        // even after state has been saved. Error and AccessDenied show different messages, but
        // both report onFolderLoginDenied to the host.
        interactor.getStateChannel().observe { state ->
            when (state) {
                is FolderLoginInteractor.State.Cancelled -> {
                    passwordDialogHost?.onFolderLoginCancelled(folder)
                    dismissAllowingStateLoss()
                }
                is FolderLoginInteractor.State.Error -> {
                    showError(R.string.folder_login_error)
                    passwordDialogHost?.onFolderLoginDenied()
                    dismissAllowingStateLoss()
                }
                is FolderLoginInteractor.State.AccessDenied -> {
                    showError(R.string.folder_login_invalid_password)
                    passwordDialogHost?.onFolderLoginDenied()
                    dismissAllowingStateLoss()
                }
                is FolderLoginInteractor.State.AccessSuccess -> {
                    // The password is stored under the folder id before the host is notified, so
                    // the host sees it already saved.
                    CommonDataManager
                            .from(context)
                            .mailboxContext
                            .saveFolderPassword(folder.id, folderPassword)
                    passwordDialogHost?.onFolderLoginCompleted(folder)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is closed instead of sending the login request a second time.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        } else {
            startLogin()
        }
    }

    /**
     * Uses the lateinit interactor, folder and folderPassword set in onAttach. Calling it before
     * they are set throws UninitializedPropertyAccessException.
     */
    fun startLogin() {
        interactor.loginFolder(folder.id, folderPassword)
    }

    override fun onDetach() {
        clearHost()
        super.onDetach()
    }

    /**
     * Reports through AbstractErrorReporter only while a context is available. Without one, no
     * message is shown.
     */
    private fun showError(@StringRes text: Int) {
        val context = context
        context?.let {
            AbstractErrorReporter
                    .getInstance(it)
                    .createBuilder()
                    .setMessage(getString(text))
                    .prepare()
                    .flush()
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(folder: MailBoxFolder, password: String): FolderLoginProgressDialog {
            val dialog = FolderLoginProgressDialog()
            dialog.arguments = createArguments(folder, password)
            return dialog
        }

        /**
         * Starts from the BaseCommandCompleteDialog bundle built with 0 and the in-progress text,
         * then adds the two values that onAttach reads.
         */
        protected fun createArguments(folder: MailBoxFolder,
                                      password: String) = BaseCommandCompleteDialog
                .createBundle(0, R.string.operation_is_in_progress)
                .apply {
                    putSerializable("folder", folder)
                    putString("folderPassword", password)
                }
    }
}
