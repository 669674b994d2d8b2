/*
 * Gives SetUpService a LicenseAgreementManager built from the application, kept under the
 * LicenseAgreementManager class with no other start-time input.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LicenseAgreementManager;

class SetUpLicenseAgreementManager extends SetUpService<LicenseAgreementManager> {

    SetUpLicenseAgreementManager() {
        super(LicenseAgreementManager.class);
    }

    @Override
    public LicenseAgreementManager createService(MailApplication application) {
        return new LicenseAgreementManager(application);
    }
}
