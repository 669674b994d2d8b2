/*
 * Lists the current account's mail filters with edit, delete and info actions per row, and an add
 * action in the toolbar. Creation reads the account, gets the shared data manager and requests an
 * expedited manual sync. Building the view fills the adapter from the data manager. If that list
 * is empty, it shows a progress dialog and starts a load. A resource observer registered with the
 * data manager refills the list when filter data changes, and is unregistered when the view is
 * destroyed. Each resume fires a refresh event. A confirmed deletion from the dialog triggers a
 * reload and an analytics event.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.FilterActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DeleteFilterDialog;
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FiltersSettingsFragment")
public class FiltersSettingsFragment extends AbstractAccessFragment {
    private ListView listView;
    private View emptyView;
    private CommonDataManager dataManager;
    private FiltersSettingsAdapter adapter;
    private String accountName;

    /**
     * Watches the filter content type; registered in onCreateView and removed in onDestroyView so
     * it never outlives the view.
     */
    private ResourceObserver observer = new FiltersObserver(Filter.CONTENT_TYPE);
    private ProgressDialog progressDialog;
    private View.OnClickListener onEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter is expected to put the row's Filter in the clicked view's tag.
            Filter filter = (Filter) v.getTag();

            Intent intent = Locator.from(getContext()).locate(Navigator.class).intentFromResource(R.string.action_edit_filter);

            intent.putExtra("filter_id", filter.getId());
            intent.putExtra("account_name", accountName);
            startActivity(intent);
        }
    };
    private View.OnClickListener onInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The info listener reads the filter from the child view filter_info, not from the
            // clicked view itself.
            View filterOptions = v.findViewById(R.id.filter_info);
            Filter filter = (Filter) filterOptions.getTag();
            openFilter(filter);
        }
    };
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Filter filter = (Filter) v.getTag();
            // The dialog takes ids as strings, so the single id is converted and wrapped in a
            // one-element array.
            DeleteFilterDialog dialog = DeleteFilterDialog.newInstance(accountName, new String[]{String.valueOf(filter.getId())});
            // Targets this fragment with DELETE_FILTER so the dialog's outcome reaches
            // onActivityResult here.
            dialog.setTarget(FiltersSettingsFragment.this, RequestCode.DELETE_FILTER);
            // commitAllowingStateLoss lets the dialog be added even after state was saved, at the
            // cost that it may not be restored.
            getFragmentManager().beginTransaction()
                    .add(dialog, "DeleteFilterDialog")
                    .commitAllowingStateLoss();
        }
    };

    public static FiltersSettingsFragment newInstance(String accountName) {
        FiltersSettingsFragment fragment = new FiltersSettingsFragment();
        Bundle args = new Bundle();
        args.putString("account_name", accountName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountName = getArguments().getString("account_name");
        dataManager = CommonDataManager.from(getActivity());
        // Created once per fragment; it is shown only when the first list read is empty.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.progress_load_filters));
        // Runs on every creation, including re-creation.
        requestAccountSync();
    }

    private void requestAccountSync() {
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        // Without a profile no sync is requested.
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            // The manual and expedited flags ask the sync framework to run this sync right away;
            // the authority is the contacts provider's.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            dataManager.requestSync(account, ContactsProvider.CONTACTS_AUTHORITY, extras);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hideProgress also runs so the dialog does not stay on screen after the view is gone.
        dataManager.unregisterObserver(observer);
        hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.filters_settings, null);
        initToolbar(rootView);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.empty);
        adapter = new FiltersSettingsAdapter(getActivity());
        // Controls whether the adapter shows meta folder names, following the account's meta or
        // to-myself setting.
        boolean metaFeatureEnabled = ThreadPreferenceActivity.isMetaOrToMyselfEnabled(getActivity(), new MailboxProfile(accountName));
        adapter.setShowMetaFolderName(metaFeatureEnabled);
        adapter.setItemClickListener(onInfoClickListener);
        adapter.setEditListener(onEditClickListener);
        adapter.setDeleteListener(onDeleteClickListener);
        listView.setAdapter(adapter);
        List<Filter> filters = dataManager.getFilters(accountName);
        // An empty list looks the same whether nothing has loaded yet or the account has no
        // filters, so both cases show progress and start a load.
        if (filters.size() == 0) {
            progressDialog.show();
            loadFilters(accountName);
        } else {
            adapter.setFilters(filters);
            updateEmptyView();
        }
        // Registered after the first fill, so later changes reach the adapter through the
        // observer.
        dataManager.registerObserver(observer);
        return rootView;
    }

    private void initToolbar(View rootView) {
        View shadowView = rootView.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.filters);

        ToolbarManager manager = new ToolbarConfigurator().setupToolbarWithView(getActivity(), toolbar, shadowView);
        toolbar.setNavigationIcon(manager.getConfiguration().getNavigationIcon());
        toolbar.inflateMenu(manager.getConfiguration().getFiltersMenu());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbar_action_new_filter) {
                    Intent intent = Locator.locate(getContext(), Navigator.class).intentFromResource(R.string.action_add_filter);
                    intent.putExtra("account_name", accountName);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    private void updateEmptyView() {
        // Setting the empty view lets the list show it whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    private void openFilter(Filter filter) {
        // Opens the filter screen by class, while edit and add use intents from the navigator.
        Intent openFilterIntent = new Intent(getActivity(), FilterActivity.class);
        openFilterIntent.putExtra("filter_id", filter.getId());
        openFilterIntent.putExtra("account_name", accountName);
        startActivity(openFilterIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the data is refreshed each time the screen
        // returns.
        refreshFilters();
    }

    private void refreshFilters() {
        getAccessorComponent().executeEvent(new RefreshFiltersEvent(this));
    }

    private void loadFilters(String accountName) {
        getAccessorComponent().executeEvent(new GetFiltersEvent(this, accountName));
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a confirmed deletion is handled; every other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.DELETE_FILTER) {
            onFilterDeleted2();
        }
    }

    private void onFilterDeleted2() {
        // Reloads the list after a deletion, and the completion callback hides the progress dialog
        // if it is showing.
        loadFilters(accountName);
        MailAppDependencies.analytics(getContext()).onFilterDeleted();
    }

    private class FiltersObserver extends ResourceObserver {

        public FiltersObserver(String... parameters) {
            super(parameters);
        }

        /**
         * Re-reads the account's filters from the data manager on each change, then updates the
         * empty view and hides any progress dialog.
         */
        @Override
        public void onChanged() {
            adapter.setFilters(dataManager.getFilters(accountName));
            updateEmptyView();
            hideProgress();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled exactly like a change.
            onChanged();
        }
    }

    /**
     * Refresh request whose completion is ignored through an empty listener. The account name is
     * read from the owning fragment's arguments when the event runs, not when it is created.
     */
    private static class RefreshFiltersEvent extends FragmentAccessEvent<FiltersSettingsFragment, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = 8972854634705380026L;

        protected RefreshFiltersEvent(FiltersSettingsFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            Bundle arguments = getOwnerOrThrow().getArguments();
            getDataManagerOrThrow().loadFilters(accessCallBackHolder, arguments.getString("account_name"), this);
        }

        @Override
        public boolean onCancelled() {
            return false;
        }

        @Override
        protected DataManager.OnCompleteListener getCallHandler(FiltersSettingsFragment fragment) {
            return new EmptyCompleteListener();
        }
    }

    /**
     * Load request whose completion fills the adapter and hides progress, the same steps the
     * observer takes on a change.
     */
    private static class GetFiltersEvent extends ru.pelraro.logic.content.GetFiltersEvent<FiltersSettingsFragment> {

        private static final long serialVersionUID = -546199459996981090L;

        protected GetFiltersEvent(FiltersSettingsFragment caller, String accountName) {
            super(caller, accountName);
        }

        @Override
        protected void onFiltersLoadingCompleted(FiltersSettingsFragment fragment, List<Filter> filters) {
            fragment.adapter.setFilters(filters);
            fragment.updateEmptyView();
            fragment.hideProgress();
        }
    }
}
