/*
 * Makes a UiTaskScheduler with no constructor arguments and sets it up under the UiTaskScheduler
 * class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UiTaskScheduler;

class SetUpUiTaskSchedular extends SetUpService<UiTaskScheduler> {

    SetUpUiTaskSchedular() {
        super(UiTaskScheduler.class);
    }

    @Override
    public UiTaskScheduler createService(MailApplication application) {
        return new UiTaskScheduler();
    }
}
