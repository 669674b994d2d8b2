package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.auth.request.PostRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;

/**
 * A request of the mailbox registration, sent as POST to the "account" host.
 */
@HostProviderAnnotation(key = "account", defaultSchemeName = "string/account_def_scheme",
        defaultHostName = "string/account_def_host")
public abstract class BaseRegRequest<P, V> extends PostRequest<P, V> {

    public BaseRegRequest(Context context, P params) {
        super(context, params);
    }

    public BaseRegRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    /**
     * Also maps a refused request (the reply's status 400), whose body tells what is wrong.
     */
    public class BaseRegDelegate extends NetworkCommandBaseDelegate {
        public CommandStatus<?> onBadRequest(JSONObject response) {
            return new CommandStatus.ERROR<>(response);
        }
    }
}
