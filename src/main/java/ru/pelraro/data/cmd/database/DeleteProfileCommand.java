/*
 * Removes one account row by its login: the dao's id type is String and deleteById gets the login,
 * so the login serves as the key of the MailboxProfile table.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Deletes the stored account; the response's count is the rows deleted.
 */
public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    public DeleteProfileCommand(Context context, MailboxProfile profile) {
        super(context, MailboxProfile.class, profile);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        // Only the login of the given profile is read; none of its other fields decide which row
        // goes.
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams().getLogin()));
    }
}
