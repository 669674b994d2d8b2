/*
 * Sets up the service under the MyTargetAdsManager interface while making MyTargetAdsManagerImpl,
 * so code that looks it up by the interface gets that implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

class SetUpMyTargetAdsManager extends SetUpService<MyTargetAdsManager> {

    SetUpMyTargetAdsManager() {
        super(MyTargetAdsManager.class);
    }

    @Override
    public MyTargetAdsManager createService(MailApplication application) {
        return new MyTargetAdsManagerImpl(application);
    }
}
