/*
 * Sends analytics events to MyTracker and keeps its user parameters filled from the device's mail
 * accounts. The constructor syncs accounts, initialises the tracker, then registers for account
 * activations with CommonDataManager, at once if it is initialized or else once its init listener
 * fires; each activation syncs all accounts again. Every event carries extra params from this
 * logger's own provider, which starts empty and is exposed for other code to fill.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;

import com.my.mail.R;
import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerConfig;
import com.my.tracker.MyTrackerParams;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.utils.PhoneUtils;

public class MyTrackerEventLogger extends StubRadarEventLogger {

    private final Context context;
    /**
     * Its own instance with no defaults, unlike createDefault; only values put here are added to
     * MyTracker events.
     */
    private final AdditionalAnalyticsParamsProvider paramsProvider = AdditionalAnalyticsParamsProvider.createEmpty();
    private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {

        @Override
        public void onAccountActivated(MailboxProfile account) {
            syncAccounts(context);
        }

        @Override
        public void onAccountRemoved(MailboxProfile account) {

        }
    };

    private final InitializedDataManager.InitDataManagerListener initListener = new InitializedDataManager.InitDataManagerListener() {
        @Override
        public void onInit() {
            attachManager(CommonDataManager.getInstance(context));
        }
    };

    public MyTrackerEventLogger(Application application) {
        super();
        this.context = application.getApplicationContext();

        // Account data is written into the tracker params before initTracker is called.
        syncAccounts(context);
        MyTracker.setDebugMode(false);
        MyTracker.initTracker(context.getResources().getString(R.string.adman_install_tracker_app_id), application);

        CommonDataManager client = CommonDataManager.getInstance(context);
        if (client.isInitialized()) {
            attachManager(client);
        } else {
            InitializedDataManager.from(application).addInitListener(initListener);
        }
    }

    public AdditionalAnalyticsParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
        MyTracker.trackEvent(eventName, withAdditionalParams(parameters));
    }

    private Map<String, String> withAdditionalParams(Map<String, String> parameters) {
        // Works on a copy, so the caller's map is left unchanged; provider values overwrite
        // same-named keys in the copy.
        Map<String, String> paramsWithExtras = new HashMap<String, String>(parameters);
        paramsProvider.fillParams(paramsWithExtras);
        return paramsWithExtras;
    }

    @Override
    public void startSession(Context context) {
        // do nothing
    }

    @Override
    public void endSession(Context context) {
        // do nothing
    }

    public void attachManager(CommonDataManager manager) {
        manager.addAccountsChangeListener(accountsListener);
    }

    private void syncAccounts(Context context) {
        AccountManagerWrapper accMgr = Authenticator.getInstance(context.getApplicationContext());
        Account[] accounts = accMgr.getAccountsByType("com.my.mail");
        MyTrackerConfig config = MyTracker.getTrackerConfig();
        config.setTrackingLaunchEnabled(true);
        config.setDefaultVendorAppPackage();
        MyTrackerParams params = MyTracker.getTrackerParams();
        // Launch tracking and the vendor package are set even with no accounts; with none, earlier
        // params are left as they were.
        if (accounts.length == 0) {
            return;
        }
        String[] emails = new String[accounts.length];
        String[] phones = new String[accounts.length];
        String[] uids = new String[accounts.length];
        String currentLogin = CommonDataManager.getCurrentLoginFromPrefs(context);
        // Fills parallel arrays indexed like the accounts, using the account name as both user ID
        // and email. Example: accounts a and b with b current give arrays [a, b] and single ID,
        // email and phone from b; if no name matches the current login, the single fields keep
        // earlier values.
        for (int i = 0; i < accounts.length; i++) {
            uids[i] = accounts[i].name;
            emails[i] = accounts[i].name;
            phones[i] = getPhoneNumber(accMgr, accounts[i]);
            if (accounts[i].name.equals(currentLogin)) {
                params.setCustomUserId(accounts[i].name);
                params.setEmail(accounts[i].name);
                params.setPhone(getPhoneNumber(accMgr, accounts[i]));
            }
        }
        params.setEmails(emails);
        params.setPhones(phones);
        params.setCustomUserIds(uids);
    }

    private static String getPhoneNumber(AccountManagerWrapper accMgr, Account account) {
        // Reads the account's phone_number user data and passes it through PhoneUtils.formatPhone.
        return PhoneUtils.formatPhone(accMgr.getUserData(account, "phone_number"));
    }

}
