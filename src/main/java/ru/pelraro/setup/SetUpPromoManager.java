package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.promo.PromoManager;
import ru.pelraro.logic.promo.PromoManagerImpl;

/**
 * Registers the PromoManager that the options view and the accounts drawer locate.
 */
class SetUpPromoManager extends SetUpService<PromoManager> {

    SetUpPromoManager() {
        super(PromoManager.class);
    }

    @Override
    public PromoManager createService(MailApplication application) {
        return new PromoManagerImpl(application);
    }
}
