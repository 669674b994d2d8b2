package ru.pelraro.network;

import android.net.Uri;

/**
 * What a kind of server needs for a command's request: how its address is built and how the
 * request is signed.
 */
public interface ServerApi<T extends NetworkCommand<?, ?>> {

    /**
     * The address of the command's request: the host's builder with the command's path.
     */
    Uri.Builder buildUrl(T command, Uri.Builder hostBuilder);

    /**
     * Adds what this server wants in every request (signature, auth parameters).
     */
    void prepareParams(T command, Uri.Builder builder);
}
