/*
 * Confirmation dialog for signing out of the current account. onAttach fetches the
 * CommonDataManager, which getMessage then needs to put the profile login into the confirmation
 * text, so getMessage must not run before onAttach. On confirmation, performAction calls
 * handleConfirm and then asks the data manager to log out. The host activity is passed as both
 * logout listener types, and a sign-out event is sent to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "ExitDialog")
public class ExitDialog extends RepeatingDialog {

    private static final Log LOG = Log.getLog(ExitDialog.class);

    private CommonDataManager dataManager;

    public static ExitDialog newInstance() {
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.setArguments(createArgumentsBuilder().setId(0L).setTitle(R.string.mapp_exit).setMessage(R.string.mapp_exit_confirm).build());
        return exitDialog;
    }

    @Override
    protected String getMessage() {
        // The "message" argument holds the resource id set in newInstance, and the login fills its
        // format placeholder.
        return getString(getArguments().getInt("message"), dataManager.getMailboxContext().getProfile().getLogin());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.getInstance(activity);
    }

    @Override
    protected void performAction() {
        handleConfirm();
        logoutAccounts();
    }

    private void logoutAccounts() {
        // A detached dialog has no activity to act as listener or analytics context, so logout is
        // skipped entirely.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The host activity is used as both logout listeners.
        DataManager.LogoutLastAccountListener logoutLastAccountListener = CastUtils.cast(getActivity(), DataManager.LogoutLastAccountListener.class);
        DataManager.LogoutAccountAsyncListener listener = CastUtils.cast(getActivity(), DataManager.LogoutAccountAsyncListener.class);
        dataManager.logoutCurrentAccount(logoutLastAccountListener, listener);
        MailAppDependencies.analytics(getActivity()).signOutAction();
    }
    @Override
    public boolean shouldRepeat() {
        return false;
    }
}
