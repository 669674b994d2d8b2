package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.ReferenceRepoFactory;

/**
 * Stores the account's profile with its new transport and deletes the mail items that the old
 * transport loaded (as ClearMailItemsDbCommand does), so that they are loaded anew; the response's
 * count is the profile rows updated.
 */
public class SwitchTransportDbCmd extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    private final ReferenceRepoFactory repoFactory;

    public SwitchTransportDbCmd(Context context, MailboxProfile profile, ReferenceRepoFactory repoFactory) {
        super(context, MailboxProfile.class, profile);
        this.repoFactory = repoFactory;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        int updated = dao.update(getParams());
        Dao<MailMessage, Integer> messages = getDao(MailMessage.class);
        new ClearMailItemsDbCommand(getContext(), getParams().getLogin(), repoFactory).request(messages);
        return new AsyncDbHandler.CommonResponse<>(updated);
    }
}
