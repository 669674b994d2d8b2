package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Reads the stored message of the account by its id; the response's list holds it, empty when
 * there is none.
 */
public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, Integer> {

    public LoadMessageDbCmd(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where()
                .eq(MailMessage.COL_NAME_ACCOUNT, getParams().getAccount())
                .and().eq(BaseColumns._ID, getParams().getId())
                .query());
    }
}
