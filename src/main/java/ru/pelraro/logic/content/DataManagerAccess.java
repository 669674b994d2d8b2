/*
 * Gate with no parent check: check passes only once the common data manager reports a successful
 * start. Otherwise it throws an exception that carries the manager, so a handler can wait for that
 * start.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Lets an action through only once the data manager finished its start.
 */
public class DataManagerAccess extends ContextualAccess {

    private final CommonDataManager dataManager;

    public DataManagerAccess(CommonDataManager dataManager) {
        super(null);
        this.dataManager = dataManager;
    }

    public void check() throws DataManagerNotReadyException {
        if (!dataManager.isInitializedSuccessfully()) {
            throw new DataManagerNotReadyException(dataManager);
        }
    }

    public static class DataManagerNotReadyException extends AccessibilityException {
        private static final long serialVersionUID = -1012766734290389147L;

        /**
         * Transient, so a serialized and restored exception has no manager, and getDataManager
         * then returns null.
         */
        private final transient DataManager dataManager;

        public DataManagerNotReadyException(DataManager dataManager) {
            super("data manager is not ready");
            this.dataManager = dataManager;
        }

        public DataManager getDataManager() {
            return dataManager;
        }
    }
}
