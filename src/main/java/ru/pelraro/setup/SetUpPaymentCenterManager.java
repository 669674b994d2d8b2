/*
 * Pairs the PaymentCenterManager interface with a PaymentCenterManagerImpl made from the
 * application; SetUpService is handed the interface class, not the implementation class, as its
 * key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.logic.paymentcenter.PaymentCenterManagerImpl;

class SetUpPaymentCenterManager extends SetUpService<PaymentCenterManager> {

    SetUpPaymentCenterManager() {
        super(PaymentCenterManager.class);
    }

    @Override
    public PaymentCenterManager createService(MailApplication application) {
        return new PaymentCenterManagerImpl(application);
    }
}
