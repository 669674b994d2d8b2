package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import ru.pelraro.auth.request.PostRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;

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

        @Override
        public CommandStatus<?> onError(NetworkCommand.Response response) {
            try {
                JSONObject reply = new JSONObject(response.getRespString());
                if (reply.optInt("status") == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return onBadRequest(reply);
                }
            } catch (JSONException e) {
                // not a reply of the registration server: an error as it is
            }
            return super.onError(response);
        }
    }
}
