/*
 * Shows a password prompt for one folder and hands a confirmed password to a
 * FolderLoginProgressDialog, which is shown through the access host. The folder is read back from
 * the fragment arguments each time it is needed. The three collaborators are set by attach and
 * kept only in fields. After the fragment is recreated they are null until attach runs again, and
 * until then the safe calls do nothing. Both the cancel button and cancelling the dialog report
 * onFolderLoginCancelled to the dialog host.
 */
package ru.pelraro.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.FolderAccessProcessor
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Asks for the password of a protected folder. A confirmed password starts the folder login
 * (FolderLoginProgressDialog), which tells the dialog host the outcome; cancelling tells the host
 * at once.
 */
class FolderPasswordDialog : DialogFragment() {

    private var dialogHost: FolderPasswordDialogHost? = null
    private var host: FolderAccessProcessor.Host? = null
    private var interactorAccessor: InteractorAccessor? = null

    /**
     * Read from the arguments on each access instead of being stored, so it survives recreation.
     * newInstance must have set it, or requireArguments throws.
     */
    private val folder: MailBoxFolder
        get() = requireArguments().getSerializable(KEY_FOLDER) as MailBoxFolder

    fun attach(dialogHost: FolderPasswordDialogHost?, host: FolderAccessProcessor.Host?, interactorAccessor: InteractorAccessor?) {
        this.dialogHost = dialogHost
        this.host = host
        this.interactorAccessor = interactorAccessor
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val passwordField = EditText(requireContext())
        // The password variation hides the typed characters, and it takes effect only together
        // with the text class.
        passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        return AlertDialog.Builder(requireContext())
            .setTitle(folder.name)
            .setView(passwordField)
            .setPositiveButton(android.R.string.ok) { _, _ -> login(passwordField.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dialogHost?.onFolderLoginCancelled(folder) }
            .create()
    }

    /**
     * A button press dismisses the dialog without passing here, so the cancel button and a cancel
     * by back each report once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dialogHost?.onFolderLoginCancelled(folder)
    }

    private fun login(password: String) {
        // The progress dialog gets the dialog host, not this fragment, so the outcome reaches the
        // host after this dialog is gone.
        val progress = FolderLoginProgressDialog.createInstance(folder, password)
        progress.init(dialogHost, interactorAccessor)
        // With no access host, nothing is shown and the password is dropped.
        host?.showFragment(progress, TAG_PROGRESS)
    }

    companion object {
        private const val KEY_FOLDER = "folder"
        private const val TAG_PROGRESS = "FolderLoginProgress"

        @JvmStatic
        fun newInstance(folder: MailBoxFolder): FolderPasswordDialog {
            val dialog = FolderPasswordDialog()
            dialog.arguments = Bundle().apply { putSerializable(KEY_FOLDER, folder) }
            return dialog
        }
    }
}
