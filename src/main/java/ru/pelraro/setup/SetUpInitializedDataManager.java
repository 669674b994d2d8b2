/*
 * Makes a fresh InitializedDataManager with no arguments; SetUpImageLoaderRepo waits on its set-up
 * listeners before making the image loader repository.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;

class SetUpInitializedDataManager extends SetUpService<InitializedDataManager> {

    SetUpInitializedDataManager() {
        super(InitializedDataManager.class);
    }

    @Override
    public InitializedDataManager createService(MailApplication application) {
        return new InitializedDataManager();
    }
}
