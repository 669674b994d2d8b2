/*
 * Supplies the plates navigator service as a PlatesNavigatorImpl built from the application
 * context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator;
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigatorImpl;

class SetUpPaymentPlatesNavigator extends SetUpService {

    @Override
    public Object createService(MailApplication application) {
        return createPlatesNavigator(application);
    }

    SetUpPaymentPlatesNavigator() {
        super(PlatesNavigator.class);
    }

    public PlatesNavigator createPlatesNavigator(MailApplication application) {
        // Passes the application-wide context rather than the application object itself.
        return new PlatesNavigatorImpl(application.getApplicationContext());
    }
}
