/*
 * Registers the connection class manager: one composite and its three sources, all built on a
 * single shared DefaultNetworkInfoProvider.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.DefaultNetworkInfoProvider;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.util.connection_class.NetworkInfoProvider;

class SetUpConnectionClassManager extends SetUpService<ConnectionClassManager> {

    SetUpConnectionClassManager() {
        super(ConnectionClassManager.class);
    }

    @Override
    public ConnectionClassManager createService(MailApplication application) {
        // The composite merges its sources: Facebook's bandwidth, the HTTP samples and the network's kind.
        NetworkInfoProvider infoProvider = new DefaultNetworkInfoProvider(application);
        CompositeConnectionClassManager manager = new CompositeConnectionClassManager(application, infoProvider);
        manager.setFacebookManager(new FacebookConnectionClassManager(application, infoProvider));
        manager.setHttpManager(new HttpConnectionClassManager(application, infoProvider));
        // The hardware source goes in through enableHardwareCaching, not through a setter like the
        // Facebook and HTTP sources.
        manager.enableHardwareCaching(new HardwareConnectionClassManager(application, infoProvider));
        // All three sources are attached before the manager is returned, so it is complete by the
        // time it is registered.
        return manager;
    }
}
