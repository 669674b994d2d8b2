package ru.pelraro.serverapi;

/**
 * What every mail server command's params hold: the account's login and the folder state.
 */
public class ServerCommandBaseParams {

    private final String mLogin;
    private final FolderState mFolderState;

    /**
     * The params of a command sent for no account.
     */
    public ServerCommandBaseParams() {
        this(null, null);
    }

    public ServerCommandBaseParams(String login, FolderState folderState) {
        mLogin = login;
        mFolderState = folderState;
    }

    public String getLogin() {
        return mLogin;
    }

    public FolderState getFolderState() {
        return mFolderState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServerCommandBaseParams other = (ServerCommandBaseParams) o;
        return (mLogin == null ? other.mLogin == null : mLogin.equals(other.mLogin))
                && (mFolderState == null ? other.mFolderState == null : mFolderState.equals(other.mFolderState));
    }

    @Override
    public int hashCode() {
        return (mLogin == null ? 0 : mLogin.hashCode()) * 31 + (mFolderState == null ? 0 : mFolderState.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{login=" + mLogin + "}";
    }
}
