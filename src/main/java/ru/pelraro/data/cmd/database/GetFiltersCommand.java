/*
 * Reads an account's filters with one query: rows whose account column equals the login, sorted
 * ascending by their position column.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;

/**
 * Reads the stored filters of the account in their order; the response's list holds them.
 */
public class GetFiltersCommand extends DatabaseCommandBase<String, Filter, String> {

    public GetFiltersCommand(Context context, String login) {
        super(context, Filter.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, String> request(Dao<Filter, String> dao) throws SQLException {
        // The order set before where() and the account condition apply to the same query; an
        // account with no filters gets an empty list.
        List<Filter> filters = dao.queryBuilder()
                .orderBy(Filter.COL_NAME_POSITION, true)
                .where().eq(Filter.COL_NAME_ACCOUNT, getParams())
                .query();
        return new AsyncDbHandler.CommonResponse<>(filters);
    }
}
