/*
 * Shows one mail filter read-only: senders as bubbles in a disabled field, the destination folder
 * name, and the mark-as-read box. On first creation it asks for the filter by the id and account
 * in its arguments. onFilterLoaded then stores it, updates the stored id and binds the views. On
 * re-creation it restores the serialized filter from saved state instead of loading. The edit
 * toolbar item opens the editor for a result. A successful UPDATE_FILTER result reloads the filter
 * under the id the editor returns. The view fields must be found before any binding happens.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.GetFilterEvent;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FilterFragment")
public class FilterFragment extends AbstractAccessFragment implements GetFilterEvent.OnCompleteListener {
    /**
     * Protected and set in inflateFilter, so a subclass can supply its own layout as long as it
     * fills these three fields.
     */
    protected CompoundLetterView fromView;
    protected TextView folderView;
    protected CheckBox markAsReadCheckBox;
    /**
     * Null until a load completes or saved state holds a filter; it is written back to the saved
     * state.
     */
    private Filter filter;

    public static FilterFragment newInstance(Intent intent) {
        // The intent extras are copied into the fragment arguments under the same keys the rest of
        // the class reads.
        return newInstance(
                intent.getStringExtra("filter_id"),
                intent.getStringExtra("account_name")
        );
    }

    public static FilterFragment newInstance(String filterId, String accountName) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString("filter_id", filterId);
        args.putString("account_name", accountName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateFilter(inflater, container);
        // The sender field is display-only: its icon is hidden and it gets no list adapter.
        fromView.findViewById(R.id.users_icon).setVisibility(View.INVISIBLE);
        fromView.setAdapter((ListAdapter) null);
        // Runs after the fields are found, because binding a restored filter writes into them.
        restoreState(savedInstanceState);
        return rootView;
    }

    /** The filter's screen with its toolbar; its fields are found. */
    protected View inflateFilter(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.filter, container, false);
        initToolbar(rootView);
        fromView = (CompoundLetterView) rootView.findViewById(R.id.from);
        folderView = (TextView) rootView.findViewById(R.id.folder);
        markAsReadCheckBox = (CheckBox) rootView.findViewById(R.id.mark_as_read);
        return rootView;
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold; a cancelled edit or a result without data leaves the shown filter
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.UPDATE_FILTER && data != null) {
            // The editor may return a different id; onFilterLoaded later stores the loaded
            // filter's id in the arguments, so edits and saves use it.
            String newFilterId = data.getStringExtra("updated_filter_id");
            String accountName = getAccountName();
            getAccessorComponent().executeEvent(new GetFilterEvent(this, newFilterId, accountName));
        }
    }

    private void initToolbar(View rootView) {
        View shadowView = rootView.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.filter);

        ToolbarManager manager = new ToolbarConfigurator().setupToolbarWithView(getActivity(), toolbar, shadowView);
        toolbar.setNavigationIcon(manager.getConfiguration().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Menu resource is chosen through an overridable method so subclasses can show a different
        // toolbar menu.
        toolbar.inflateMenu(getToolbarMenu(manager));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onToolbarItemClick(item);
            }
        });
    }

    protected int getToolbarMenu(ToolbarManager manager) {
        return manager.getConfiguration().getFilterViewMenu();
    }

    protected boolean onToolbarItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_action_filter_edit) {
            // Reads the id from the arguments, which onFilterLoaded keeps equal to the currently
            // shown filter.
            String filterId = getArguments().getString("filter_id");
            String accountName = getAccountName();
            Intent intent = Locator.from(FilterFragment.this.getContext()).locate(Navigator.class).intentFromResource(R.string.action_edit_filter);
            intent.putExtra("filter_id", filterId);
            intent.putExtra("account_name", accountName);
            startActivityForResult(intent, RequestCode.UPDATE_FILTER);
            return true;
        }
        return false;
    }

    private void restoreState(Bundle state) {
        // No saved state means first creation, so the filter is requested asynchronously and bound
        // in onFilterLoaded.
        if (state == null) {
            String filterId = getArguments().getString("filter_id");
            String accountName = getAccountName();
            getAccessorComponent().executeEvent(new GetFilterEvent(this, filterId, accountName));
        } else {
            filter = (Filter) state.getSerializable("state_filter");
            // If state was saved before any load finished, the stored filter is null; then nothing
            // is bound and no load is requested here.
            if (filter != null) {
                bindFilter(filter);
            }
        }
    }

    private void bindFilter(Filter filter) {
        bindFrom(filter);
        // Disabled after the bubbles are added, so the sender list cannot be edited on this
        // screen.
        fromView.setEnabled(false);
        folderView.setText(getDestinationName(filter));
        markAsReadCheckBox.setChecked(filter.isRead());
    }

    private String getDestinationName(Filter filter) {
        String accountName = getAccountName();
        MailboxProfile mailboxProfile = new MailboxProfile(accountName);
        boolean metaFeature = ThreadPreferenceActivity.isMetaOrToMyselfEnabled(getActivity(), mailboxProfile);
        // A meta destination is shown only when the meta or to-myself feature is on for this
        // account; otherwise the name for folder id 0 is shown instead.
        if (MailBoxFolder.isMetaFolder(filter.getDestFolder()) && !metaFeature) {
            return MailBoxFolder.getName(getActivity(), 0L);
        } else return filter.getDestFolderName(getActivity());
    }

    protected void bindFrom(Filter filter) {
        fromView.clearBubbles();
        // Only conditions that are sender conditions become bubbles; any other condition in the
        // list is skipped.
        for (FilterCondition to : filter.getFrom()) {
            if (to.isFrom()) {
                fromView.addBubble(new EmailBubble(to.getValue()));
            }
        }
    }

    protected String getAccountName() {
        return getArguments().getString("account_name");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null if no filter has been loaded yet.
        outState.putSerializable("state_filter", filter);
    }

    @Override
    public void onFilterLoaded(Filter filter) {
        this.filter = filter;
        // Keeps the arguments in step with the loaded filter so the edit action and later reloads
        // use its id.
        getArguments().putString("filter_id", filter.getId());
        bindFilter(filter);
    }
}
