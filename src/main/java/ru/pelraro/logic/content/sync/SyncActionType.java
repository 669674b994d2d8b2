/*
 * Ties each kind of pending change to the three factories that handle it over its life: recording
 * the change, sending it, and deleting its stored details. Callers pick a constant and fetch the
 * factory they need through the getters.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;

/**
 * The kinds of offline changes kept in the pending sync table (stored by name). Each kind brings
 * the factory that records a new change, the one that turns stored changes into server commands
 * and the one that deletes its stored details.
 */
@SuppressWarnings("rawtypes")
public enum SyncActionType {
    CHANGE_MAIL_FOLDER_MOVE(new AddChangeFolderMoveFactory(), new SyncChangeFolderMoveFactory(),
            ChangeFolderMoveSyncInfo.class),
    CHANGE_MAIL_FOLDER_MARK(new AddChangeFolderMarkFactory(), new SyncChangeFolderMarkFactory(),
            ChangeFolderMarkSyncInfo.class),
    /**
     * These three kinds share one sync factory class and one info class, but each constant holds
     * its own instances of them.
     */
    DROP_MAIL_CATEGORY(new AddDropCategoriesFactory(), new SyncChangeMailCategoryFactory(),
            ChangeMailCategorySyncInfo.class),
    CHANGE_MAIL_META_THREAD(new AddChangeMetaThreadFactory(), new SyncChangeMailCategoryFactory(),
            ChangeMailCategorySyncInfo.class),
    CHANGE_MAIL_TRANSACTION_CATEGORY(new AddChangeTransactionsCategoriesFactory(), new SyncChangeMailCategoryFactory(),
            ChangeMailCategorySyncInfo.class),
    CHANGE_MAIL_SNOOZE(new AddRemindLetterFactory(), new SyncSnoozeFactory(), ChangeSnoozeSyncInfo.class),
    KARMA_UNSUBSCRIBE(new AddKarmaUnsubscribeFactory(), new SyncKarmaUnsubscribeFactory(), KarmaUnsubscribeInfo.class);

    /**
     * Created once with the enum, so each instance is shared by every caller for the life of the
     * process.
     */
    private final AddActionFactory mAddActionsFactory;
    private final SyncActionsFactory mSyncActionsFactory;
    private final DeleteActionsFactory mDeleteActionsFactory;

    SyncActionType(AddActionFactory addActionsFactory, SyncActionsFactory syncActionsFactory, Class<?> syncInfoClass) {
        mAddActionsFactory = addActionsFactory;
        mSyncActionsFactory = syncActionsFactory;
        // Only the delete factory is built here, from the info class, which is all it needs.
        mDeleteActionsFactory = new DeleteActionsFactory(syncInfoClass);
    }

    public AddActionFactory getAddActionsFactory() {
        return mAddActionsFactory;
    }

    public SyncActionsFactory getSyncActionsFactory() {
        return mSyncActionsFactory;
    }

    public DeleteActionsFactory getDeleteActionsFactory() {
        return mDeleteActionsFactory;
    }
}
