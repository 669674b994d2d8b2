/*
 * Queries the folder table through ORMLite for the rows whose account column equals the login
 * passed as params, sorts them ascending by a column the caller chooses, and wraps the list in the
 * response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Reads the folders of the account ordered by the given column; the response's list holds them.
 */
public class LoadFolderOrdered extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    /**
     * Column name handed straight to orderBy; the sort is always ascending.
     */
    private final String orderColumn;

    public LoadFolderOrdered(Context context, String login, String orderColumn) {
        super(context, MailBoxFolder.class, login);
        this.orderColumn = orderColumn;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        List<MailBoxFolder> folders = dao.queryBuilder()
                .orderBy(orderColumn, true)
                .where().eq(MailBoxFolder.COL_NAME_ACCOUNT, getParams())
                .query();
        return new AsyncDbHandler.CommonResponse<>(folders);
    }
}
