/*
 * A database command on the push-filter table that removes the account's folder-type filters in
 * two steps. First it deletes the actions that point at those filters, found through a subquery of
 * their ids, and then the filters themselves. The login given to the constructor is what both
 * WHERE clauses match against.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

/**
 * Deletes the account's stored folder notification filters with their actions (the folders of one
 * transport are not those of another); the response's count is the filters deleted.
 */
public class CleanPushFolderFiltersInfo extends DatabaseCommandBase<String, PushFilterEntity, Long> {

    public CleanPushFolderFiltersInfo(Context context, String login) {
        super(context, PushFilterEntity.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PushFilterEntity, Long> request(Dao<PushFilterEntity, Long> dao) throws SQLException {
        QueryBuilder<PushFilterEntity, Long> filters = dao.queryBuilder();
        // Only the _ID column is selected, so the IN clause below can compare the actions' item
        // column against filter ids.
        filters.selectColumns(BaseColumns._ID);
        filters.where().eq(PushFilterEntity.COL_NAME_ACCOUNT, getParams())
                .and().eq(PushFilterEntity.COL_NAME_ITEM_TYPE, PushFilter.Type.FOLDER);
        Dao<PushFilterActionEntity, Long> actionDao = getDao(PushFilterActionEntity.class);
        DeleteBuilder<PushFilterActionEntity, Long> deleteActions = actionDao.deleteBuilder();
        // Actions go first, because once the filters are deleted the subquery would find none and
        // their actions would remain.
        deleteActions.where().in(PushFilterActionEntity.COL_NAME_ITEM, filters);
        deleteActions.delete();
        DeleteBuilder<PushFilterEntity, Long> deleteFilters = dao.deleteBuilder();
        deleteFilters.where().eq(PushFilterEntity.COL_NAME_ACCOUNT, getParams())
                .and().eq(PushFilterEntity.COL_NAME_ITEM_TYPE, PushFilter.Type.FOLDER);
        // The count comes from the second delete only, so deleted actions are not included.
        return new AsyncDbHandler.CommonResponse<>(deleteFilters.delete());
    }
}
