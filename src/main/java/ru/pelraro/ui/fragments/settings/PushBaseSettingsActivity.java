/*
 * Base for push settings screens. onCreate creates the data manager, a filter loader and an
 * observer supplied by the subclass. The loader and observer are active only between onStart and
 * onStop: onStart registers the observer and then starts loading, and onStop undoes this in
 * reverse order. createFilterChangedObserver is called during onCreate, after dataManager is set,
 * and its result is registered as is.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.util.push.SettingsUtil;

public abstract class PushBaseSettingsActivity extends SwitchActivity
        implements OnFiltersLoadedListener.Subscriber {

    private CommonDataManager dataManager;
    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filterChangedObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.getInstance(this);
        filtersLoader = new PushFiltersLoader(this, dataManager);
        filterChangedObserver = createFilterChangedObserver();
    }

    /**
     * Pushes the settings of all accounts; newState is used only for the analytics event.
     */
    public void sendNotificationsState(boolean newState) {
        SettingsUtil.sendSettingsAllAccounts(this);
        MailAppDependencies.analytics(getApplicationContext()).notificationsState(newState);
    }

    protected abstract PushFilterChangedObserver createFilterChangedObserver();

    protected boolean isPushRegistered() {
        // Requires the application object to be a MailApplication.
        return ((MailApplication) getApplicationContext()).getPushTransport().isRegistered();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dataManager.registerObserver(filterChangedObserver);
        filtersLoader.startLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        filtersLoader.stopLoading();
        dataManager.unregisterObserver(filterChangedObserver);
    }

    protected PushFiltersLoader getFiltersLoader() {
        return filtersLoader;
    }
}
