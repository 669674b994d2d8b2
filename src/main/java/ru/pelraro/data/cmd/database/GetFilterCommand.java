package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Reads one stored filter of the account by its id; the response's item is the filter, null
 * when there is none.
 */
public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, String> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) {
        super(context, Filter.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, String> request(Dao<Filter, String> dao) throws SQLException {
        Filter filter = dao.queryBuilder().where()
                .eq(Filter.COL_NAME_ACCOUNT, getParams().getAccount())
                .and().eq("id", getParams().getId())
                .queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(filter);
    }
}
