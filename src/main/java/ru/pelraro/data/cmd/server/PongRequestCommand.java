package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/**
 * Calls a pong url (GET, the url as the server gave it); OK when the server answered 2xx.
 */
public class PongRequestCommand extends NetworkCommand<PongUrl, Void> {

    public PongRequestCommand(Context context, PongUrl url) {
        super(context, url);
    }

    @Override
    protected Uri createUrl() {
        return Uri.parse(getParams().getUrl());
    }

    @Override
    protected CommandStatus<?> onResponseReceived(Response response) {
        int code = response.getResponseCode();
        if (code >= 200 && code < 300) {
            return new CommandStatus.OK<>();
        }
        return new CommandStatus.ERROR<>();
    }

    @Override
    protected Object onPostExecuteRequest(Response response) {
        return null;
    }
}
