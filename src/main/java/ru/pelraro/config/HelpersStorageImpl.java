/*
 * Reads and updates helpers through the helpers repository, scoped to the mailbox context that is
 * current at the moment of each call.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;

public class HelpersStorageImpl implements HelpersStorage {
    private final Context context;

    public HelpersStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public Helper getHelper(int id) {
        return HelpersRepositoryImpl.from(context).getHelper(getMailboxContext(), id);
    }

    @Override
    public void updateHelper(HelperUpdateTransaction transaction) {
        HelpersRepositoryImpl.from(context).updateHelper(getMailboxContext(), transaction);
    }

    /**
     * Looked up again on every call instead of cached, so a mailbox switch between calls is picked
     * up.
     */
    private MailboxContext getMailboxContext() {
        return CommonDataManager.from(context).getMailboxContext();
    }
}
