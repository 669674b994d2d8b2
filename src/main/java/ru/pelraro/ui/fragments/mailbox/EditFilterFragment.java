/*
 * Fills the filter form and sends it to the data manager. The form starts from the arguments and a
 * default folder, and a loaded filter then overwrites it through onFilterLoaded. The folder
 * picker's answer arrives in onActivityResult. Save packs the form into FilterParameters and runs
 * a create or an update event. That event's listener calls onSaved, which closes the screen with a
 * result, or onSaveFailed, which only shows a toast.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.GetFilterEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The editor of a mail filter, opened by the add and edit filter actions: its senders (the
 * "from_emails" given, or those of the filter "filter_id"), the folder it moves to and whether it
 * marks as read. Save creates the filter (DataManager.createFilter) or changes it
 * (DataManager.updateFilter); a change is returned under "updated_filter_id". The screen is the
 * filter's view (FilterFragment) with its fields open to change.
 */
@LogConfig(logLevel = Level.D, logTag = "EditFilterFragment")
public class EditFilterFragment extends FilterFragment {
    /**
     * The destination folder id that save sends; only setMoveFolder writes it, and that method
     * sets the folder view's text along with it.
     */
    private long moveFolderId;

    /**
     * Copies the three extras into arguments so they survive the fragment being recreated. A
     * missing filter_id stays null, which makes this a new filter: the new-filter menu is shown,
     * nothing is loaded, and save creates the filter.
     */
    public static EditFilterFragment newInstance(Intent intent) {
        EditFilterFragment fragment = new EditFilterFragment();
        Bundle args = new Bundle();
        args.putString("filter_id", intent.getStringExtra("filter_id"));
        args.putString("account_name", intent.getStringExtra("account_name"));
        args.putStringArray("from_emails", intent.getStringArrayExtra("from_emails"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateFilter(inflater, container);
        folderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog answers this fragment under MOVE_TO_FOLDER, which onActivityResult
                // picks up. Allowing state loss lets the tap work even after the state has been
                // saved.
                FolderSelectDialog dialog = FoldersDialog.newInstance(getAccountName(), R.string.filter);
                dialog.setTarget(EditFilterFragment.this, RequestCode.MOVE_TO_FOLDER);
                getFragmentManager().beginTransaction().add(dialog, "select_folder_dialog").commitAllowingStateLoss();
            }
        });
        String[] froms = getArguments().getStringArray("from_emails");
        // Without from_emails the senders field starts empty.
        if (froms != null) {
            for (String from : froms) {
                fromView.addBubble(new EmailBubble(from));
            }
        }
        // Folder 0 with its display name is the starting choice until a folder is picked or the
        // filter loads.
        setMoveFolder(0L, MailBoxFolder.getName(getActivity(), 0L));
        // The filter is loaded again when the screen is made again: the views keep no bubbles.
        if (getFilterId() != null) {
            getAccessorComponent().executeEvent(new GetFilterEvent(this, getFilterId(), getAccountName()));
        }
        return rootView;
    }

    @Override
    protected int getToolbarMenu(ToolbarManager manager) {
        // No filter id means a new filter, so the menu for a new filter is shown; otherwise the
        // edit menu is shown.
        return getFilterId() == null ? manager.getConfiguration().getFilterNewMenu()
                : manager.getConfiguration().getFilterEditMenu();
    }

    @Override
    protected boolean onToolbarItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_action_save_filter) {
            save();
            return true;
        }
        // Other items return false so the caller can handle them.
        return false;
    }

    private void save() {
        // Each bubble token gives only its address; its display part is not kept.
        List<String> froms = new ArrayList<>();
        for (Rfc822Token token : fromView.getTokens()) {
            froms.add(token.getAddress());
        }
        // Only the senders, the folder and the read flag are set here; everything else in
        // FilterParameters is left to the builder.
        FilterParameters params = new FilterParameters.Builder()
                .withFroms(froms)
                .withMoveFolderId(moveFolderId)
                .withMarkAsRead(markAsReadCheckBox.isChecked())
                .build();
        // The outcome comes back later through the event's listener, not from this call.
        if (getFilterId() == null) {
            getAccessorComponent().executeEvent(new CreateFilterEvent(this, getAccountName(), params));
        } else {
            getAccessorComponent().executeEvent(new UpdateFilterEvent(this, getAccountName(), getFilterId(), params));
        }
    }

    private void setMoveFolder(long folderId, String name) {
        moveFolderId = folderId;
        folderView.setText(name);
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is taken, and a result without folder_id gives
        // folder 0. Anything else, other request codes included, goes to the base class.
        if (requestCode == RequestCode.MOVE_TO_FOLDER && resultCode == Activity.RESULT_OK && data != null) {
            setMoveFolder(data.getLongExtra("folder_id", 0L), data.getStringExtra("folder_name"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFilterLoaded(Filter filter) {
        bindFrom(filter);
        // Sets the folder id, its name and the read flag from the loaded filter, replacing the
        // defaults set in onCreateView.
        setMoveFolder(filter.getDestFolder(), filter.getDestFolderName(getActivity()));
        markAsReadCheckBox.setChecked(filter.isRead());
    }

    private void onSaved(FilterParameters params, String updatedFilterId) {
        // True when the parameters name no folders to apply the filter to; analytics receives this
        // as apply-to-all.
        boolean applyToAll = params.getApplyToFolders().isEmpty();
        Intent data = new Intent();
        // A null id means the filter was created, so the result carries no updated_filter_id.
        if (updatedFilterId == null) {
            MailAppDependencies.analytics(getContext()).saveFilter(params.isMarkAsRead(), applyToAll);
        } else {
            MailAppDependencies.analytics(getContext()).editUpdateFilter(params.isMarkAsRead(), applyToAll);
            data.putExtra("updated_filter_id", updatedFilterId);
        }
        // Both cases finish the activity with RESULT_OK and the intent built above.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void onSaveFailed(int messageId) {
        // The message is a string resource id, and the screen stays open so the user can try
        // again.
        Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
    }

    private String getFilterId() {
        return getArguments().getString("filter_id");
    }

    /**
     * Keeps the account and the parameters for the later call; getCallHandler turns the data
     * manager's callbacks into calls on the fragment it is given.
     */
    private static class CreateFilterEvent extends FragmentAccessEvent<EditFilterFragment, DataManager.CreateFilterListener> {
        private static final long serialVersionUID = 2465417012983571143L;

        private final String accountName;
        private final FilterParameters params;

        CreateFilterEvent(EditFilterFragment fragment, String accountName, FilterParameters params) {
            super(fragment);
            this.accountName = accountName;
            this.params = params;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().createFilter(accountName, accessCallBackHolder, params, this);
        }

        @Override
        protected DataManager.CreateFilterListener getCallHandler(final EditFilterFragment fragment) {
            return new DataManager.CreateFilterListener() {
                @Override
                public void onSuccess(String profile) {
                    fragment.onSaved(params, null);
                }

                @Override
                public void onSuccessForProfiles(List<String> profiles) {
                    fragment.onSaved(params, null);
                }

                @Override
                public void onError(String errorMessage) {
                    // Each failure maps to its own fixed string; the error text from the data
                    // manager is not shown.
                    fragment.onSaveFailed(R.string.filter_save_error);
                }

                @Override
                public void onLimitExceeded(String errorMessage) {
                    fragment.onSaveFailed(R.string.filter_limit_exceeded);
                }

                @Override
                public void onFilterExists(String error) {
                    fragment.onSaveFailed(R.string.filter_exists);
                }
            };
        }
    }

    private static class UpdateFilterEvent extends FragmentAccessEvent<EditFilterFragment, DataManager.UpdateFilterListener> {
        private static final long serialVersionUID = -3829462905843126625L;

        private final String accountName;
        private final String filterId;
        private final FilterParameters params;

        UpdateFilterEvent(EditFilterFragment fragment, String accountName, String filterId, FilterParameters params) {
            super(fragment);
            this.accountName = accountName;
            this.filterId = filterId;
            this.params = params;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The argument order differs from createFilter: the filter id comes first, and the
            // account name comes after the parameters.
            getDataManagerOrThrow().updateFilter(filterId, accessCallBackHolder, params, accountName, this);
        }

        @Override
        protected DataManager.UpdateFilterListener getCallHandler(final EditFilterFragment fragment) {
            return new DataManager.UpdateFilterListener() {
                @Override
                public void onSuccess(List<String> ids, String filterId) {
                    // The id passed on is the one the data manager reports, and it goes back to
                    // the caller as updated_filter_id.
                    fragment.onSaved(params, filterId);
                }

                @Override
                public void onError(List<String> ids, String filterId) {
                    fragment.onSaveFailed(R.string.filter_save_error);
                }
            };
        }
    }
}
