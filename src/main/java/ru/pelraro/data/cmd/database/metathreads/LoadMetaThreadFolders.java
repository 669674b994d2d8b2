package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;

/**
 * Reads those of the given folders of the account that hold a meta thread; the response's list
 * holds them.
 */
public class LoadMetaThreadFolders extends DatabaseCommandBase<Collection<Long>, MailBoxFolder, Integer> {

    private final String login;

    public LoadMetaThreadFolders(Context context, Collection<Long> folderIds, String login) {
        super(context, MailBoxFolder.class, folderIds);
        this.login = login;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        List<Long> ids = new ArrayList<>(getParams());
        if (ids.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(new ArrayList<MailBoxFolder>());
        }
        Dao<MetaThread, Integer> metaThreadDao = getDao(MetaThread.class);
        QueryBuilder<MetaThread, Integer> metaThreadFolders = metaThreadDao.queryBuilder()
                .selectColumns(MetaThread.COL_NAME_FOLDER_ID);
        metaThreadFolders.where().eq(MetaThread.COL_NAME_ACCOUNT, login).and().in(MetaThread.COL_NAME_FOLDER_ID, ids);
        List<MailBoxFolder> folders = dao.queryBuilder().where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, login)
                .and().in(BaseColumns._ID, metaThreadFolders)
                .query();
        return new AsyncDbHandler.CommonResponse<>(folders);
    }
}
