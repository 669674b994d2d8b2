/*
 * Wraps receiver registration on a Context as requests. Their execute(), from BaseRequestImpl,
 * turns a failure into the request's default or the onError result instead of letting it escape.
 * Errors other than LinkageError are still rethrown.
 */
package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Context calls that do not throw (registering a receiver twice, unregistering one that is not
 * registered, starting a service the system refuses).
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * The context is only stored; nothing is called on it until a request's execute() runs.
     */
    public static Requests from(Context context) {
        return new Requests(context);
    }

    public static final class Requests {
        private final Context mContext;

        Requests(Context context) {
            mContext = context;
        }

        /**
         * Nothing is registered until execute(). Then it gives what Context.registerReceiver
         * returns: a matching sticky broadcast, or null.
         */
        public BaseRequestImpl<Intent, Context> registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
            return new BaseRequestImpl<Intent, Context>(mContext) {
                @Override
                protected Intent request(Context source) {
                    return source.registerReceiver(receiver, filter);
                }
            };
        }

        /**
         * execute() gives null both on success and on a failure with no default set, so the result
         * cannot tell the two apart.
         */
        public BaseRequestImpl<Void, Context> unregisterReceiver(final BroadcastReceiver receiver) {
            return new BaseRequestImpl<Void, Context>(mContext) {
                @Override
                protected Void request(Context source) {
                    source.unregisterReceiver(receiver);
                    return null;
                }
            };
        }
    }
}
