package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.glasha.data.repositories.GrantRepoImpl;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.room.RoomDB;

/**
 * Registers the folder grants repository over the app's Room database; the database opens the
 * first time the repository is located.
 */
class SetUpRoom extends SetUpServiceLazy<GrantRepository> {

    SetUpRoom() {
        super(GrantRepository.class);
    }

    @Override
    public Object createService(MailApplication application) {
        return new GrantRepoImpl(RoomDB.Companion.getDatabase(application).getFolderGrantsDao());
    }
}
