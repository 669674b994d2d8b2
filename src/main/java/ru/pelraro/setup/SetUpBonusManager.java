/*
 * Registers a BonusManagerImpl, made for the application, under the BonusManager interface that
 * other parts locate.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.bonus.BonusManager;
import ru.pelraro.logic.bonus.BonusManagerImpl;

class SetUpBonusManager extends SetUpService<BonusManager> {

    SetUpBonusManager() {
        super(BonusManager.class);
    }

    @Override
    public BonusManager createService(MailApplication application) {
        return new BonusManagerImpl(application);
    }
}
