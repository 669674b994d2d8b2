/*
 * Makes one GET request to the params' url on the network executor and turns the response code
 * into a status, keeping the redirect target instead of following it. The connection is closed in
 * every case, and failures to connect or read give ERROR rather than an exception.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Calls one ad tracking url once. A redirect is not followed here: its target comes back as
 * REDIRECT (the caller calls it next); a 2xx answer is OK, anything else an error.
 */
public class TrackAdvertisingUrlCommand extends Command<TrackAdvertisingUrlCommand.Params, CommandStatus<?>> {

    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    public TrackAdvertisingUrlCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getParams().getUrl()).openConnection();
            // Without this the connection would follow the redirect itself, and the 3xx code and
            // its Location would never be seen here.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                if (location != null) {
                    // A relative Location is resolved against the request url, so a path-only
                    // value keeps the url's scheme and host; an absolute one is used as is.
                    return new NetworkCommandStatus.REDIRECT<>(new URL(new URL(getParams().getUrl()), location).toString());
                }
            }
            if (code >= 200 && code < 300) {
                return new CommandStatus.OK<>();
            }
            // Reached for 1xx, 4xx and 5xx codes and for any 3xx that has no Location header.
            return new CommandStatus.ERROR<>();
        } catch (IOException | RuntimeException e) {
            return new CommandStatus.ERROR<>();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.NETWORK);
    }

    public static class Params {
        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
