/*
 * Makes a MailAppNavigator over the application and the located request arbiter.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.navigation.MailAppNavigator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

class SetUpNavigator extends SetUpService<Navigator> {

    SetUpNavigator() {
        super(Navigator.class);
    }

    @Override
    public Navigator createService(MailApplication application) {
        // Whatever is located under RequestArbiter.class must also be an ExecutorSelector, or this
        // cast throws ClassCastException.
        return new MailAppNavigator(application, (ExecutorSelector) Locator.locate(application, RequestArbiter.class));
    }
}
