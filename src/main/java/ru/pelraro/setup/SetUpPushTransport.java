/*
 * Builds the push message transport by choosing a push factory from the build's push type and from
 * the services on the device. It then attaches listeners for incoming messages, settings, token
 * registration and, for GCM only, availability status. When the HMS factory is chosen, a
 * configuration listener later turns on the two HMS messaging service components, but only if the
 * loaded configuration enables HMS push.
 */
package ru.pelraro.setup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.support.api.push.service.HmsMsgService;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.push.CallsRingingCoordinatorProvider;
import ru.pelraro.util.push.GcmAvailableStatusListener;
import ru.pelraro.util.push.ProcessPushMessageInServiceListener;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushTokenRegistrationListener;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.SendSettingsIfRegisteredListener;
import ru.pelraro.util.push.huawei.MailMessagingService;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

class SetUpPushTransport extends SetUpServiceLazy {

    @Override
    public Object createService(MailApplication mailApplication) {
        return createPushTransport(mailApplication);
    }

    protected SetUpPushTransport() {
        super(PushMessagesTransport.class);
    }

    /**
     * Listeners are added in this order on every call; the token registration listener is given
     * the same transport it listens to.
     */
    public PushMessagesTransport createPushTransport(MailApplication mailApplication) {
        PushMessagesTransport pushTransport = selectPushFactory(mailApplication).createTransport(mailApplication);
        pushTransport.addListener(new ProcessPushMessageInServiceListener(mailApplication, new CallsRingingCoordinatorProvider(mailApplication)));
        pushTransport.addListener(new SendSettingsIfRegisteredListener(mailApplication));
        pushTransport.addListener(new PushTokenRegistrationListener(mailApplication, pushTransport));
        // The type comes from the transport the chosen factory built, so an HMS or stub transport
        // gets no GCM availability listener.
        if (pushTransport.getPushMessageType() == PushType.GCM) {
            pushTransport.addListener(new GcmAvailableStatusListener(mailApplication));
        }
        return pushTransport;
    }

    /**
     * Example: a GCM build on a device with neither Play services nor Huawei services breaks out
     * of the switch and gets the GCM factory, as does any push type other than STUB and GCM.
     */
    private PushFactory selectPushFactory(Context context) {
        switch (BuildConfig.pushType) {
            case STUB:
                return PushType.STUB.getPushFactory();
            case GCM:
                if (GooglePlayServicesUtil.isPlayServicesAvailable(context)) {
                    return PushType.GCM.getPushFactory();
                } else if (CommonDataManager.isHuaweiServicesAvailable(context)) {
                    // The HMS factory is returned at once, while the components are enabled later
                    // from the listener, where enableHmsIfConfigured reads the HMS push switch
                    // from the configuration.
                    Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(() -> enableHmsIfConfigured(context));
                    return PushType.HMS.getPushFactory();
                }
                break;
        }
        return PushType.GCM.getPushFactory();
    }

    private void enableHmsIfConfigured(Context context) {
        if (ConfigurationRepository.from(context).getConfiguration().isHmsPushEnabled()) {
            enableHmsServices(context);
        }
    }

    private void enableHmsServices(Context context) {
        setComponentState(context, HmsMsgService.class, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        setComponentState(context, MailMessagingService.class, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    private int getComponentState(PackageManagerUtil.RequestInitiator init, ComponentName compName) {
        // withDefault supplies COMPONENT_ENABLED_STATE_DEFAULT as the fallback result of the state
        // query.
        return init.getComponentEnabledSetting(compName).withDefault(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT).execute();
    }

    private void setComponentState(Context context, Class<?> serviceClass, int state) {
        ComponentName compName = new ComponentName(context, serviceClass);
        PackageManagerUtil.RequestInitiator init = PackageManagerUtil.from(context);
        // Each component's state is read first and written only on a change, so an already enabled
        // component costs no write; DONT_KILL_APP asks Android not to stop the app process when
        // the state changes.
        if (getComponentState(init, compName) != state) {
            init.setComponentEnabledSetting(compName, state, PackageManager.DONT_KILL_APP).withDefault(null).execute();
        }
    }
}
