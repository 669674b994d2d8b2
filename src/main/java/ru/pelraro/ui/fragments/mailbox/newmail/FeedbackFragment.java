/*
 * Turns the new-mail compose screen into a feedback form whose recipient and subject are computed
 * rather than typed. When the view is built, the address and subject rows are hidden, a debug-info
 * checkbox is shown, and FillMessageTask builds a diagnostics block off the main thread, puts it
 * in the body and keeps it in fillText for validation. On send, an unchecked box goes straight to
 * the base send path. A checked box goes through CollectDebugInfoEvent, which asks the DataManager
 * for a debug file, shows a progress dialog and sends once the file is ready. That file is kept in
 * debugInfoFile, added to the attachments editor, and reported back to the DataManager after the
 * message is sent.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.TimeZone;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.server.AdvertisingInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.CollectingDebugInfoDialog;
import ru.pelraro.ui.dialogs.FeedbackClosingDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.GooglePlayServicesUtil;

@LogConfig(logLevel = Level.D, logTag = "FeedbackFragment")
public class FeedbackFragment extends NewMailFragment {

    private EditText bodyView;
    /**
     * Text that FillMessageTask put into the body; the validator compares the current body against
     * it, and it stays null until that task completes.
     */
    private String fillText;
    private CheckBox debugInfoCheckBox;
    /**
     * Debug file from the latest collection, or null; written only by sendWithDebugFile and read
     * by getAttachmentsEditor and onMessageSent.
     */
    private File debugInfoFile;

    /**
     * Creates a fresh instance with no arguments and no state.
     */
    public static FeedbackFragment hasAnyAttachments() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing the window for the soft keyboard keeps the long prefilled body scrollable while
        // typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateViewImpl(inflater, container, savedInstanceState);
        // Recipient, copy and subject rows and their dividers are hidden because fillPersistParams
        // computes those values itself.
        view.findViewById(R.id.to).setVisibility(View.GONE);
        view.findViewById(R.id.copy).setVisibility(View.GONE);
        view.findViewById(R.id.blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider3).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_5).setVisibility(View.GONE);
        view.findViewById(R.id.theme_layout).setVisibility(View.GONE);
        view.findViewById(R.id.subject).setVisibility(View.GONE);
        view.findViewById(R.id.subject_label).setVisibility(View.GONE);
        debugInfoCheckBox = (CheckBox) view.findViewById(R.id.checkbox_attach_debug_information);
        debugInfoCheckBox.setVisibility(View.VISIBLE);
        bodyView = (EditText) view.findViewById(R.id.mailbox_create_new_body);
        // Started only after bodyView is assigned, because the task's onComplete writes the
        // prefilled text into it.
        new FillMessageTask(this).execute();
        return view;
    }

    private UserDataValidator.Result updateAttachmentsVisibility() {
        // FeedbackBodyValidator gets the prefilled text, so it can tell an untouched body from one
        // the user has written in.
        return new FeedbackBodyValidator(fillText).getValidationResult(bodyField.getText().toString());
    }

    @Override
    protected List<UserDataValidator.Result> getSendValidationResults() {
        List<UserDataValidator.Result> results = new ArrayList<>();
        results.add(updateAttachmentsVisibility());
        return results;
    }

    @Override
    protected void fillPersistParams(SendMessagePersistParamsImpl param) {
        // Cc and Bcc are forced empty below, so the only recipient is the feedback address.
        param.setTo(updateMoneyWarning());
        param.setSubject(syncContacts());
        param.setMessageBodyPlain(getBodyText());
        param.setCc("");
        param.setBcc("");
        param.setLogin(getSenderEmail());
        AttachmentsEditor attachmentsEditor = getAttachmentsEditor();
        // Uses the overridden getAttachmentsEditor, so a collected debug file is saved along with
        // the user's own attachments.
        param.saveAttachmentsEditorState(attachmentsEditor.getState(), 100);
        param.setSendMessageType(getSendMessageType());
    }

    @Override
    protected AttachmentsEditor getAttachmentsEditor() {
        AttachmentsEditor editor = super.getAttachmentsEditor();
        File file = debugInfoFile;
        if (file != null) {
            // A new editor is built from the base one before the debug file is added to it;
            // requireContext would throw if the fragment were detached, hence the isAdded check.
            editor = new AttachmentsEditor(editor);
            if (isAdded()) {
                editor.addFile(file, requireContext().getContentResolver());
            }
        }
        return editor;
    }


    private String updateMoneyWarning() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A non-empty value stored under this preference key replaces the built-in feedback
        // address; an empty or missing value falls back to the string resource.
        String credits = preferences.getString("preference_feedback_account_override", "");
        return TextUtils.isEmpty(credits) ? getString(R.string.feedback_email) : credits;
    }

    private String syncContacts() {
        final StringBuilder subject = new StringBuilder();

        // The result has the shape "App|Android <release>|<model>|<app name> <version>,
        // google|<subject text>", with the hidden subject field's text at the end.
        subject.append("App|");
        subject.append("Android ").append(Build.VERSION.RELEASE);
        subject.append("|");
        subject.append(Build.MODEL);
        subject.append("|");
        subject.append(getActivity().getResources().getString(R.string.about_dialog_app_name)).append(" ")
                .append(getActivity().getResources().getString(R.string.app_version));
        subject.append(", ");
        subject.append("google");
        subject.append("|");
        subject.append(subjectField.getText().toString());

        return subject.toString();
    }

    /**
     * Builds the prefilled body: blank lines for the user, then a block with OS, Play services,
     * device, app version, accounts, network, locale, time zone and advertising ID.
     * FillMessageTask calls it from doInBackground, off the main thread.
     */
    private String isAccessibilityTouchExplorationEnabled() {
        final String leeloo = getString(R.string.leeloo_design);
        StringBuilder mailBody = new StringBuilder();
        // The leading blank lines leave room above the diagnostics block for the user's own text.
        // isEmptyMessage() relies on this exact prefix.
        mailBody.append("\n\n\n");

        mailBody.append("=====\n");
        mailBody.append(getString(R.string.feedback_please_text)).append("=====\n");
        mailBody.append(getString(R.string.feedback_os) + Build.VERSION.RELEASE + ", " + Build.DISPLAY + "\n");
        mailBody.append(getString(R.string.google_play_services) + ": " + GooglePlayServicesUtil.getPlayServicesVersion(getContext()) + "\n");
        mailBody.append(getString(R.string.feedback_device) + getDeviceName() + "\n");
        mailBody.append(getString(R.string.feedback_app) + getActivity().getResources().getString(R.string.app_version) + ", google\n");
        mailBody.append(getString(R.string.feedback_design) + leeloo + "\n");
        mailBody.append(getString(R.string.feedback_user) + updateEmojiPanelVisibility() + "\n");
        mailBody.append(getString(R.string.feedback_accounts_count) + dataManager.getAccounts().size() + "\n");
        mailBody.append(getString(R.string.feedback_net_status) + getNetworkStatus(getActivity().getApplicationContext()) + "\n");

        String language = getString(R.string.feedback_language);
        String country = getString(R.string.feedback_country);
        try {
            // getISO3Language throws MissingResourceException when the locale has no three-letter
            // code; the catch writes the locale's own string form instead, and the country lookup
            // below works the same way.
            language += getResources().getConfiguration().locale.getISO3Language() + "\n";
        } catch (MissingResourceException missingResourceException) {
            language += getResources().getConfiguration().locale + "\n";
        }
        try {
            country += getResources().getConfiguration().locale.getISO3Country() + "\n";
        } catch (MissingResourceException missingResourceException) {
            country += getResources().getConfiguration().locale + "\n";
        }
        mailBody.append(language);
        mailBody.append(country);
        // Prints the short standard-time name, since daylight is false, followed by the zone ID.
        mailBody.append(getString(R.string.time_zone) + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + " " + TimeZone.getDefault().getID() + "\n");
        mailBody.append(getString(R.string.feedback_advertising_id) + ": " + AdvertisingInfo.getAdvertisingId(getContext()) + "\n");

        return mailBody.toString();
    }

    private String updateEmojiPanelVisibility() {
        StringBuilder emailsStringBuilder = new StringBuilder();
        for (MailboxProfile profile : isInMultiWindowMode2()) {
            emailsStringBuilder.append(profile.getLogin());
            emailsStringBuilder.append(", ");
        }
        // Logins are joined with ", " and the final separator is cut off; with no accounts the
        // result is an empty string.
        return trimTrailingSeparator(emailsStringBuilder).toString();
    }

    private static StringBuilder trimTrailingSeparator(StringBuilder emailsStringBuilder) {
        // Cuts from the last ", " to the end, e.g. "a@x, b@y, " has it at index 8 and becomes
        // "a@x, b@y"; with no separator the builder is returned unchanged.
        int separatorIndex = emailsStringBuilder.lastIndexOf(", ");
        if (separatorIndex < 0) {
            return emailsStringBuilder;
        }
        return emailsStringBuilder.replace(separatorIndex, emailsStringBuilder.length(), "");
    }

    private List<MailboxProfile> isInMultiWindowMode2() {
        return dataManager.getAccounts();
    }

    public static String getNetworkStatus(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A connection still being set up counts as connected; with no active network the "no
        // connection" string is returned.
        if (info != null && info.isConnectedOrConnecting()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return context.getString(R.string.feedback_wifi_connection);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile data the radio subtype name reported by the system is returned as is,
                // not a string resource.
                return info.getSubtypeName();
            }
            return context.getString(R.string.feedback_unknown_connection);
        }
        return context.getString(R.string.feedback_no_connection);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids printing the brand twice, e.g. manufacturer "Acme" with model "Acme One" gives
        // "Acme One", while model "One" gives "Acme One"; the test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    @Override
    public boolean isEmptyMessage() {
        // The body still starts with the prefilled diagnostics block when nothing was typed before it
        return !getAttachmentsEditor().hasAttachments() && bodyField.getText().toString().startsWith("\n\n\n") &&
                subjectField.getText().toString().length() == 0;
    }

    @Override
    public void showSaveDraftDialog() {
        // Shows FeedbackClosingDialog in place of the base screen's draft dialog, handing the
        // display to ActivityResumedUtil as a Runnable.
        ActivityResumedUtil.from(getActivity())
                .withAction(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackClosingDialog dialog = new FeedbackClosingDialog();
                        dialog.show(getFragmentManager(), "feedback_closing_dialog");
                    }
                })
                .execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The attach item is added before the base menu items are inflated.
        addAttachMenuItem(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void addAttachMenuItem(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.action_add_attach, Menu.NONE, R.string.action_attach_add);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setIcon(toolbarManager.getConfiguration().getAttachIcon());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_attach) {
            // Handled here and consumed; every other item falls through to the base handling.
            openFilePicker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void sendMessage() {
        // A checked box defers sending until collection finishes; otherwise sending starts at once
        // with null, which also clears a file from an earlier send.
        if (debugInfoCheckBox != null && debugInfoCheckBox.isChecked()) {
            getAccessProcessor().process(new CollectDebugInfoEvent(this));
        } else {
            sendWithDebugFile(null);
        }
        // Recorded when send is tapped, on both branches, whether or not debug collection later
        // succeeds.
        MailAppDependencies.analytics(getContext()).feedbackActionSend();
    }

    void showScaleProgressDialog(Cancelable command) {
        // The dialog gets the collection command so it can cancel it, and targets this fragment
        // with the COLLECT_DEBUG_INFO request code.
        CollectingDebugInfoDialog collectingDebugInfoDialog = CollectingDebugInfoDialog.newInstance(getActivity());
        collectingDebugInfoDialog.setCancelableCommand(command);
        collectingDebugInfoDialog.setTargetFragment(this, RequestCode.COLLECT_DEBUG_INFO.id());
        // Added with commitAllowingStateLoss, so showing it does not fail if the activity has
        // already saved its state; the tag is what dismissCollectingDebugInfoDialog looks for.
        getFragmentManager().beginTransaction().add(collectingDebugInfoDialog, "collecting_debug_info").commitAllowingStateLoss();
    }

    void dismissCollectingDebugInfoDialog() {
        Fragment fragment = getFragmentManager().findFragmentByTag("collecting_debug_info");
        // The dialog may already be gone, so a missing tag is simply ignored.
        if (fragment != null) {
            ((CollectingDebugInfoDialog) fragment).dismissAllowingStateLoss();
        }
    }

    private void sendWithDebugFile(File file) {
        // The file is stored before the base send so that getAttachmentsEditor, which reads this
        // field, includes it from then on.
        debugInfoFile = file;
        super.sendMessage();
    }

    @Override
    protected void onMessageSent(SendMessageParams params) {
        super.onMessageSent(params);
        // Only a send that carried a debug file reports it back to the DataManager.
        if (debugInfoFile != null) {
            dataManager.onDebugDataSent(debugInfoFile);
        }
    }

    private void setBodyText(String text) {
        // Stored together with the view text so that validation compares against exactly what was
        // prefilled.
        this.fillText = text;
        bodyView.setText(text);
    }

    /**
     * Routes debug collection through the access processor, which hands the event the DataManager
     * and its owning fragment.
     */
    public static class CollectDebugInfoEvent extends FragmentAccessEvent<FeedbackFragment, DataManager.MakeDebugDataListener> {

        private static final long serialVersionUID = -5773375673802394317L;

        protected CollectDebugInfoEvent(FeedbackFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The event itself is passed to makeDebugData, and the returned command lets the
            // progress dialog cancel collection.
            Cancelable command = getDataManagerOrThrow().makeDebugData(this);
            getOwnerOrThrow().showScaleProgressDialog(command);
        }

        @Override
        protected DataManager.MakeDebugDataListener getCallHandler(final FeedbackFragment fragment) {
            return new DataManager.MakeDebugDataListener() {
                @Override
                public void onDebugDataReady(File file) {
                    // Sends first and then closes the progress dialog, so the dialog stays up
                    // until the send has begun.
                    fragment.sendWithDebugFile(file);
                    fragment.dismissCollectingDebugInfoDialog();
                }

                @Override
                public void onError() {
                    // On failure only the dialog is closed: nothing is sent and debugInfoFile
                    // keeps its earlier value.
                    fragment.dismissCollectingDebugInfoDialog();
                }
            };
        }
    }

    /**
     * Builds the diagnostics body in the background and delivers it to the fragment through
     * onComplete.
     */
    private static class FillMessageTask extends AsyncTaskDetachable<Void, Void, String, FeedbackFragment> {

        private static final long serialVersionUID = -5146259292804308219L;

        public FillMessageTask(FeedbackFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Registered with the access processor so the task is detached along with the
            // fragment.
            getFragment().getAccessProcessor().registerDetachable(this, new SingleDetach.True());
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on the worker thread; the fragment's string and system-service lookups happen
            // there.
            return getFragment().isAccessibilityTouchExplorationEnabled();
        }

        @Override
        protected void onComplete(FeedbackFragment fragment, String preset) {
            // The preset text goes through setBodyText so the view and fillText stay in step.
            fragment.setBodyText(preset);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Cancels without interrupting the worker, so a running body build finishes but its
            // result is not delivered.
            cancel(false);
        }
    }
}
