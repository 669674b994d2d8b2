/*
 * Gives SetUpService a FacebookAppChecker made from the application, kept under
 * FacebookAppChecker.class; the application is the checker's only input at start.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.FacebookAppChecker;

/**
 * Registers the FacebookAppChecker that the Facebook banners locate.
 */
class SetUpFacebookAppChecker extends SetUpService<FacebookAppChecker> {

    SetUpFacebookAppChecker() {
        super(FacebookAppChecker.class);
    }

    @Override
    public FacebookAppChecker createService(MailApplication application) {
        return new FacebookAppChecker(application);
    }
}
