/*
 * Makes a SafetyVerifyManager with no constructor arguments, so it takes nothing from the
 * application at start.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.SafetyVerifyManager;

class SetUpSafetyVerifyManager extends SetUpService<SafetyVerifyManager> {

    SetUpSafetyVerifyManager() {
        super(SafetyVerifyManager.class);
    }

    @Override
    public SafetyVerifyManager createService(MailApplication application) {
        return new SafetyVerifyManager();
    }
}
