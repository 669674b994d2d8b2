/*
 * Defines the actions a plate can trigger, each a PlatePendingAction subclass whose execute
 * receives the hosting activity and the plate. The simple actions open a store page, the feedback
 * screen or a testing page, enable threads, request a permission or start adding an account, and
 * CombineAction runs several actions in order. CustomPlateAction resolves the primary, secondary
 * or close button from the plate's custom info and hands it to an executor. That executor launches
 * the button's intent, runs its payload action or navigates to its link. If the plate carries
 * statistics, a statistics command runs first, and its completion updates the plates before the
 * button is executed through the application context.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@LogConfig(logLevel = Level.D, logTag = "PlatePendingAction")
public abstract class PlatePendingAction {

    /**
     * Shared by the nested classes; in the shown code only AddMailBox writes to it, tracing how
     * its account bundle is built.
     */
    public static final Log log = Log.getLog(PlatePendingAction.class);

    /**
     * Receives the activity to launch from and the plate, whose statistics and custom info some
     * actions read.
     */
    public abstract void execute(FragmentActivity activity, Plate plate);

    /**
     * Has an empty body, for places that need an action object that runs nothing.
     */
    public static class Stub extends PlatePendingAction {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            //do nothing
        }
    }

    /**
     * Runs nothing itself; CustomPlateClose extends it and adds statistics reporting.
     */
    public static class DefaultClose extends PlatePendingAction {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            //do nothing
        }
    }

    public static class CustomPlateClose extends DefaultClose {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            // After the base close, sends a closed event built from the plate's statistics.
            CommonDataManager.from(activity).plateActions().withStatistics(plate.getStatistics()).closed().send();
        }
    }

    public static class RequestPermissions extends PlatePendingAction {

        private final Permission permission;

        public RequestPermissions(Permission permission) {
            this.permission = permission;
        }

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            MailsFragment.ActivityPermissionDelegate delegate = new MailsFragment.ActivityPermissionDelegate(activity);
            // A new delegate is built on every call and asked for the stored permission with
            // request code 0.
            delegate.requestPermission(permission, 0);
        }
    }

    public static class OpenMarket extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            // The settings hook is called before the store intent is built for the package name
            // read from resources.
            BaseSettingsActivity.onOpenMarket(activity);
            String packageName = activity.getString(R.string.package_name);
            activity.startActivity(new PlayMarketIntentCreator(activity).createForPackage(packageName));
        }

    }

    public static class OpenFeedback extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            // The navigator builds the feedback intent from a string resource, and the DEFAULT
            // category is added before it is started.
            activity.startActivity(Locator.from(activity).locate(Navigator.class).createIntent(R.string.action_feedback)
                    .addCategory("android.intent.category.DEFAULT"));
        }

    }

    public static class TryBeta extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            openTestingPage(activity);
        }

        private void openTestingPage(FragmentActivity activity) {
            // The testing URL is the fixed prefix followed by this app's package name, opened in a
            // custom tab.
            String betaUrl = "https://play.google.com/apps/testing/" + activity.getPackageName();
            new CustomTab(betaUrl).open(activity);
        }

    }

    public static class EnableThreads extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            ThreadPreferenceActivity.enableThreads(activity.getApplicationContext());
        }
    }

    public static class AddMailBox extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            addMailboxAccount(activity);
        }

        private void addMailboxAccount(FragmentActivity activity) {
            // The bundle can be null when more than one free account is found, and it is passed to
            // addAccount as it is.
            Bundle bundle = buildAccountBundle(activity);
            MailApplication app = (MailApplication) activity.getApplicationContext();
            app.getAccountManagerWrapper().addAccount("com.my.mail", "ru.pelraro",
                    null, bundle, activity,
                    null, null);
        }

        private Bundle buildAccountBundle(Context context) {
            Set<String> freeAccounts = PlateShowRuleProvider.getFreeEmailAccounts(context);
            log.d("freeEmailAccounts : " + Arrays.toString(freeAccounts.toArray()));
            HashSet<String> filtered = new HashSet<>(freeAccounts);
            log.d("filtered : " + Arrays.toString(filtered.toArray()));
            // Exactly one account gives a bundle with that login prefilled and its detected type
            // and service. No accounts give a bundle that skips the service chooser, with the
            // default type and the OTHER service. Two or more leave the bundle null. For example,
            // {a@x} gives the prefilled bundle, {} gives the chooser-skipping bundle, and {a@x,
            // b@y} gives null.
            final boolean criteriaOk = filtered.size() == 1;
            log.d("main criteria is ok : " + criteriaOk);
            Bundle bundle = null;
            if (criteriaOk) {
                bundle = new Bundle();
                String emailToAdd = filtered.iterator().next();
                bundle.putString("add_account_login", emailToAdd);
                bundle.putBoolean("is_login_existing_account", false);
                bundle.putString("mailru_accountType",
                        Authenticator.getAccountType(emailToAdd, null, ConfigurationRepository.from(context).getConfiguration().getAuthConfig()).toString());
                bundle.putString("EMAIL_SERVICE_TYPE",
                        EmailServiceResources.MailServiceResources.fromAccount(emailToAdd).getService());
            } else if (filtered.size() == 0) {
                bundle = new Bundle();
                bundle.putBoolean("skip_service_chooser", true);
                bundle.putString("mailru_accountType",
                        Authenticator.Type.DEFAULT.toString());
                bundle.putString("EMAIL_SERVICE_TYPE",
                        EmailServiceResources.MailServiceResources.OTHER.getService());
            }
            log.d("Bundle : " + bundle);
            return bundle;
        }

    }

    public static class AddGoogle extends PayloadActionBase {

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            super.execute(activity, plate);
            addGoogleAccount(activity);
        }

        private void addGoogleAccount(FragmentActivity activity) {
            Bundle bundle = new Bundle();
            final Set<String> addableAccounts = PlateShowRuleProvider.getAddableGoogleAccounts(activity);
            // The login is prefilled only when exactly one addable account exists; otherwise the
            // bundle still sets the OAUTH type and the GOOGLE service but carries no login.
            if (addableAccounts.size() == 1) {
                String googleLogin = addableAccounts.iterator().next();
                bundle.putString("add_account_login", googleLogin);
                bundle.putBoolean("is_login_existing_account", false);
            }
            bundle.putString("mailru_accountType", Authenticator.Type.OAUTH.toString());
            bundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.GOOGLE.getService());
            MailApplication app = (MailApplication) activity.getApplicationContext();
            app.getAccountManagerWrapper().addAccount("com.my.mail", "ru.pelraro",
                    null, bundle, activity,
                    null, null);
        }
    }

    public static class CustomPlateAction extends PlatePendingAction {

        /**
         * Picks which custom button of a plate an action applies to; a null result makes
         * CustomPlateAction do nothing.
         */
        public interface ActionResolver {
            CustomPlateInfo.Button resolveButton(Plate plate);
        }

        /**
         * Carries out one resolved button. The button's intent comes first, then the payload's own
         * action, then its link, and nothing runs until a context executor has been set.
         */
        private static class CustomPlateButtonActionExecutor {

            private final FragmentActivity activity;
            private final Plate plate;
            private final CustomPlateInfo.Button button;
            /**
             * Read once at construction; true only when the payload, its link and the link's
             * appendGet flag are all present and set.
             */
            private final boolean appendGetParams;
            private final Context appContext;
            /**
             * Decides whether launches go through the activity or the application context;
             * CustomPlateAction sets it before calling execute.
             */
            private ContextExecutor contextExecutor;

            CustomPlateButtonActionExecutor(FragmentActivity activity, Plate plate, CustomPlateInfo.Button button) {
                this.activity = activity;
                this.plate = plate;
                this.button = button;
                this.appendGetParams = this.button.getPayload() != null
                        && this.button.getPayload().getLink() != null
                        && this.button.getPayload().getLink().getAppendGet();
                this.appContext = activity.getApplicationContext();
            }

            void setContextExecutor(ContextExecutor contextExecutor) {
                this.contextExecutor = contextExecutor;
            }

            void execute() {
                Intent intent = buildIntent();
                // Without a context executor nothing runs, not even a payload action that would
                // not use it.
                if (contextExecutor != null) {
                    if (intent != null) {
                        dispatchIntent(intent);
                    } else if (findPayloadAction() != null) {
                        // The payload action receives the plate first and the activity second.
                        findPayloadAction().execute(plate, activity);
                    } else if (button.getPayload() != null && button.getPayload().getLink() != null) {
                        // The link is passed to the Navigator, and the resulting pending action is
                        // observed on the main thread and run through the context executor.
                        Locator.from(appContext)
                                .locate(Navigator.class)
                                .navigate(buildLinkUrl(button.getPayload().getLink()))
                                .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
                    }
                }
            }

            private void dispatchIntent(Intent intent) {
                // An intent that no activity resolves is not launched; it is reported to the
                // plate_intent asserter along with the intent's text.
                if (contextExecutor != null && canResolveIntent(intent)) {
                    contextExecutor.launch(intent);
                } else {
                    Assertions.selectAsserter(appContext, "plate_intent").fail("Wrong plate intent", Descriptions.forConstant(intent.toString()));
                }
            }

            private boolean canResolveIntent(Intent intent) {
                // Activities are queried with no flags; if the query fails, the empty default list
                // is used, so the intent counts as unresolvable.
                return !PackageManagerUtil.from(appContext)
                        .queryIntentActivities(intent, 0)
                        .withDefault(Collections.<ResolveInfo>emptyList())
                        .execute()
                        .isEmpty();
            }

            private CustomPlateButtonAction findPayloadAction() {
                if (button.getPayload() != null) {
                    return button.getPayload().getAction();
                }
                return null;
            }

            private String buildLinkUrl(CustomPlateInfo.ButtonPayload.Link link) {
                final Uri linkUri = Uri.parse(link.getUrl());
                // With appendGet off, the parsed URL is returned unchanged; with it on, tracking
                // parameters are merged in first.
                return (appendGetParams ? appendTrackingParams(linkUri, appContext) : linkUri).toString();
            }

            private Intent buildIntent() {
                if (button.getPayload() != null) {
                    CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = button.getPayload().getIntentInfo();
                    if (intentInfo != null) {
                        // Each intent field is applied only when it is non-empty, and the data URI
                        // gets tracking parameters under the same appendGet rule as links.
                        Intent intent = new Intent(intentInfo.getAction());
                        if (!TextUtils.isEmpty(intentInfo.getUri())) {
                            final Uri intentUri = Uri.parse(intentInfo.getUri());
                            intent.setData(appendGetParams ? appendTrackingParams(intentUri, appContext) : intentUri);
                        }
                        if (!TextUtils.isEmpty(intentInfo.getCategory())) {
                            intent.addCategory(intentInfo.getCategory());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getType())) {
                            intent.setType(intentInfo.getType());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getComponentClassName())) {
                            // A class name given without a package falls back to the fixed package
                            // string that this file also uses for adding accounts.
                            String componentPackage = TextUtils.isEmpty(intentInfo.getComponentPackage()) ? "com.my.mail" : intentInfo.getComponentPackage();
                            intent.setComponent(new ComponentName(componentPackage, intentInfo.getComponentClassName()));
                        }
                        // getExtras is dereferenced without a null check, so it must return a map;
                        // each pair is added as a String extra.
                        if (intentInfo.getExtras().size() > 0) {
                            for (Map.Entry<String, String> extra :
                                    intentInfo.getExtras().entrySet()) {
                                intent.putExtra(extra.getKey(), extra.getValue());
                            }
                        }
                        return intent;
                    }
                }
                return null;
            }

            private Uri appendTrackingParams(Uri plainUri, Context context) {
                final Uri.Builder builder = new Uri.Builder();
                // A new provider writes its platform-specific parameters into an empty builder,
                // and UriUtils merges the built URI's parameters into plainUri.
                new RbHostProvider(context, "track_adv", new HostProviderConfiguration(false, false, true))
                        .getPlatformSpecificParams(builder);
                return UriUtils.appendParams(plainUri, builder.build());
            }

        }

        /**
         * Chains two completions: when the statistics command finishes, the plates are updated,
         * and only after that update finishes does the button executor run.
         */
        private static class CmdCompleteListener extends SimpleCallback {

            private final Context context;
            private final CustomPlateButtonActionExecutor executor;

            @Override
            protected Object provideValue() {
                // Returns a new listener on each call; the nested callback below uses the same
                // pattern for the plate update.
                return createCompleteListener();
            }

            public CmdCompleteListener(Context context, CustomPlateButtonActionExecutor executor) {
                this.context = context;
                this.executor = executor;
            }

            protected DataManager.OnCompleteListener createCompleteListener() {
                return new DataManager.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        CommonDataManager.from(context).updatePlates(new SimpleCallback() {
                            @Override
                            protected Object provideValue() {
                                return createCompleteListener();
                            }

                            protected DataManager.OnCompleteListener createCompleteListener() {
                                return new DataManager.OnCompleteListener() {
                                    @Override
                                    public void onCompleted() {
                                        executor.execute();
                                    }
                                };
                            }
                        });
                    }
                };
            }
        }

        /**
         * Maps a fixed button type to the matching button of the plate's custom info; a plate
         * without custom info yields null.
         */
        private static class ButtonActionResolver implements ActionResolver {

            enum ButtonType {
                PRIMARY,
                SECONDARY,
                CLOSE
            }

            private final ButtonActionResolver.ButtonType buttonType;

            public ButtonActionResolver(ButtonActionResolver.ButtonType buttonType) {
                this.buttonType = buttonType;
            }

            @Override
            public CustomPlateInfo.Button resolveButton(Plate plate) {
                CustomPlateInfo customPlateInfo = plate.getCustomInfo();
                if (customPlateInfo != null) {
                    switch (buttonType) {
                        case PRIMARY:
                            return customPlateInfo.getPrimaryButton();
                        case SECONDARY:
                            return customPlateInfo.getSecondaryButton();
                        case CLOSE:
                            return customPlateInfo.getCloseButton();
                    }
                }
                return null;
            }
        }

        private ActionResolver resolver;

        public CustomPlateAction(ActionResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            CustomPlateInfo.Button button = resolver.resolveButton(plate);
            if (button != null) {
                final CustomPlateButtonActionExecutor executor = new CustomPlateButtonActionExecutor(activity, plate, button);
                // A plate without statistics runs the button at once through the activity. A plate
                // with statistics uses the application context executor instead, and the button
                // runs only after the statistics command and the plate update that follows it have
                // completed.
                if (plate.getStatistics().isEmpty()) {
                    executor.setContextExecutor(new ActivityContextExecutor(activity));
                    executor.execute();
                } else {
                    executor.setContextExecutor(new AppContextExecutor(activity.getApplicationContext()));
                    CommonDataManager.from(activity).plateActions().withStatistics(plate.getStatistics()).withListener(new CmdCompleteListener(activity.getApplicationContext(), executor)).execute();
                }
            }
        }

        /**
         * Each factory wires the action to one fixed button type.
         */
        public static CustomPlateAction createSecondaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.SECONDARY));
        }

        public static CustomPlateAction createPrimaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.PRIMARY));
        }

        public static CustomPlateAction createCloseAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.CLOSE));
        }
    }

    /**
     * Base for the simple actions; its execute body is empty, so the super calls in subclasses add
     * no behaviour.
     */
    abstract static class PayloadActionBase extends PlatePendingAction {

        public PayloadActionBase() {
            //do nothing
        }

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
        }
    }

    public static class CombineAction extends PayloadActionBase {

        private final List<PlatePendingAction> actions;

        public CombineAction(PlatePendingAction... actions) {
            // Arrays.asList wraps the given array, so actions run in the order passed, and a call
            // with no arguments runs nothing.
            this.actions = Arrays.asList(actions);
        }

        @Override
        public void execute(FragmentActivity activity, Plate plate) {
            for (PlatePendingAction action : actions) {
                action.execute(activity, plate);
            }
        }
    }

}
