package ru.pelraro.serverapi;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Params that also send the account's address as the "email" query parameter.
 */
public class ServerCommandEmailParams extends ServerCommandBaseParams {

    @Param(method = HttpMethod.GET, name = "email")
    private final String mEmail;

    public ServerCommandEmailParams(String login, FolderState folderState) {
        super(login, folderState);
        mEmail = login;
    }

    public String getEmail() {
        return mEmail;
    }
}
