package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Selects the stored accounts whose push settings are in the given synced state (the sync asks
 * for those not synced yet, to update and send their push settings). No account keeps such a
 * state in the database, so none is selected.
 */
public class SelectAccountWithSyncedStatus extends DatabaseCommandBase<Boolean, MailboxProfile, String> {

    public SelectAccountWithSyncedStatus(Context context, boolean synced) {
        super(context, MailboxProfile.class, synced);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) {
        return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(Collections.<MailboxProfile>emptyList());
    }
}
