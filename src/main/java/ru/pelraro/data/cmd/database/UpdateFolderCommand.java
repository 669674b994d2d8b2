/*
 * Writes all fields of the given folder to its row, matched by the id field, and returns the
 * folder with the number of rows written.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Stores the changed folder; the response's count is the rows updated.
 */
public class UpdateFolderCommand extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public UpdateFolderCommand(Context context, MailBoxFolder folder) {
        super(context, MailBoxFolder.class, folder);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        // A folder with no stored row gives a count of 0.
        return new AsyncDbHandler.CommonResponse<>(getParams(), dao.update(getParams()));
    }
}
