/*
 * Manages appwall ads per configured slot, keeping one ad wrapper for each slot id in an
 * insertion-ordered map. Every load first re-reads the app wall sections from configuration and
 * registers fresh ads for them. It then hands the wrappers to the data manager, which runs the
 * loading and returns sections through a callback. Banner clicks and shows are routed to the ad
 * stored for the slot, so that slot must have been registered by an earlier load.
 */
package ru.pelraro.logic.mytarget;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.utils.Locator;

public class MyTargetAdsManagerImpl implements MyTargetAdsManager {

    private final Context appContext;
    private final CommonDataManager dataManager;
    /**
     * Keyed by slot id. Entries are added or replaced but never removed, so a slot dropped from
     * configuration keeps its last wrapper and is loaded along with the others.
     */
    private final Map<Integer, AppwallAdWrapper> sectionWrappers = new LinkedHashMap<>();

    public MyTargetAdsManagerImpl(Context context) {
        appContext = context.getApplicationContext();
        dataManager = CommonDataManager.from(context);
    }

    private List<Configuration.AppWallSection> getAppWallSections() {
        return ConfigurationRepositoryImpl.from(appContext).getConfiguration().getAppWallSections();
    }

    private void registerSections(List<Configuration.AppWallSection> sections) {
        for (Configuration.AppWallSection section : sections) {
            // Each registration builds a new ad with a one-hour cache period. Putting it under an
            // existing slot id replaces the old wrapper while the map keeps that slot's original
            // position.
            NativeAppwallAd ad = createAd(section.getSlotId(), TimeUnit.HOURS.toMillis(1L));
            AppwallAdWrapper model = new AppwallAdWrapper(section, ad);
            sectionWrappers.put(section.getSlotId(), model);
        }
    }

    private NativeAppwallAd createAd(int section, long cachePeriod) {
        NativeAppwallAd ad = new NativeAppwallAd(section, appContext);
        // Custom params are filled when the ad is created, so the account emails and the campaign
        // id are those known at that moment.
        fillCustomParams(ad.getCustomParams());
        ad.setCachePeriod(cachePeriod);
        return ad;
    }

    public static MyTargetAdsManager from(Context context) {
        return Locator.from(context.getApplicationContext()).locate(MyTargetAdsManager.class);
    }

    @Override
    public void preloadAds() {
        registerSections(getAppWallSections());
        loadAds(new LoadAdsListener() {
            @Override
            public void onAdsLoaded(List<MyTargetSection> ads) {
                // After the preload completes, every stored ad has its cache period set to one
                // hour again.
                for (AppwallAdWrapper wrapper : sectionWrappers.values()) {
                    wrapper.getAd().setCachePeriod(TimeUnit.HOURS.toMillis(1L));
                }
            }
        });
    }

    @Override
    public void loadAds(final LoadAdsListener listener) {
        registerSections(getAppWallSections());
        // The map values are copied into a new list, so later registrations do not change the
        // batch being loaded. The callback only forwards the data manager's call to the caller's
        // listener.
        dataManager.loadMyTargetAds(new ArrayList<>(sectionWrappers.values()), new DataManager.Callback<LoadAdsListener>() {
            @Override
            public void handle(DataManager.Call<LoadAdsListener> call) {
                call.call(listener);
            }
        });
    }

    @Override
    public void loadSectionAds(int section, final DataManager.Callback<LoadAdsListener> listener) {
        // Only configured sections whose slot id equals the requested number are registered; other
        // slots keep their existing wrappers.
        List<Configuration.AppWallSection> matching = new ArrayList<>();
        for (Configuration.AppWallSection s : getAppWallSections()) {
            if (s.getSlotId() == section) {
                matching.add(s);
            }
        }
        registerSections(matching);
        List<AppwallAdWrapper> ads = new ArrayList<>();
        // The batch always holds exactly one entry: whatever the map holds for that slot after
        // registration.
        ads.add(sectionWrappers.get(section));
        dataManager.loadMyTargetAds(ads, listener);
    }

    private void fillCustomParams(CustomParams customParams) {
        customParams.setEmails(getAccountEmails());
        String installCampaignId = getInstallCampaignId();
        // The campaign param is added only when a non-empty id is known. The emails are always
        // set, as an empty array when there are no accounts.
        if (!TextUtils.isEmpty(installCampaignId)) {
            customParams.setCustomParam("install_compaign_id", installCampaignId);
        }
    }

    private static String getInstallCampaignId() {
        return Distributors.getInstallCampaignId();
    }

    private String[] getAccountEmails() {
        // Collects the names of all accounts of this type, in the order the account manager
        // returns them.
        Account[] accounts = Authenticator.getAccountManagerWrapper(appContext).getAccountsByType("com.my.mail");
        String[] emails = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            emails[i] = accounts[i].name;
        }
        return emails;
    }

    @Override
    public void onBannerClick(int section, NativeAppwallBanner model) {
        // Relies on an earlier load having registered this slot; the click is reported through the
        // ad currently stored for it.
        sectionWrappers.get(section).getAd().handleBannerClick(model);
    }

    @Override
    public void onBannerShow(int section, NativeAppwallBanner model) {
        sectionWrappers.get(section).getAd().handleBannerShow(model);
    }
}
