/*
 * Permission-checked event that saves an image from a web view through the DataManager and shows a
 * progress dialog while the save runs. access starts the save with this event as its listener,
 * then adds the dialog under the "save_image_progress" tag. The handler from getCallHandler
 * dismisses the dialog and reports either a message saying where the file went or an error.
 * Subclasses decide what follows a successful save through onSuccess, and may replace the error
 * report.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import java.io.File;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.UriUtils;

abstract class LoadImageEvent<T extends AbstractAccessFragment> extends WriteExternalStoragePermissionCheckEvent<T, DataManager.SaveWebViewImageListener> {

    private static final long serialVersionUID = -5981245677806609017L;

    private final String mAccount;
    private final String mName;
    private final String mUrl;
    private final Uri mDestination;

    LoadImageEvent(T fragment, String account, String url, Uri destination, String name) {
        super(fragment);
        mAccount = account;
        mUrl = url;
        mDestination = destination;
        mName = name;
    }

    @Override
    public void access(AccessCallBackHolder accessChecker) throws AccessibilityException {
        super.access(accessChecker);
        // The save starts before the dialog is added. The dialog is found again by tag when the
        // result arrives, so hideProgress finds nothing if the owner fragment is no longer added.
        getDataManagerOrThrow().saveWebViewImage(mUrl, mAccount, mDestination, mName, this);
        Context context = getAppContextOrThrow();
        T fragment = getOwnerOrThrow();
        showProgress(context, fragment);
    }

    private void showProgress(Context context, T fragment) {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(context.getResources().getString(R.string.downloading));
        // The dialog targets the owner fragment with the PROGRESS request code.
        dialog.setTargetFragment(fragment, RequestCode.PROGRESS.id());
        // commitAllowingStateLoss lets the dialog be added even after the owner's state is saved.
        fragment.getFragmentManager().beginTransaction().add(dialog, "save_image_progress").commitAllowingStateLoss();
    }

    private void hideProgress(T fragment) {
        ProgressDialogFragment progressDialogFragment = findProgressDialog(fragment);
        // Only a dialog that exists and is showing gets dismissed. dismissAllowingStateLoss avoids
        // the exception a normal dismiss would raise after the state is saved.
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    private ProgressDialogFragment findProgressDialog(T fragment) {
        return fragment.isAdded() ? (ProgressDialogFragment) fragment.getFragmentManager().findFragmentByTag("save_image_progress") : null;
    }

    @Override
    protected DataManager.SaveWebViewImageListener getCallHandler(final T fragment) {
        return new DataManager.SaveWebViewImageListener() {
            @Override
            public void onImageSaved(Uri path) {
                hideProgress(fragment);
                String message;
                // Content URIs get a generic message. Other URIs name the file's parent folder;
                // for example, a path of "/storage/Download/a.png" reports "/storage/Download".
                if (UriUtils.isContentUri(path)) {
                    message = fragment.getString(R.string.file_saved_successfully);
                } else {
                    String filePath = path.getPath();
                    if (filePath == null) {
                        // A non-content URI without a path ends silently: there is no message and
                        // no onSuccess call.
                        return;
                    }
                    message = fragment.getString(R.string.file_saved_in_folder, new File(filePath).getParent());
                }
                AppReporter.getInstance(fragment.getActivity()).createBuilder().withMessage(message).build().show();

                onSuccess(fragment, mUrl, path);
            }

            @Override
            public void onError() {
                hideProgress(fragment);
                LoadImageEvent.this.onError(fragment);
            }
        };
    }

    /**
     * Called after the success message, with the source URL and the saved location.
     */
    abstract void onSuccess(T fragment, String url, Uri path);

    /**
     * The default error report names the URL that failed to load; an override replaces it.
     */
    protected void onError(T fragment) {
        final String error = fragment.getString(R.string.error_file_loading, mUrl);
        AbstractErrorReporter.from(fragment.getActivity()).createBuilder().withMessage(error).build().show();
    }

}
