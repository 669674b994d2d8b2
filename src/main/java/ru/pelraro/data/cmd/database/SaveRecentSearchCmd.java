package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * Stores a search of the account among its recent ones; the same text searched before in the same
 * tab is kept once, as the newest.
 */
public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Integer> {

    public SaveRecentSearchCmd(Context context, RecentMailboxSearch search) {
        super(context, RecentMailboxSearch.class, search);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> request(Dao<RecentMailboxSearch, Integer> dao) throws SQLException {
        RecentMailboxSearch search = getParams();
        DeleteBuilder<RecentMailboxSearch, Integer> delete = dao.deleteBuilder();
        delete.where().eq("account", search.getAccount()).and().eq("search_text", new SelectArg(search.getSearchText()))
                .and().eq("search_type", search.getSearchType().name());
        delete.delete();
        return new AsyncDbHandler.CommonResponse<>(search, dao.create(search));
    }
}
