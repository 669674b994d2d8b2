package ru.pelraro.logic.usecase;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Loads the account's folders and tells its listener each time they change.
 */
public interface LoadFoldersUseCase extends UseCase<LoadFoldersUseCase.Listener> {

    interface Listener {

        void onFoldersUpdated(List<MailBoxFolder> folders);
    }
}
