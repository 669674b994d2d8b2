/*
 * Sends events to Flurry and keeps Flurry's user ID in line with the active mail account. The
 * constructor sets the ID from the login stored in preferences, then registers for account
 * activations with CommonDataManager, at once if it is initialized or else from an init listener
 * once it is. Each activation sets the ID again from that account's stored user data.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FlurryEventLoggerImpl")
public class FlurryEventLoggerImpl extends StubRadarEventLoggerWithLimitation {

    private static final Log log = Log.getLog(FlurryEventLoggerImpl.class);
    private final Context context;
    /**
     * Removal is ignored, so the user ID stays on the removed account until another one is
     * activated.
     */
    private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {

        @Override
        public void onAccountActivated(MailboxProfile account) {
            setUserId(account.getLogin());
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


    public FlurryEventLoggerImpl(Context context) {
        super(10);
        this.context = context;
        setUserId(CommonDataManager.getCurrentLoginFromPrefs(context));
        // Uncaught exceptions are not reported to Flurry and the SDK's own logging is silenced.
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.setLogEnabled(false);
        CommonDataManager client = CommonDataManager.getInstance(this.context);
        if (client.isInitialized()) {
            attachManager(client);
        } else {
            InitializedDataManager.from(context).addInitListener(initListener);
        }
    }

    @Override
    public synchronized void concreteLogEvent(String eventName, Map<String, String> parameters) {
        // Synchronized on the logger, so calls from several threads reach FlurryAgent one at a
        // time.
        FlurryAgent.logEvent(eventName, parameters);
    }

    @Override
    public void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    @Override
    public void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    public void attachManager(CommonDataManager manager) {
        // Sets the ID from the manager's current login, which may differ from the one read from
        // preferences in the constructor.
        String login = manager.getCurrentLogin();
        manager.addAccountsChangeListener(accountsListener);
        setUserId(login);
    }

    private void setUserId(String login) {
        // A null or empty login leaves the current user ID unchanged. The ID sent is the account's
        // stored user data under account_key_user_id, not the login itself.
        if (!TextUtils.isEmpty(login)) {
            log.i("Set UserId for login : " + login);
            String userId = Authenticator.getInstance(context).getUserData(new Account(login, "com.my.mail"), "account_key_user_id");
            FlurryAgent.setUserId(userId);
        }
    }
}
