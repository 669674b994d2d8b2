/*
 * Base mail editor activity that hosts one NewMailFragment in fragment_container and forwards
 * picker, snackbar and back-press calls to it, doing nothing when no fragment is attached. On a
 * first creation it sends CheckAccessEvent through the access fragment, which checks data access
 * and then adds the fragment from the overridable createNewMailFragment, using the open way read
 * from the intent. On recreation the fragment manager restores the fragment and no event runs. An
 * interstitial is attached for the send location; after sending, the activity shows it if ready or
 * finishes. Static helpers build intents that open each editor in its own task.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import java.util.Date;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WriteActivity")
public class WriteActivity extends AccessActivity implements DateTimePickerDialog.DateTimePickerObserver,
        InterstitialsFragment.OnResumeAppListener, NewMailFragment.OnSendCompleteListener,
        ToolbarManagerResolver, SnackbarUpdater {

    private static final Log LOG = Log.getLog(WriteActivity.class);
    /**
     * Built in initToolbar during onCreate and null before that.
     */
    private ToolbarManager toolbarManager;

    /**
     * Explicit-class intent carrying the new-task flags below.
     */
    public static Intent createIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        addNewTaskFlags(intent);
        return intent;
    }

    /**
     * The string resource is read as an activity name and resolved by the Navigator.
     */
    public static Intent createIntent(Context context, int stringRes) {
        return createIntent(context, context.getString(stringRes));
    }

    public static Intent createIntent(Context context, String activityName) {
        // The Navigator is found through the Locator service lookup and turns the name into an
        // intent.
        Intent intent = Locator.from(context).locate(Navigator.class).createIntent(activityName);
        addNewTaskFlags(intent);
        return intent;
    }

    public static void putWayToOpenNewEmail(Intent intent, WayToOpenNewEmail wayToOpenNewEmail) {
        // Stored as the enum name; getWayToOpenFromIntent reads it back, for example REPLY is
        // written as "REPLY".
        intent.putExtra("opened_from_extra", wayToOpenNewEmail.name());
    }

    private static void addNewTaskFlags(Intent intent) {
        // NEW_DOCUMENT together with MULTIPLE_TASK makes each launch start a separate task instead
        // of reusing an existing editor.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window background is set before the layout is inflated.
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setContentView(R.layout.activity_write_message);

        initToolbar();
        initStatusBar();

        // Only a first creation builds the fragment; after recreation the restored fragment is
        // kept, which avoids adding a second one.
        if(savedInstanceState == null) {
            AccessFragment fragment = getAccessFragment();
            fragment.getAccessProcessor().process(new CheckAccessEvent(fragment));
        }

        // Attached on every creation so onSendComplete can look up the interstitial fragment.
        InterstitialsFragment.attach(
                this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SEND)), false);

        // Logged last; getSendMessageType reads the fragment, and if none is attached yet the type
        // is "unknown".
        MailAppDependencies.analytics(this).editMessageViewInfo(
                getLaunchSource(),
                getLaunchAction(),
                isLaunchFromPushSmartReplyChoice(),
                getLaunchCategory(),
                getLaunchExtra(),
                getSendMessageType());
    }

    /*
     * How the editor was opened, as the view analytics takes it: from a notification, with a
     * reply typed in the notification, with smart replies, with a staged smart reply.
     */
    private boolean getLaunchSource() {
        return isLaunchFromPush();
    }

    private boolean getLaunchAction() {
        // False when the activity has no intent.
        return getIntent() != null && isReplyInput(getIntent());
    }

    private boolean getLaunchCategory() {
        return hasSmartReplies();
    }

    private boolean getLaunchExtra() {
        return hasStageSmartReply();
    }

    private void askPermissions(List<Permission> permissions, RequestCode requestCode) {
        // Permission objects are mapped to names for the system request; the result is reported
        // with the given request code's id.
        androidx.core.app.ActivityCompat.requestPermissions(this, Permission.permissionsToNames(this, permissions), requestCode.id());
    }

    private androidx.fragment.app.Fragment getFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String getSendMessageType() {
        NewMailFragment currentNewMailFragment = getCurrentNewMailFragment();
        // Falls back to "unknown" when no fragment sits in the container.
        return currentNewMailFragment != null ?
                currentNewMailFragment.getMessageSendingType().getAnalyticsName() :
                "unknown";
    }

    private void initToolbar() {
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeToolbarConfiguration configuration =
                new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();

        // The manager is kept for getToolbarManager, which fragments call through
        // ToolbarManagerResolver.
        toolbarManager = new ToolbarManagerFactory()
                .createLeelooToolbarManager(this, configuration, toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Zero elevation, with the separate shadow view below taking its place as the
        // configuration decides.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeAsUpIndicator(configuration.getUpIcon());

        View actionBarShadow = findViewById(R.id.action_bar_shadow);
        // The shadow visibility comes from the theme configuration, not from a fixed value.
        actionBarShadow.setVisibility(configuration.getShadowVisibility());
    }

    private void initStatusBar() {
        StatusBarConfigurator.applyDefault(this);
    }

    /**
     * Default editor for WriteActivity itself; subclasses override this to choose their fragment,
     * and it is called only from CheckAccessEvent.
     */
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail way) {
        return NewMailFragment.newInstance(way);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    public void onBackPressed() {
        NewMailFragment newMailFragment = getCurrentNewMailFragment();
        // The fragment gets the first chance; the default back action runs only if it returns
        // false or no added fragment exists.
        if (newMailFragment != null && newMailFragment.isAdded()) {
            if (!newMailFragment.handleBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPermissionsRequired(List<Permission> permissions) {
        // The same request code is used whatever permissions are listed.
        askPermissions(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder currentFolder) {
        // Cancelling the folder login closes the editor.
        finish();
    }

    @Override
    public void onResumeApp() {
        // Returning from the interstitial closes the editor.
        finish();
    }

    @Override
    public void onSendComplete() {
        InterstitialsFragment interstitialsFragment = (InterstitialsFragment) getFragmentByTag("INTERSTITIAL");
        // If the interstitial is missing, not added or not ready, the editor closes at once; when
        // it is shown, onResumeApp closes it later.
        if (interstitialsFragment != null && interstitialsFragment.isAdded()) {
            if (!interstitialsFragment.showIfReady()) {
                finish();
            }
        } else {
            finish();
        }
    }

    private NewMailFragment getCurrentNewMailFragment() {
        // The editor fragment is found by container id, so the cast fails if another fragment type
        // is placed there.
        return (NewMailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void onDateTimeSelected(Date date, Date timeNew, String dateSend) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        // Picker results are dropped when no editor fragment is attached.
        if (writeMailFragment != null) {
            writeMailFragment.onDateTimeSelected(date, timeNew, dateSend);
        }
    }

    @Override
    public void onDateTimePickerCancelled(String tag) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        if (writeMailFragment != null) {
            writeMailFragment.onDateTimePickerCancelled(tag);
        }
    }

    @Override
    public void onDateTimePickerDismissed(String tag) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        if (writeMailFragment != null) {
            writeMailFragment.onDateTimePickerDismissed(tag);
        }
    }

    @Override
    public boolean isDuplicate(SnackbarParams params) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        // With no fragment, nothing counts as a duplicate.
        if (writeMailFragment != null) {
            return writeMailFragment.isDuplicate(params);
        } else {
            return false;
        }
    }

    @Override
    public void enqueue(SnackbarParams params) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        if (writeMailFragment != null) {
            // Snackbars are silently dropped without an editor fragment.
            writeMailFragment.enqueue(params);
        }
    }

    @Override
    public void update(SnackbarParams oldParams, SnackbarParams newParams) {
        NewMailFragment writeMailFragment = getCurrentNewMailFragment();
        if (writeMailFragment != null) {
            writeMailFragment.update(oldParams, newParams);
        }
    }

    private WayToOpenNewEmail getWayToOpenFromIntent() {
        Intent intent = getIntent();
        // Any missing or empty extra, or a name that from() maps to null, gives OTHER; for example
        // "REPLY" gives REPLY and "" gives OTHER.
        if (intent != null) {
            String way = intent.getStringExtra("opened_from_extra");
            if (TextUtils.isEmpty(way)) {
                return WayToOpenNewEmail.OTHER;
            } else {
                WayToOpenNewEmail openNewEmail = WayToOpenNewEmail.from(way);
                return openNewEmail == null ? WayToOpenNewEmail.OTHER : openNewEmail;
            }
        }
        return WayToOpenNewEmail.OTHER;
    }

    /**
     * Access event that builds and attaches the editor fragment once data access is confirmed.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 4707381100629329795L;

        protected CheckAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder dataManagerAccessor) throws AccessibilityException {
            // If this throws, no fragment is added and onEventComplete is not reached.
            getDataManagerOrThrow().checkAccessibility();
            // The owner fragment's activity is assumed to be a WriteActivity.
            WriteActivity activity = (WriteActivity) getOwnerOrThrow().getActivity();
            // The overridable hook gets the way parsed from the intent, so subclasses decide the
            // fragment type.
            NewMailFragment fragment = activity.createNewMailFragment(activity.getWayToOpenFromIntent());
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, "write_fragment")
                    .commitAllowingStateLoss();
            // Runs the add right away so getCurrentNewMailFragment can find the fragment before
            // the event reports completion.
            activity.getSupportFragmentManager().executePendingTransactions();
            onEventComplete();
        }

        @Override
        protected EmptyCallHandler getCallHandler(AccessFragment owner) {
            // No callback work is needed after the event, so an empty handler is returned.
            return new EmptyCallHandler();
        }
    }
}
