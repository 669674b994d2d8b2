package ru.pelraro.setup;

import android.graphics.drawable.Drawable;

import com.my.mail.R;
import com.vk.auth.main.VkClientLibverifyInfo;
import com.vk.superapp.SuperappKit;
import com.vk.superapp.SuperappKitCommon;
import com.vk.superapp.SuperappKitConfig;
import com.vk.superapp.bridges.DefaultSuperappUiBridge;

import ru.pelraro.MailApplication;

/**
 * Starts VK's super app kit (its API and browser cores and the VK Connect sign-in library), which
 * the VK Connect registration reads (the VK user's token). The VK client secret is a stand-in value
 * (strings_vkconnect), the legal links are the app's own; the kit's own analytics are off.
 */
class SetUpSuperAppKit implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        Drawable icon = application.getPackageManager().getApplicationIcon(application.getApplicationInfo());
        SuperappKitConfig config = new SuperappKitConfig.Builder(application)
                .setAuthModelData(application.getString(R.string.vk_client_secret), VkClientLibverifyInfo.Companion.disabled())
                .setAuthUiManagerData(icon, icon, application.getString(R.string.app_name))
                .setLegalInfoLinks(application.getString(R.string.user_agreement_link), application.getString(R.string.privacy_policy_link))
                .disableMyTrackerAnalytics()
                .build();
        SuperappKit.init(config, new SuperappKitCommon.BridgesCore(new MailSuperappUiRouter(application),
                new MailSuperappUiDesign(application), DefaultSuperappUiBridge.INSTANCE));
    }
}
