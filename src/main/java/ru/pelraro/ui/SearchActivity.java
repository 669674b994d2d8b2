/*
 * Search screen that hosts one SearchMailsFragment. It relays intents, activity results, the
 * picked date period, back presses and snackbar requests to that fragment. The fragment is created
 * with the launching intent's extras only on first creation. After recreation, onAttachFragment
 * picks up the instance the framework restores. The toolbar animator and scroll delegate are built
 * lazily, and the delegate's scroll callbacks drive that animator. Several listener callbacks are
 * empty or return fixed values.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Date;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.uikit.dialog.DatePeriodPickerDialog;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchActivity")
public class SearchActivity extends BaseMailActivity implements EditModeListener, MailsFragmentListener, SetTagInterface, ToolbarAnimatorFactory,
        ToolbarConfigurationResolver, DatePeriodPickerDialog.DatePickerResultHandler,
        SnackbarUpdater {

    /**
     * Set in onCreate or onAttachFragment and null before either runs. Callers that forward to it
     * check for null first, apart from onBackPressed.
     */
    private SearchMailsFragment searchFragment;
    private ToolBarAnimator toolBarAnimator;
    /**
     * Package-private and created on first request by getInnerScrollListenerDelegate.
     */
    ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    /**
     * Built on every creation, recreation included, and returned unchanged by
     * getToolbarConfiguration.
     */
    private ThemeToolbarConfiguration mToolbarConfiguration;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying "extra_undo" reach the fragment; others stop at the base class.
        if (intent.hasExtra("extra_undo")) {
            final SearchMailsFragment fragment = searchFragment;
            if (fragment != null) {
                fragment.handleIntent(intent);
            }
        }
    }

    @Override
    public int getPlaceholderId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.search_mails);
        mToolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).create();
        // On recreation the framework restores the fragment itself, so adding a new one here would
        // create a second instance.
        if (savedInstanceState == null) {
            searchFragment = new SearchMailsFragment();
            Bundle arguments = buildFragmentArguments();
            searchFragment.setArguments(arguments);
            replaceFragment(com.my.mail.R.id.fragment_container, searchFragment);
        }
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onRequestResult(requestCode, resultCode, data);
        // Forwarded after base handling whatever the request or result code; data is passed as is,
        // even when null.
        forwardIntentToFragment(data);
    }

    private void forwardIntentToFragment(Intent intent) {
        if (searchFragment != null) {
            searchFragment.handleIntent(intent);
        }
    }

    /**
     * Copies every launching extra, so the fragment sees the same keys the activity was started
     * with. It gets an empty Bundle when there are none.
     */
    private Bundle buildFragmentArguments() {
        Bundle args = new Bundle();
        if(getIntent() != null && getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        return args;
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // This keeps the field pointing at the live fragment after recreation.
        if (fragment instanceof SearchMailsFragment) {
            searchFragment = (SearchMailsFragment) fragment;
        }
    }

    @Override
    public void onPlaceholderAction() {

    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the default behaviour runs only when it returns false.
        if (!searchFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder cancelledFolder) {
        // Cancelling login to a folder closes the search screen.
        finish();
    }

    @Override
    public void handleGetMessageEvent(MailViewFragment.GetMessageEvent event) {
        // The second argument is null on this path.
        openMessageEvent(event, null);
    }

    @Override
    public void setTag(String tag) {
        // The tag is stored only if the layout has a toolbar view.
        View toolbar = findViewById(com.my.mail.R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTag(tag);
        }
    }

    @Override
    public void openMessage(MailViewFragment.GetMessageEvent event) {
        handleGetMessageEvent(event);
    }

    /**
     * The menu differs in and out of edit mode.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
        invalidateOptionsMenu();
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public void onQueryChanged(String newQueryString) {
        //not used
    }

    @Override
    public int getToolbarMinHeight() {
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
    }

    @Override
    public boolean useArrowAsNavIcon() {
        // The extra is read under this exact key spelling and defaults to false when absent.
        return getIntent().getBooleanExtra("exta_use_arrow_as_nav_icon", false);
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        // The auto-hide setting is read only when the animator is first created, so a later change
        // takes effect only on a new activity instance.
        if (toolBarAnimator == null) {
            final View contentView = findViewById(com.my.mail.R.id.fragment_container);
            final View toolbarView = findViewById(com.my.mail.R.id.toolbar_layout);
            toolBarAnimator = ToolBarAnimatorImpl.create(contentView, toolbarView, BaseSettingsActivity.isToolbarAutoHideEnabled(this));
            toolBarAnimator.addViewAction(new ToolbarLayoutAction(toolbarView));
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            // The delegate is created once and reused on later calls.
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public void onDatePeriodSelected(Date dateFrom, Date dateTo) {
        if (searchFragment != null) {
            searchFragment.onDatePeriodSelected(dateFrom, dateTo);
        }
    }

    @Override
    public void setToolbarVisible(boolean isShown) {
        // Only a request to show is acted on; false is ignored.
        if (isShown) {
            getToolBarAnimator().setToolbarVisibility(true, false);
        }
    }

    @Override
    public boolean isDuplicate(SnackbarParams params) {
        if (searchFragment != null) {
            searchFragment.showSnackbar(params);
            return true;
        }
        return false;
    }

    @Override
    public void enqueue(SnackbarParams params) {
        // Without a fragment the params are dropped.
        if (searchFragment != null) {
            searchFragment.enqueueSnackbar(params);
        }
    }

    @Override
    public void update(SnackbarParams existingParams, SnackbarParams updatedParams) {
        if (searchFragment != null) {
            searchFragment.updateSnackbar(existingParams, updatedParams);
        }
    }

    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return mToolbarConfiguration;
    }

    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

        @Override
        public void onScrollVisibilityChanged(boolean isVisible) {
            // Uses the field directly, so getToolBarAnimator must already have created it. The
            // same flag is passed for both arguments.
            toolBarAnimator.setToolbarVisibility(isVisible, isVisible);
        }
    }
}
