package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

/**
 * Turns the notification filter of a whole group on or off; the response's count is the rows changed.
 */
public class MarkGroupPushFilterDbCommand extends MarkPushFilterDbCommand<PushGroupFilterEntity> {

    public MarkGroupPushFilterDbCommand(Context context, Param param) {
        super(context, PushGroupFilterEntity.class, param);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PushGroupFilterEntity, Long> request(Dao<PushGroupFilterEntity, Long> dao) throws SQLException {
        UpdateBuilder<PushGroupFilterEntity, Long> update = dao.updateBuilder();
        update.updateColumnValue(PushGroupFilterEntity.COL_NAME_STATE, getParams().getState());
        update.where().eq(BaseColumns._ID, getParams().getFilter().getId());
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
