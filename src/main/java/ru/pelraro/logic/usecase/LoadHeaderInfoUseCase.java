package ru.pelraro.logic.usecase;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * Loads the header of one message and tells its listener each time it changes.
 */
public interface LoadHeaderInfoUseCase extends UseCase<LoadHeaderInfoUseCase.Listener> {

    interface Listener {

        void onHeaderInfoLoaded(HeaderInfo info);
    }
}
