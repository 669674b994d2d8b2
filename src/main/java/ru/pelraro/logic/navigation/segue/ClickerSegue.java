/*
 * Rewrites network links into a redirect through the configured clicker endpoint, provided a user
 * is logged in, the clicker feature is on and a token exists for that login; otherwise it returns
 * null. The rewritten link carries the original url together with account, device and advertising
 * identifiers, and it opens in a custom tab.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.cmd.server.AdvertisingInfo;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
        logLevel = Level.D,
        logTag = "ClickerSegue"
)
public class ClickerSegue extends ContextualSegue {

    private static final Log log = Log.getLog(ClickerSegue.class);

    public ClickerSegue(Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction resolve(String url) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        String login = dataManager.getCurrentLogin();
        // URLUtil.isNetworkUrl accepts only http and https urls, so mailto:, tel: and similar
        // links are never wrapped.
        boolean performClickerLink = URLUtil.isNetworkUrl(url)
                && !TextUtils.isEmpty(login)
                && dataManager.isFeatureEnabled(MailFeature.clickerFeature, getContext());
        if (performClickerLink) {
            ClickerTokenManager tokenManager = ClickerTokenManagerImpl.from(getContext());
            Configuration.ClickerSettings clickerSettings = ConfigurationRepositoryImpl.getInstance(getContext()).getConfiguration().getClickerSettings();
            String clickerToken = tokenManager.getClickerToken(login);
            // An empty or null token skips the rewrite and returns null.
            if (!TextUtils.isEmpty(clickerToken)) {
                Uri.Builder uriBuilder = Uri.parse(clickerSettings.getSecond()).buildUpon();
                uriBuilder.appendQueryParameter("autogen_token", clickerToken);
                uriBuilder.appendQueryParameter("email", login);
                uriBuilder.appendQueryParameter("url", url);
                String androidId = new DeviceId().getDeviceId(getContext());
                uriBuilder.appendQueryParameter("android_id", androidId);
                String adId = AdvertisingInfo.getAdvertisingId(getContext());
                // The advertising id is added only when present, while android_id is always
                // appended.
                if (!TextUtils.isEmpty(adId)) {
                    uriBuilder.appendQueryParameter("advertising_id", adId);
                }
                String advertisingEnabled = AdvertisingInfo.isAdsEnabled(getContext());
                // Only the exact string "1" counts as allowed; "0", null or any other value gives
                // advertising_tracking_enabled=false.
                boolean trackingAllowed = "1".equals(advertisingEnabled);
                uriBuilder.appendQueryParameter("advertising_tracking_enabled", Boolean.toString(trackingAllowed));
                // Uses wall-clock milliseconds, so two links built for the same url differ.
                uriBuilder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                String clickerLink = uriBuilder.toString();
                // The built link carries the auth token and e-mail, so only the target url is logged
                log.d("Clicker link created for: " + url);
                return new OpenChromeCustomTabsPendingAction(clickerLink);
            }
        }
        return null;
    }
}
