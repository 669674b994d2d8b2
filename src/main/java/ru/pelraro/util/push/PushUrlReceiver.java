/*
 * Handles the broadcast that opens a push URL: when the action matches the configured string and a
 * URL extra is present, it records one analytics event, then keeps the broadcast alive with
 * goAsync and hands the URL to AwaitCommand through the RequestArbiter. The command asks the
 * Navigator to resolve the URL, waits up to eight seconds for the resulting pending action, copies
 * any forwarded intent extras into an AppContextExecutor and runs the action. The PendingResult
 * passes from onReceive into the command, which finishes it on both the success and the
 * caught-exception paths.
 */
package ru.pelraro.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

public class PushUrlReceiver extends BroadcastReceiver {

    public static final String EXTRA_PUSH_MESSAGE_TYPE = "push_message_type";
    public static final String EXTRA_PROMOTE_PUSH_TYPE = "type";
    public static final String EXTRA_PUSH_URL = "push_url";
    public static final String EXTRA_INTENT_EXTRAS = "intent_extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The expected action comes from a string resource, so any other action is ignored, as is
        // an intent without a URL extra.
        if (context.getString(R.string.action_open_push_url).equals(action)) {
            String url = intent.getStringExtra(EXTRA_PUSH_URL);
            if (url != null) {
                // The push message type is checked first, so an intent that carries both extras
                // sends only the click event, not the promo-opened event.
                if (intent.hasExtra(EXTRA_PUSH_MESSAGE_TYPE)) {
                    MailAppDependencies.analytics(context).onClickPushMessageReceivedAnalytics(
                            intent.getStringExtra(EXTRA_PUSH_MESSAGE_TYPE));
                } else if (intent.hasExtra(EXTRA_PROMOTE_PUSH_TYPE)) {
                    MailAppDependencies.analytics(context).sendPromotePushOpened(
                            intent.getStringExtra(EXTRA_PROMOTE_PUSH_TYPE));
                }
                // goAsync must be called inside onReceive; the returned PendingResult keeps the
                // broadcast open until the command calls finish on it.
                AwaitCommand command = new AwaitCommand(
                        context, goAsync(), url, intent.getBundleExtra(EXTRA_INTENT_EXTRAS));
                command.execute(Locator.locate(context, RequestArbiter.class));
            }
        }
    }

    @LogConfig(logTag = "PromoPushUrlReceiverAwaitCommand")
    private static class AwaitCommand extends Command<String, Void> {

        private static final Log LOG = Log.getLog(AwaitCommand.class);
        /**
         * The broadcast's PendingResult, owned by this command, which must finish it exactly once
         * after navigation.
         */
        private final PendingResult mPendingResult;
        private final Context mContext;
        private final Bundle mIntentExtras;

        AwaitCommand(Context context, PendingResult result, String url, Bundle intentExtras) {
            super(url);
            mPendingResult = result;
            mContext = context;
            mIntentExtras = intentExtras;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor();
        }

        @Override
        protected Void onExecute(ExecutorSelector selector) {
            try {
                // Blocks this command's executor for up to eight seconds; a timeout or a failed
                // navigation lands in the catch below.
                NavigatorPendingAction pendingAction = Locator.from(mContext).locate(Navigator.class)
                        .navigate(getParams()).getOrThrow(8L, TimeUnit.SECONDS);
                AppContextExecutor executor = new AppContextExecutor(mContext);
                // The forwarded extras are optional; when absent, the executor runs with only its
                // own extras.
                if (mIntentExtras != null) {
                    executor.getExtras().putAll(mIntentExtras);
                }
                pendingAction.execute(executor);
            } catch (Exception e) {
                LOG.e("Exception while awaiting navigator trying to find the path", e);
            }
            // Placed after the try/catch so it also runs when navigation throws; otherwise the
            // broadcast would stay pending.
            mPendingResult.finish();
            return null;
        }
    }
}
