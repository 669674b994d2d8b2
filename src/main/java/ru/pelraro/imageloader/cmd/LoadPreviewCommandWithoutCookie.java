package ru.pelraro.imageloader.cmd;

import android.content.Context;

import java.io.OutputStream;

/**
 * Loads an image for no account: it runs on its own, not inside an authorized command, so no
 * session cookie goes with the request.
 */
public class LoadPreviewCommandWithoutCookie extends LoadPreviewCommand {

    public LoadPreviewCommandWithoutCookie(OutputStream output, Context context, Params params, int lifetime) {
        super(output, context, params, lifetime);
    }
}
