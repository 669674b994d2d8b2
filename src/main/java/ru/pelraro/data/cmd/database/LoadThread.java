package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;

/**
 * Reads the stored thread of the account by its id; the response's item is the thread, null when
 * there is none.
 */
public class LoadThread extends DatabaseCommandBase<AccountAndIdParams<String>, MailThread, Integer> {

    public LoadThread(Context context, AccountAndIdParams<String> params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThread, Integer> request(Dao<MailThread, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where()
                .eq(MailThread.COL_NAME_ACCOUNT, getParams().getAccount())
                .and().eq(BaseColumns._ID, getParams().getId())
                .queryForFirst());
    }
}
