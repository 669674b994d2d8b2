/*
 * Builds the parameter set for an unsubscribe push request by reusing the multi-account settings
 * and adding two POST parameters: a fixed application value and the token. The token is simply the
 * device id given to the constructor. Equality and hashing depend on the token alone.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.FolderState;

public class UnsubscribePushSettings extends MultiAccountSettings {
    @Param(method = HttpMethod.POST, name = "application")
    private static final String APP_NAME = "mail";
    @Param(method = HttpMethod.POST, name = "token")
    private final String mPushToken;

    public UnsubscribePushSettings(Context context, boolean readPrivate, String deviceId, List<MailboxProfile> profiles, FilterAccessor filterAccessor, String senderId, FolderState folderState) {
        super(context, readPrivate, deviceId, profiles, filterAccessor, senderId, folderState);
        // The device id doubles as the push token, so two instances made with the same device id
        // send the same token.
        mPushToken = deviceId;
    }

    @Override
    public String toString() {
        return String.format("%s%s", String.format("token:%s , ", mPushToken), String.format("application:%s", APP_NAME));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnsubscribePushSettings)) return false;

        UnsubscribePushSettings that = (UnsubscribePushSettings) o;

        // Profiles, filters and folder state passed to super are ignored here, so instances built
        // from different accounts but the same device id are equal, which matches hashCode.
        return mPushToken != null ? mPushToken.equals(that.mPushToken) : that.mPushToken == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        // With result starting at 0 this is just the token's hash, or 0 for a null token.
        result = 31 * result + (mPushToken != null ? mPushToken.hashCode() : 0);
        return result;
    }
}
